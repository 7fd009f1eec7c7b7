// Stand-in for the game's net.minecraft.world.entity.player.Inventory (the 36 main slots).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player f_35978_;
    /**
     * The game's inventory also has armor and offhand slots.
     */
    private final ItemStack[] items = new ItemStack[36];
    public Inventory(Player player) { f_35978_ = player; Arrays.fill(items, ItemStack.f_41583_); }
    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return items[slot]; }
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
    public Component m_5446_() { return Component.m_237115_("container.inventory"); }
}
