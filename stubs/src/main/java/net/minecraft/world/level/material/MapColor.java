// Stand-in for the game's net.minecraft.world.level.material.MapColor.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283825_ = new MapColor(), f_283906_ = new MapColor(), f_283930_ = new MapColor();
}
