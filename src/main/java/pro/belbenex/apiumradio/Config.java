/*
 * Defines two common config values and copies them into public static fields whenever a
 * ModConfigEvent reaches onLoad. Other code then reads Config.antennaBlockId and
 * Config.maxSpeakers without touching the spec.
 */
package pro.belbenex.apiumradio;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "apiumradio", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.ConfigValue<String> ANTENNA_BLOCK_ID = BUILDER
            .comment("Block that must stand on top of a radio as its antenna")
            .define("antennaBlockId", "minecraft:lightning_rod");

    /**
     * Clamped to the range 1 to 64, default 8. NetworkManager.scanForSpeakers stops adding
     * speakers once this many are found.
     */
    private static final ForgeConfigSpec.IntValue MAX_SPEAKERS = BUILDER
            .comment("Most speakers one radio drives through its cables")
            .defineInRange("maxSpeakers", 8, 1, 64);

    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static String antennaBlockId;
    /**
     * These stay null and 0 until onLoad runs. With 0, scanForSpeakers breaks before adding
     * anything and returns no speakers.
     */
    public static int maxSpeakers;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        antennaBlockId = ANTENNA_BLOCK_ID.get();
        maxSpeakers = MAX_SPEAKERS.get();
    }
}
