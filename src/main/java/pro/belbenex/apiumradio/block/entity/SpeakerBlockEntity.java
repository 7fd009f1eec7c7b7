/*
 * Keeps a speaker's state: a two-slot part inventory, its on/off flags, a display name and a
 * volume override. Slot 0 takes only a coil and slot 1 only a lamp, and the speaker counts as
 * having components only when both are filled. The flags, name, volume and inventory are written
 * to a tag under fixed keys and read back from it, and the same tag reaches clients through the
 * data packet. On the client, clientTick first has RadioAudioManager fill the public playing,
 * volume and area fields, then emits particles from the front face while the speaker plays.
 */
package pro.belbenex.apiumradio.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pro.belbenex.apiumradio.block.SpeakerBlock;
import pro.belbenex.apiumradio.client.audio.RadioAudioManager;
import pro.belbenex.apiumradio.client.gui.SpeakerMenu;
import pro.belbenex.apiumradio.init.BlockEntityInit;
import pro.belbenex.apiumradio.init.ItemInit;

public class SpeakerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Manual shutdown flag set by setDisabled; it is only one of three conditions checked by
     * isDisabled().
     */
    private boolean isDisabled = false;
    /**
     * Defaults to true, and loading only overwrites it when the tag has the key, so a tag without
     * it leaves the speaker enabled.
     */
    private boolean isEnabled = true;
    private String customName = "";
    /**
     * -1 means "no override": both RadioAudioManager paths then fall back to the linked radio's
     * volume.
     */
    private int customVolume = -1;
    /**
     * Derived from the inventory by checkComponents, which also runs after every load, so the
     * saved value is recomputed from the slots.
     */
    private boolean hasComponents = false;
    
    // Client-side cached state
    public boolean isPlaying = false;
    /**
     * These public fields are reset and then rewritten every client tick by
     * RadioAudioManager.updateSpeakerState, so writes made elsewhere last at most one tick.
     */
    public boolean showArea = false;
    public int effectiveVolume = 0;

    /**
     * Two slots, one per required part; any change feeds back into hasComponents.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            // The change is flagged first and then the parts are rechecked, so removing either
            // part immediately clears hasComponents and disables the speaker.
            m_6596_();
            checkComponents();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Slot index decides the allowed item; any slot beyond 1 accepts nothing.
            if (slot == 0) return stack.m_41720_() == ItemInit.COIL.get();
            if (slot == 1) return stack.m_41720_() == ItemInit.LAMP.get();
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            // Each slot holds a single item, so one coil plus one lamp fills the inventory.
            return 1;
        }
    };

    /**
     * Exposed through getCapability and invalidated in invalidateCaps, so capability holders lose
     * access when the entity is removed.
     */
    private final LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.of(() -> itemHandler);

    public SpeakerBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityInit.SPEAKER_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Render bounds are built from the block position run through m_82400_ with 64, in place
        // of a bounds tied to the single block.
        return new AABB(f_58858_).m_82400_(64);
    }

    public void setDisabled(boolean disabled) {
        // After storing the flag, the change is flagged and a block update with flag 3 is sent,
        // but only when a level is attached.
        this.isDisabled = disabled;
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public boolean isDisabled() {
        // Any single cause disables the speaker. For example, an enabled speaker holding only a
        // coil reports disabled because hasComponents is false.
        return isDisabled || !isEnabled || !hasComponents;
    }

    public boolean hasComponents() {
        return hasComponents;
    }

    private void checkComponents() {
        // An empty slot's item matches neither part, so an empty slot reads as missing.
        boolean hasCoil = itemHandler.getStackInSlot(0).m_41720_() == ItemInit.COIL.get();
        boolean hasLamp = itemHandler.getStackInSlot(1).m_41720_() == ItemInit.LAMP.get();
        boolean newState = hasCoil && hasLamp;
        // The update is sent only on an actual transition, so slot changes that keep both parts
        // present, or both absent, send nothing.
        if (this.hasComponents != newState) {
            this.hasComponents = newState;
            m_6596_();
            if (f_58857_ != null) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    }

    /**
     * Needs an attached level, because its random source picks which part to destroy.
     */
    public void onSurge() {
        // Break a random component
        int slot = f_58857_.f_46441_.m_188503_(2);
        // Clearing the slot runs onContentsChanged, which calls checkComponents, so hasComponents
        // drops to false and the speaker becomes disabled.
        itemHandler.setStackInSlot(slot, ItemStack.f_41583_);
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // The inventory is stored as a nested tag under "Inventory", beside the flag, name and
        // volume keys.
        super.m_183515_(tag);
        tag.m_128379_("Disabled", isDisabled);
        tag.m_128379_("Enabled", isEnabled);
        tag.m_128359_("CustomName", customName);
        tag.m_128405_("CustomVolume", customVolume);
        tag.m_128379_("HasComponents", hasComponents);
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // "Disabled" is read without a presence check, while every other key is read only if
        // present, so missing keys keep the field defaults.
        isDisabled = tag.m_128471_("Disabled");
        if (tag.m_128441_("Enabled")) isEnabled = tag.m_128471_("Enabled");
        if (tag.m_128441_("CustomName")) customName = tag.m_128461_("CustomName");
        if (tag.m_128441_("CustomVolume")) customVolume = tag.m_128451_("CustomVolume");
        if (tag.m_128441_("HasComponents")) hasComponents = tag.m_128471_("HasComponents");
        if (tag.m_128441_("Inventory")) itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        // Recomputes hasComponents from the restored slots, overriding the stored "HasComponents"
        // value whenever the two disagree.
        checkComponents();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The item handler is offered for every side, including a null side.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return lazyItemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        lazyItemHandler.invalidate();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Applies the server's tag with the same load path used for saved data, then rechecks the
        // parts when a level is attached.
        m_142466_(pkt.m_131708_());
        if (f_58857_ != null) {
            checkComponents();
        }
    }

    /**
     * Runs on the client. The state refresh must come first, because the particle check reads the
     * isPlaying value it writes.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, SpeakerBlockEntity be) {
        RadioAudioManager.updateSpeakerState(be);
        
        if (be.isPlaying && !be.isDisabled()) {
             // Emits at most one particle burst every 10 game ticks, using the level time modulo
             // 10.
             if (level.m_46467_() % 10 == 0) {
                 // Particle logic
                 RandomSource random = level.m_213780_();
                 Direction facing = state.m_61143_(SpeakerBlock.FACING);
                 
                 // Starts 0.6 blocks from the centre along the facing vector. Facing (0,0,-1)
                 // gives x = bx+0.5 and z = bz+0.5-0.6 = bz-0.1, just past the front face.
                 double x = pos.m_123341_() + 0.5 + facing.m_122429_() * 0.6;
                 double y = pos.m_123342_() + 0.5 + facing.m_122430_() * 0.6;
                 double z = pos.m_123343_() + 0.5 + facing.m_122431_() * 0.6;

                 // Add some spread
                 x += (random.m_188500_() - 0.5) * 0.3;
                 // Each axis gets a random offset in the range ±0.15.
                 y += (random.m_188500_() - 0.5) * 0.3;
                 z += (random.m_188500_() - 0.5) * 0.3;

                 // Particles drift outward at 0.05 per tick along the facing direction.
                 double dx = facing.m_122429_() * 0.05;
                 double dy = facing.m_122430_() * 0.05;
                 double dz = facing.m_122431_() * 0.05;

                 level.m_7106_(ParticleTypes.f_123758_, x, y, z, dx, dy, dz);
             }
        }
    }
    
    // MenuProvider Implementation
    @Override
    public Component m_5446_() {
        // An empty custom name falls back to the translatable block name.
        return customName.isEmpty() ? Component.m_237115_("block.apiumradio.speaker") : Component.m_237113_(customName);
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        // The menu receives this entity, so the UI edits the live name, volume and enabled state
        // through the accessors below.
        return new SpeakerMenu(containerId, playerInventory, this);
    }
    
    // Accessors for UI
    public String getCustomName() {
        return customName;
    }
    
    public void setCustomName(String customName) {
        this.customName = customName;
        // This setter and the two below only flag the change and send no block update, unlike
        // setDisabled and checkComponents.
        m_6596_();
    }

    public int getCustomVolume() {
        return customVolume;
    }

    public void setCustomVolume(int customVolume) {
        // Pass -1 to follow the linked radio's volume again.
        this.customVolume = customVolume;
        m_6596_();
    }
    
    public boolean isEnabled() {
        return isEnabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
        m_6596_();
    }
}
