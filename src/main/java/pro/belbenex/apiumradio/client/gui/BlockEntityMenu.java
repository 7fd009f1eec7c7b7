package pro.belbenex.apiumradio.client.gui;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * What the mod's four menus share: the block entity they show, valid while the player stays near
 * its block, and the player's inventory in the bottom band.
 */
public abstract class BlockEntityMenu<T extends BlockEntity> extends AbstractContainerMenu {
    public final T blockEntity;
    private final Block block;

    protected BlockEntityMenu(MenuType<?> type, int containerId, T blockEntity, Block block) {
        super(type, containerId);
        this.blockEntity = blockEntity;
        this.block = block;
    }

    /**
     * The client's block entity at the position the server wrote when opening the menu.
     */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T blockEntityAt(Inventory inventory, FriendlyByteBuf extraData) {
        // The unchecked cast assumes the entity at that position is a T. A mismatch surfaces as
        // ClassCastException where the field is used, and no entity gives null.
        return (T) inventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_());
    }

    /**
     * Three rows of the main inventory from top, the hotbar 58 px lower.
     */
    static void addPlayerInventory(Inventory inventory, int top, Consumer<Slot> addSlot) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Indexes start at 9 because 0 to 8 are the hotbar. Example: row 1, col 2 is index
                // 20, drawn at x 44, y top + 18.
                addSlot.accept(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar sits 58 px below top: 3 rows of 18 plus a 4 px gap.
            addSlot.accept(new Slot(inventory, col, 8 + col * 18, top + 58));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-click moves nothing.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only while the block at the entity's position is still this menu's block.
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player, block);
    }
}
