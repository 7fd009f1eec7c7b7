package pro.belbenex.apiumradio.client.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.MenuInit;

/**
 * The radio's speakers tab: no slots of its own, only the player's inventory.
 */
public class RadioSpeakersMenu extends AbstractContainerMenu {
    public final RadioBlockEntity blockEntity;

    public RadioSpeakersMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(containerId, inventory, (RadioBlockEntity) inventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public RadioSpeakersMenu(int containerId, Inventory inventory, RadioBlockEntity blockEntity) {
        super(MenuInit.RADIO_SPEAKERS_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        RadioMenu.addPlayerInventory(inventory, 222 - 82, this::m_38897_);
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
