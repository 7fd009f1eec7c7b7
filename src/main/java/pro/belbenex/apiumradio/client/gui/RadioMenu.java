/*
 * Radio menu built either from the position in the open packet, on the client, or directly from
 * the block entity. Both paths end in the second constructor. It adds the radio's four handler
 * slots first, indices 0 to 2 stacked 18 px apart at x 152 and index 3 at (26, 28), then the
 * player's inventory.
 */
package pro.belbenex.apiumradio.client.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.MenuInit;

/**
 * Coil, lamp and resonator slots on the right and the card slot on the left, where RadioScreen
 * draws their frames, above the player's inventory.
 */
public class RadioMenu extends BlockEntityMenu<RadioBlockEntity> {
    public RadioMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(containerId, inventory, BlockEntityMenu.<RadioBlockEntity>blockEntityAt(inventory, extraData));
    }

    public RadioMenu(int containerId, Inventory inventory, RadioBlockEntity blockEntity) {
        super(MenuInit.RADIO_MENU.get(), containerId, blockEntity, BlockInit.RADIO_BLOCK.get());
        // If the block entity has no item handler, no radio slots are added and the player's slots
        // take menu indices from 0.
        blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
            m_38897_(new SlotItemHandler(handler, 0, 152, 18));
            m_38897_(new SlotItemHandler(handler, 1, 152, 36));
            m_38897_(new SlotItemHandler(handler, 2, 152, 54));
            m_38897_(new SlotItemHandler(handler, 3, 26, 28));
        });
        // 230 - 82 = 148, so the inventory rows sit at y 148, 166 and 184, and the hotbar at 148 +
        // 58 = 206.
        addPlayerInventory(inventory, 230 - 82, this::m_38897_);
    }
}
