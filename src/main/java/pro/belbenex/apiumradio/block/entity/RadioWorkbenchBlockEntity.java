/*
 * Two-slot inventory behind the workbench, exposed as the item handler capability, saved under the
 * Inventory key and shown through RadioWorkbenchMenu. programCard copies the card in slot 0,
 * writes the name and URL into the copy's tag, empties slot 0 and puts the copy in slot 1. Every
 * handler change calls m_6596_, so edits made by the menu or by programCard are marked for saving.
 */
package pro.belbenex.apiumradio.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pro.belbenex.apiumradio.client.gui.RadioWorkbenchMenu;
import pro.belbenex.apiumradio.init.BlockEntityInit;
import pro.belbenex.apiumradio.item.RadioCardItem;

/**
 * Slot 0 takes a radio card; programming writes the station on it and moves it to slot 1, the
 * output, which only takes what programming puts there.
 */
public class RadioWorkbenchBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Each slot holds at most one item. isItemValid refuses everything for slot 1, so inserts into
     * the output are rejected, while programCard fills it directly through setStackInSlot, which
     * skips that check.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return slot == 0 && stack.m_41720_() instanceof RadioCardItem;
        }

        @Override
        public int getSlotLimit(int slot) { return 1; }
    };

    private final LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.of(() -> itemHandler);

    public RadioWorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityInit.RADIO_WORKBENCH_BLOCK_ENTITY.get(), pos, state);
    }

    public void programCard(String name, String url) {
        ItemStack card = itemHandler.getStackInSlot(0);
        // Does nothing unless slot 0 holds a card and slot 1 is empty, so a second call never
        // overwrites a card that has not been collected.
        if (!(card.m_41720_() instanceof RadioCardItem) || !itemHandler.getStackInSlot(1).m_41619_()) return;
        // The tag edits go onto the stack returned by m_41777_, which is the one that moves to
        // slot 1.
        ItemStack programmed = card.m_41777_();
        programmed.m_41784_().m_128359_(RadioCardItem.NAME_KEY, name);
        programmed.m_41784_().m_128359_(RadioCardItem.URL_KEY, url);
        // Slot 0 is cleared before slot 1 is filled. Each set call fires onContentsChanged on its
        // own.
        itemHandler.setStackInSlot(0, ItemStack.f_41583_);
        itemHandler.setStackInSlot(1, programmed);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Every side, including null, gets the same handler.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return lazyItemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the lazy optional tells anyone holding the capability that it is no longer
        // valid.
        lazyItemHandler.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Only when the Inventory key is present are the slots replaced. A tag without it leaves
        // them as they were.
        if (tag.m_128441_("Inventory")) itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
    }

    @Override
    public Component m_5446_() { return Component.m_237115_("block.apiumradio.radio_workbench"); }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new RadioWorkbenchMenu(containerId, playerInventory, this);
    }
}
