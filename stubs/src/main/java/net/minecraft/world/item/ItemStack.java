// Stand-in for the game's net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;
    private CompoundTag tag;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }
    public boolean m_41619_() { return item == null || count <= 0; }
    public Item m_41720_() { return m_41619_() ? null : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public int m_41741_() { return m_41619_() ? 64 : item.m_41459_(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.item == b.item && a.count == b.count && Objects.equals(a.tag, b.tag);
    }
    /**
     * Adds the tag when present; the game prints only count and item.
     */
    @Override public String toString() { return m_41619_() ? "0 air" : count + " " + item + (tag != null ? " " + tag : ""); }
}
