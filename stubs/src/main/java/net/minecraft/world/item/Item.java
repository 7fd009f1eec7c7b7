// Stand-in for the game's net.minecraft.world.item.Item.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    private final int maxStackSize;
    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
    public int m_41459_() { return maxStackSize; }
    public Item m_5456_() { return this; }
    /**
     * Shows namespace and path; the game shows the path only.
     */
    @Override public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64;
        public Properties m_41487_(int size) { maxStackSize = size; return this; }
    }
}
