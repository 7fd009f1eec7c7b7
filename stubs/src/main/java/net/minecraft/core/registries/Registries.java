// Stand-in for the game's net.minecraft.core.registries.Registries.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public class Registries {
    public static final ResourceKey<CreativeModeTab> f_279569_ = ResourceKey.root("creative_mode_tab");
}
