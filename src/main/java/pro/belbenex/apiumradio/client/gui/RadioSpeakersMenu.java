/*
 * Finds its RadioBlockEntity the same way RadioMenu does, but adds only the player's slots. Menu
 * index 0 is therefore inventory slot 9, the first main-inventory slot, not a radio slot.
 */
package pro.belbenex.apiumradio.client.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.MenuInit;

/**
 * The radio's speakers tab: no slots of its own, only the player's inventory.
 */
public class RadioSpeakersMenu extends BlockEntityMenu<RadioBlockEntity> {
    public RadioSpeakersMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(containerId, inventory, BlockEntityMenu.<RadioBlockEntity>blockEntityAt(inventory, extraData));
    }

    public RadioSpeakersMenu(int containerId, Inventory inventory, RadioBlockEntity blockEntity) {
        super(MenuInit.RADIO_SPEAKERS_MENU.get(), containerId, blockEntity, BlockInit.RADIO_BLOCK.get());
        // 222 - 82 = 140, so the rows sit at y 140, 158 and 176, and the hotbar at 198.
        addPlayerInventory(inventory, 222 - 82, this::m_38897_);
    }
}
