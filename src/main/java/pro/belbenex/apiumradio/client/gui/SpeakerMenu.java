/*
 * Builds the speaker's menu on both sides. The buffer constructor looks up the SpeakerBlockEntity
 * through blockEntityAt and then defers to the second constructor, so both paths share one setup.
 * That setup passes the block entity's two item-handler slots to m_38897_ first and the player's
 * inventory after them.
 */
package pro.belbenex.apiumradio.client.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import pro.belbenex.apiumradio.block.entity.SpeakerBlockEntity;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.MenuInit;

/**
 * Coil and lamp slots where SpeakerScreen draws them, above the player's inventory.
 */
public class SpeakerMenu extends BlockEntityMenu<SpeakerBlockEntity> {
    public SpeakerMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(containerId, inventory, BlockEntityMenu.<SpeakerBlockEntity>blockEntityAt(inventory, extraData));
    }

    public SpeakerMenu(int containerId, Inventory inventory, SpeakerBlockEntity blockEntity) {
        super(MenuInit.SPEAKER_MENU.get(), containerId, blockEntity, BlockInit.SPEAKER_BLOCK.get());
        // If the block entity exposes no item handler, ifPresent skips both slots and only
        // addPlayerInventory runs.
        blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
            // SlotItemHandler takes the handler index and then x and y, so coil slot 0 sits at
            // 152, 18 and lamp slot 1 sits 18 pixels lower at 152, 36.
            m_38897_(new SlotItemHandler(handler, 0, 152, 18));
            m_38897_(new SlotItemHandler(handler, 1, 152, 36));
        });
        // 222 - 82 gives 140, the value addPlayerInventory receives; m_38897_ is handed over as
        // the callback for each inventory slot.
        addPlayerInventory(inventory, 222 - 82, this::m_38897_);
    }
}
