/*
 * Client-only mod-bus listener that, during client setup, binds four menu types to their screens
 * and adds a "programmed" model property to the radio card. It also registers renderers for the
 * radio and speaker block entities.
 */
package pro.belbenex.apiumradio.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import pro.belbenex.apiumradio.client.gui.RadioScreen;
import pro.belbenex.apiumradio.client.gui.RadioSpeakersScreen;
import pro.belbenex.apiumradio.client.gui.RadioWorkbenchScreen;
import pro.belbenex.apiumradio.client.gui.SpeakerScreen;
import pro.belbenex.apiumradio.client.renderer.RadioRenderer;
import pro.belbenex.apiumradio.client.renderer.SpeakerRenderer;
import pro.belbenex.apiumradio.init.BlockEntityInit;
import pro.belbenex.apiumradio.init.ItemInit;
import pro.belbenex.apiumradio.init.MenuInit;
import pro.belbenex.apiumradio.item.RadioCardItem;

@Mod.EventBusSubscriber(modid = "apiumradio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Screen and item-property registration is queued through enqueueWork, so it runs on the
        // main thread instead of during parallel mod setup.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(MenuInit.RADIO_MENU.get(), RadioScreen::new);
            MenuScreens.m_96206_(MenuInit.RADIO_SPEAKERS_MENU.get(), RadioSpeakersScreen::new);
            MenuScreens.m_96206_(MenuInit.SPEAKER_MENU.get(), SpeakerScreen::new);
            MenuScreens.m_96206_(MenuInit.RADIO_WORKBENCH_MENU.get(), RadioWorkbenchScreen::new);
            
            // Returns 1.0 for a programmed card and 0.0 otherwise, so item model overrides can
            // switch on this property.
            ItemProperties.register(ItemInit.RADIO_CARD.get(), new ResourceLocation("apiumradio", "programmed"),
                (stack, level, entity, seed) -> RadioCardItem.isProgrammed(stack) ? 1.0F : 0.0F
            );
        });
        
        // Renderer registration happens directly, outside the queued work.
        BlockEntityRenderers.m_173590_(BlockEntityInit.RADIO_BLOCK_ENTITY.get(), RadioRenderer::new);
        BlockEntityRenderers.m_173590_(BlockEntityInit.SPEAKER_BLOCK_ENTITY.get(), SpeakerRenderer::new);
    }
}
