// Stand-in for Forge's net.minecraftforge.fml.event.config.ModConfigEvent.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;

public class ModConfigEvent extends Event {
    /**
     * Drops the config, which Forge's event keeps for getConfig.
     */
    protected ModConfigEvent(ModConfig config) {}
    public static class Loading extends ModConfigEvent { public Loading(ModConfig config) { super(config); } }
}
