package pro.belbenex.apiumradio.client.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import pro.belbenex.apiumradio.block.entity.RadioWorkbenchBlockEntity;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.MenuInit;

/**
 * The card input (slot 0) and the programmed output (slot 1) where RadioWorkbenchScreen draws
 * them, above the player's inventory.
 */
public class RadioWorkbenchMenu extends AbstractContainerMenu {
    public final RadioWorkbenchBlockEntity blockEntity;

    public RadioWorkbenchMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(containerId, inventory, (RadioWorkbenchBlockEntity) inventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public RadioWorkbenchMenu(int containerId, Inventory inventory, RadioWorkbenchBlockEntity blockEntity) {
        super(MenuInit.RADIO_WORKBENCH_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
            m_38897_(new SlotItemHandler(handler, 0, 26, 36));
            m_38897_(new SlotItemHandler(handler, 1, 134, 36));
        });
        RadioMenu.addPlayerInventory(inventory, 166 - 82, this::m_38897_);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player, BlockInit.RADIO_WORKBENCH_BLOCK.get());
    }
}
