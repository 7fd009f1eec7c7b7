// Stand-in for the game's net.minecraft.world.item.CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = List.of();
    private CreativeModeTab(Builder b) { displayItemsGenerator = b.generator; }
    public static Builder builder() { return new Builder(); }
    public void m_269498_(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Duplicates are kept; the game throws when a stack is added twice.
        displayItemsGenerator.m_257865_(parameters, items::add);
        displayItems = items;
    }
    public List<ItemStack> m_261235_() { return displayItems; }

    public record ItemDisplayParameters(boolean hasPermissions) {}
    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters parameters, Output output); }
    public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    public static class Builder {
        private DisplayItemsGenerator generator = (p, o) -> {};
        /**
         * Title and icon are ignored here; the game's builder keeps both.
         */
        public Builder m_257941_(Component title) { return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
