package pro.belbenex.apiumradio.client.gui;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.MenuInit;

/**
 * Coil, lamp and resonator slots on the right and the card slot on the left, where RadioScreen
 * draws their frames, above the player's inventory.
 */
public class RadioMenu extends AbstractContainerMenu {
    public final RadioBlockEntity blockEntity;

    public RadioMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(containerId, inventory, (RadioBlockEntity) inventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public RadioMenu(int containerId, Inventory inventory, RadioBlockEntity blockEntity) {
        super(MenuInit.RADIO_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
            m_38897_(new SlotItemHandler(handler, 0, 152, 18));
            m_38897_(new SlotItemHandler(handler, 1, 152, 36));
            m_38897_(new SlotItemHandler(handler, 2, 152, 54));
            m_38897_(new SlotItemHandler(handler, 3, 26, 28));
        });
        addPlayerInventory(inventory, 230 - 82, this::m_38897_);
    }

    /**
     * Three rows of the main inventory from top, the hotbar 58 px lower.
     */
    static void addPlayerInventory(Inventory inventory, int top, Consumer<Slot> addSlot) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot.accept(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot.accept(new Slot(inventory, col, 8 + col * 18, top + 58));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player, BlockInit.RADIO_BLOCK.get());
    }
}
