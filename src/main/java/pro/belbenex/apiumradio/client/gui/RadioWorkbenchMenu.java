/*
 * Workbench menu built from the packet position or from the block entity directly. It adds handler
 * slot 0 at (26, 36) and slot 1 at (134, 36) as menu indices 0 and 1, then the player's inventory
 * from index 2.
 */
package pro.belbenex.apiumradio.client.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import pro.belbenex.apiumradio.block.entity.RadioWorkbenchBlockEntity;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.MenuInit;

/**
 * The card input (slot 0) and the programmed output (slot 1) where RadioWorkbenchScreen draws
 * them, above the player's inventory.
 */
public class RadioWorkbenchMenu extends BlockEntityMenu<RadioWorkbenchBlockEntity> {
    public RadioWorkbenchMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(containerId, inventory, BlockEntityMenu.<RadioWorkbenchBlockEntity>blockEntityAt(inventory, extraData));
    }

    public RadioWorkbenchMenu(int containerId, Inventory inventory, RadioWorkbenchBlockEntity blockEntity) {
        super(MenuInit.RADIO_WORKBENCH_MENU.get(), containerId, blockEntity, BlockInit.RADIO_WORKBENCH_BLOCK.get());
        // Without the item handler capability no workbench slots are added, and the player's slots
        // start at menu index 0.
        blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
            m_38897_(new SlotItemHandler(handler, 0, 26, 36));
            m_38897_(new SlotItemHandler(handler, 1, 134, 36));
        });
        // 166 - 82 = 84, so the rows sit at y 84, 102 and 120, and the hotbar at 142.
        addPlayerInventory(inventory, 166 - 82, this::m_38897_);
    }
}
