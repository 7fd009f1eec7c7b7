/*
 * Mod entry point. The constructor attaches the block, item, block entity, menu and creative tab
 * registers to the mod event bus, registers Config.SPEC as a COMMON config, and calls
 * PacketHandler.register.
 */
package pro.belbenex.apiumradio;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import pro.belbenex.apiumradio.init.BlockEntityInit;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.CreativeTabInit;
import pro.belbenex.apiumradio.init.ItemInit;
import pro.belbenex.apiumradio.init.MenuInit;
import pro.belbenex.apiumradio.network.PacketHandler;

@Mod("apiumradio")
public class RadioMod {
    public RadioMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        BlockInit.BLOCKS.register(modEventBus);
        ItemInit.ITEMS.register(modEventBus);
        BlockEntityInit.BLOCK_ENTITIES.register(modEventBus);
        MenuInit.MENUS.register(modEventBus);
        CreativeTabInit.CREATIVE_MODE_TABS.register(modEventBus);
        // As a COMMON config it is loaded on both sides, and each load fires the ModConfigEvent
        // that fills Config's static fields.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        PacketHandler.register();
    }
}
