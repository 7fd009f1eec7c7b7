/*
 * Registers one creative-mode tab that uses the radio block item as its icon and lists eight of
 * the mod's items. The icon and contents are lambdas evaluated when the tab is built or shown, so
 * ItemInit's entries are looked up only after items are registered.
 */
package pro.belbenex.apiumradio.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CreativeTabInit {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "apiumradio");

    public static final RegistryObject<CreativeModeTab> RADIO_TAB = CREATIVE_MODE_TABS.register("radio_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ItemInit.RADIO_BLOCK_ITEM.get()))
                    .m_257941_(Component.m_237115_("creativetab.apiumradio.radio_tab"))
                    .m_257501_((parameters, output) -> {
                        // Items appear in the order accepted: the four block items first, then the
                        // radio card and the three parts.
                        output.m_246326_(ItemInit.RADIO_BLOCK_ITEM.get());
                        output.m_246326_(ItemInit.SPEAKER_BLOCK_ITEM.get());
                        output.m_246326_(ItemInit.CABLE_BLOCK_ITEM.get());
                        output.m_246326_(ItemInit.RADIO_WORKBENCH_BLOCK_ITEM.get());

                        output.m_246326_(ItemInit.RADIO_CARD.get());
                        output.m_246326_(ItemInit.COIL.get());
                        output.m_246326_(ItemInit.LAMP.get());
                        output.m_246326_(ItemInit.RESONATOR.get());
                    })
                    .m_257652_()
    );
}
