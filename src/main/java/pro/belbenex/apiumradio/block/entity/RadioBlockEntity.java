/*
 * Holds the state of a radio block: stream URL and station name, playback flags, volume, owner,
 * the positions of linked speakers, and a four-slot inventory for three parts and a station card.
 * The card slot drives the station, because each change to slot 3 and each load refills or clears
 * the station fields from the card. Playback counts as active only when it is playing, not muted,
 * has an antenna, has all three parts, has a card and is not broken. The server uses that test to
 * make parrots dance, and the client uses it to pass stream settings to RadioAudioManager and to
 * choose particles. Every 20 ticks both paths of tick re-check the antenna and the parts, and
 * client copies get their state from the same fields that m_183515_ writes.
 */
package pro.belbenex.apiumradio.block.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import pro.belbenex.apiumradio.Config;
import pro.belbenex.apiumradio.block.NetworkManager;
import pro.belbenex.apiumradio.client.audio.RadioAudioManager;
import pro.belbenex.apiumradio.client.audio.SpatialAudioEngine;
import pro.belbenex.apiumradio.client.gui.RadioMenu;
import pro.belbenex.apiumradio.client.gui.RadioSpeakersMenu;
import pro.belbenex.apiumradio.init.BlockEntityInit;
import pro.belbenex.apiumradio.init.ItemInit;
import pro.belbenex.apiumradio.item.RadioCardItem;
import pro.belbenex.apiumradio.util.ParrotDuck;

public class RadioBlockEntity extends BlockEntity implements MenuProvider {
    private String streamUrl = "";
    private String stationName = "";
    private boolean isPlaying = false;
    private boolean isMuted = false;
    /**
     * Kept within 0 to 15 by setVolume; it sets the volume sent to the audio manager and widens
     * the parrot radius in serverTick.
     */
    private int volume = 5;
    private boolean showArea = false;
    private boolean showNotifications = true;
    private UUID owner = null;

    /**
     * hasAntenna, hasComponents and hasCard are derived by checkAntenna and checkComponents and
     * never saved, so each load recomputes them; isBroken is saved and is cleared only when all
     * three parts are present.
     */
    private boolean hasAntenna = false;
    private boolean hasComponents = false;
    private boolean hasCard = false;
    private boolean isBroken = false;

    /**
     * Replaced as a whole by scanNetwork, written as a list on save, and handed by reference to
     * the client audio manager and to getConnectedSpeakers.
     */
    private Set<BlockPos> connectedSpeakers = new HashSet<>();

    /**
     * Slot 0 takes a coil, slot 1 a lamp, slot 2 a resonator and slot 3 a radio card, with at most
     * one item in each slot.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            // checkComponents must run before updateStationFromCard, because that method decides
            // from hasCard whether to read the card or clear the station.
            checkComponents();
            if (slot == 3) updateStationFromCard();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            if (slot == 0) return stack.m_41720_() == ItemInit.COIL.get();
            if (slot == 1) return stack.m_41720_() == ItemInit.LAMP.get();
            if (slot == 2) return stack.m_41720_() == ItemInit.RESONATOR.get();
            if (slot == 3) return stack.m_41720_() instanceof RadioCardItem;
            return false;
        }

        @Override
        public int getSlotLimit(int slot) { return 1; }
    };

    /**
     * Exposed through getCapability and invalidated in invalidateCaps, so holders of the old
     * optional see it become empty.
     */
    private final LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.of(() -> itemHandler);

    public RadioBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityInit.RADIO_BLOCK_ENTITY.get(), pos, state);
    }

    public AABB getRenderBoundingBox() {
        return new AABB(this.f_58858_).m_82400_(64);
    }

    public void scanNetwork() {
        // Runs only on the server branch, since the speaker set comes from NetworkManager there
        // and clients receive it through saved data.
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return;
        this.connectedSpeakers = NetworkManager.scanForSpeakers(this.f_58857_, this.f_58858_);
        m_6596_();
        this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (this.f_58857_ != null) {
            // checkComponents must come before updateStationFromCard here as well, so the station
            // is taken from the freshly computed hasCard.
            checkAntenna();
            checkComponents();
            updateStationFromCard();
            if (!this.f_58857_.f_46443_) {
                scanNetwork();
            }
            updateClientAudio();
        }
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // On the client, a removed radio stops the stream keyed by its position so that audio does
        // not continue without the block.
        if (this.f_58857_ != null && this.f_58857_.f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RadioAudioManager.stopStream(this.f_58858_));
        }
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only the item handler is exposed, and the same handler is returned whatever side is
        // asked for.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return lazyItemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        lazyItemHandler.invalidate();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, RadioBlockEntity blockEntity) {
        // f_46443_ selects clientTick; every other level runs serverTick.
        if (level.f_46443_) clientTick(level, pos, state, blockEntity);
        else serverTick(level, pos, state, blockEntity);
    }

    private static void serverTick(Level level, BlockPos pos, BlockState state, RadioBlockEntity blockEntity) {
        // All server work runs once every 20 game ticks.
        if (level.m_46467_() % 20 == 0) {
            // The old flags are kept so that a change can be detected; hasCard is not compared, so
            // a change of card alone does not trigger this block.
            boolean oldAntenna = blockEntity.hasAntenna;
            blockEntity.checkAntenna();
            boolean oldComponents = blockEntity.hasComponents;
            blockEntity.checkComponents();

            if (oldAntenna != blockEntity.hasAntenna || oldComponents != blockEntity.hasComponents) {
                // When the antenna or the parts change and any requirement is missing, playback is
                // switched off on the server.
                if (!blockEntity.hasAntenna || !blockEntity.hasComponents || !blockEntity.hasCard) {
                    if (blockEntity.isPlaying) blockEntity.isPlaying = false;
                }
                level.m_7260_(pos, state, state, 3);
            }

            // With an antenna, each 20-tick check while m_46470_ holds has a 1 in 10000 roll, and
            // the strike also needs m_45527_ to be true for the position above.
            if (level.m_46470_() && blockEntity.hasAntenna && level.f_46441_.m_188503_(10000) == 0) {
                if (level.m_45527_(pos.m_7494_())) blockEntity.onLightningStrike();
            }

            // ДУБЛЬ ЭФФЕКТА ТАНЦА (Локально и на прилегающих колонках)
            if (blockEntity.isPlaying && !blockEntity.isMuted && blockEntity.hasAntenna && blockEntity.hasComponents && blockEntity.hasCard && !blockEntity.isBroken) {
                // For example, volume 5 gives 5 + 10 = 15 blocks and volume 15 gives 35 blocks;
                // linked speakers use the same radius.
                double radius = 5 + (blockEntity.volume * 2.0);

                makeParrotsDance(level, pos, radius);

                for (BlockPos speakerPos : blockEntity.connectedSpeakers) {
                    // Speakers whose position fails m_46749_, or that are disabled, get no parrot
                    // effect, but they stay in the set.
                    if (level.m_46749_(speakerPos)) {
                        BlockEntity be = level.m_7702_(speakerPos);
                        if (be instanceof SpeakerBlockEntity speaker && !speaker.isDisabled()) {
                            makeParrotsDance(level, speakerPos, radius);
                        }
                    }
                }
            }
        }
    }

    public void onLightningStrike() {
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return;

        this.isBroken = true;
        this.isPlaying = false;

        // One part slot from 0 to 2 is always emptied, so at least one part is missing afterwards
        // and checkComponents cannot clear isBroken until all three parts are refitted.
        int guaranteedSlot = this.f_58857_.f_46441_.m_188503_(3);
        itemHandler.setStackInSlot(guaranteedSlot, ItemStack.f_41583_);

        // Each of the other two part slots is also emptied when m_188499_ returns true; for
        // example, if slot 1 is guaranteed, slots 0 and 2 each take their own roll.
        for (int i = 0; i < 3; i++) {
            if (i != guaranteedSlot) {
                if (this.f_58857_.f_46441_.m_188499_()) {
                    itemHandler.setStackInSlot(i, ItemStack.f_41583_);
                }
            }
        }

        NetworkManager.surgeNetwork(this.f_58857_, this.f_58858_);

        m_6596_();
        this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
    }

    private static void makeParrotsDance(Level level, BlockPos center, double radius) {
        // Only parrots that implement ParrotDuck are affected; this method sets the dancing flag
        // and never clears it.
        List<Parrot> parrots = level.m_45976_(Parrot.class, new AABB(center).m_82400_(radius));
        for (Parrot parrot : parrots) {
            if (parrot instanceof ParrotDuck duck) {
                duck.apiumradio$setDancing(true);
            }
        }
    }

    private static void clientTick(Level level, BlockPos pos, BlockState state, RadioBlockEntity blockEntity) {
        // Every 20 ticks the client recomputes the antenna and part flags itself and pushes the
        // resulting settings to the audio engine.
        if (level.m_46467_() % 20 == 0) {
            blockEntity.checkAntenna();
            blockEntity.checkComponents();
            blockEntity.updateClientAudio();
        }

        // The real player status is read each tick, so the effects follow what the audio engine
        // reports and not only the isPlaying flag.
        SpatialAudioEngine.Status status = RadioAudioManager.getPlayerStatus(pos);
        boolean isActuallyPlaying = status == SpatialAudioEngine.Status.PLAYING;

        if (level.m_46467_() % 5 == 0) {
            spawnLedParticle(level, pos, state, blockEntity, status);
        }

        if (blockEntity.isPlaying && !blockEntity.isMuted && blockEntity.hasAntenna && blockEntity.hasComponents && blockEntity.hasCard && !blockEntity.isBroken && isActuallyPlaying) {
            if (level.m_46467_() % 5 == 0) {
                RandomSource random = level.m_213780_();
                // Each particle starts at a random point within the block's horizontal extent, 1.2
                // blocks up, with a random x velocity.
                double x = pos.m_123341_() + random.m_188500_();
                double y = pos.m_123342_() + 1.2D;
                double z = pos.m_123343_() + random.m_188500_();

                level.m_7106_(ParticleTypes.f_123758_, x, y, z, random.m_188500_(), 0.0D, 0.0D);
            }
        }
    }

    private static void spawnLedParticle(Level level, BlockPos pos, BlockState state, RadioBlockEntity blockEntity, SpatialAudioEngine.Status status) {
        // The LED sits at the block centre, 0.125 up, moved 0.52 out of the facing side and 0.375
        // sideways; for NORTH that puts it at x + 0.875 and z − 0.02.
        Direction facing = state.m_61143_(HorizontalDirectionalBlock.f_54117_);
        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_() + 0.125D;
        double z = pos.m_123343_() + 0.5D;

        double depth = 0.52D;
        double hOffset = 0.375D;

        switch (facing) {
            case NORTH: z -= depth; x += hOffset; break;
            case SOUTH: z += depth; x -= hOffset; break;
            case WEST: x -= depth; z -= hOffset; break;
            case EAST: x += depth; z += hOffset; break;
            default: break;
        }

        Vector3f color;
        // Colour priority: broken gives black plus, on a 1 in 5 roll, an extra rising particle;
        // muted or missing requirements give red; otherwise the audio status chooses green, yellow
        // or red.
        if (blockEntity.isBroken) {
            color = new Vector3f(0.0F, 0.0F, 0.0F);
            if (level.f_46441_.m_188503_(5) == 0) {
                level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0.0D, 0.05D, 0.0D);
            }
        } else if (blockEntity.isMuted || !blockEntity.hasAntenna || !blockEntity.hasComponents || !blockEntity.hasCard) {
            color = new Vector3f(1.0F, 0.0F, 0.0F);
        } else {
            switch (status) {
                case PLAYING: color = new Vector3f(0.0F, 1.0F, 0.0F); break;
                case CONNECTING: color = new Vector3f(1.0F, 1.0F, 0.0F); break;
                default: color = new Vector3f(1.0F, 0.0F, 0.0F); break;
            }
        }
        level.m_7106_(new DustParticleOptions(color, 0.5F), x, y, z, 0.0D, 0.0D, 0.0D);
    }

    private void checkAntenna() {
        if (f_58857_ == null) return;
        BlockPos rodPos = f_58858_.m_7494_();
        BlockState rodState = f_58857_.m_8055_(rodPos);
        // The block at f_58858_.m_7494_() counts as an antenna only when its registry id string
        // equals Config.antennaBlockId; a null key means no antenna.
        ResourceLocation rodId = ForgeRegistries.BLOCKS.getKey(rodState.m_60734_());
        this.hasAntenna = rodId != null && rodId.toString().equals(Config.antennaBlockId);
    }

    private void checkComponents() {
        // Each part slot must hold exactly the registered item, so any empty or wrong slot makes
        // hasComponents false.
        boolean hasCoil = itemHandler.getStackInSlot(0).m_41720_() == ItemInit.COIL.get();
        boolean hasLamp = itemHandler.getStackInSlot(1).m_41720_() == ItemInit.LAMP.get();
        boolean hasResonator = itemHandler.getStackInSlot(2).m_41720_() == ItemInit.RESONATOR.get();
        this.hasComponents = hasCoil && hasLamp && hasResonator;
        // Putting all three parts back mends a radio that lightning broke.
        if (this.hasComponents) this.isBroken = false;

        ItemStack card = itemHandler.getStackInSlot(3);
        // A card counts only when it is non-empty, is a RadioCardItem and is programmed, so an
        // unprogrammed card acts like no card and clears the station.
        this.hasCard = !card.m_41619_() && card.m_41720_() instanceof RadioCardItem && RadioCardItem.isProgrammed(card);
    }

    private void updateStationFromCard() {
        ItemStack card = itemHandler.getStackInSlot(3);
        // A card whose URL is empty leaves the previous station and URL untouched, while having no
        // card clears both of them.
        if (hasCard) {
            String name = RadioCardItem.getStationName(card);
            String url = RadioCardItem.getStationUrl(card);
            if (!url.isEmpty()) {
                this.stationName = name;
                this.streamUrl = url;
                m_6596_();
                updateClientAudio();
            }
        } else {
            this.stationName = "";
            this.streamUrl = "";
            m_6596_();
            updateClientAudio();
        }
    }

    private void updateClientAudio() {
        if (f_58857_ != null && f_58857_.f_46443_) {
            // The same conditions as the server dance test are used, without the player status,
            // because this value tells the audio manager whether to play at all.
            boolean shouldPlay = isPlaying && !isMuted && hasAntenna && hasComponents && hasCard && !isBroken;
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    RadioAudioManager.updateStream(this.f_58858_, this.streamUrl, shouldPlay, this.volume, this.connectedSpeakers)
            );
        }
    }

    @Override
    public Component m_5446_() { return Component.m_237115_("block.apiumradio.radio"); }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        // The main menu is bound to this entity and can reach its inventory and settings.
        return new RadioMenu(containerId, playerInventory, this);
    }

    public MenuProvider getSpeakersMenuProvider() {
        // Opens the speakers tab as a separate menu bound to this same entity.
        return new MenuProvider() {
            @Override public Component m_5446_() { return Component.m_237115_("gui.apiumradio.tab.speakers"); }
            @Nullable @Override public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
                return new RadioSpeakersMenu(containerId, playerInventory, RadioBlockEntity.this);
            }
        };
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The derived flags are left out of the saved data, and Owner is written only when it is
        // set.
        tag.m_128359_("StreamUrl", streamUrl);
        tag.m_128359_("StationName", stationName);
        tag.m_128379_("IsPlaying", isPlaying);
        tag.m_128379_("IsMuted", isMuted);
        tag.m_128405_("Volume", volume);
        tag.m_128379_("ShowArea", showArea);
        tag.m_128379_("ShowNotifications", showNotifications);
        tag.m_128379_("IsBroken", isBroken);
        if (owner != null) tag.m_128362_("Owner", owner);

        ListTag speakersList = new ListTag();
        for (BlockPos speakerPos : connectedSpeakers) {
            // Each speaker position is stored as its own compound entry in the Speakers list.
            speakersList.add(NbtUtils.m_129224_(speakerPos));
        }
        tag.m_128365_("Speakers", speakersList);
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Most keys are optional, so a tag that lacks them keeps the current values; IsPlaying and
        // IsMuted are read without a presence check.
        if (tag.m_128441_("StreamUrl")) streamUrl = tag.m_128461_("StreamUrl");
        if (tag.m_128441_("StationName")) stationName = tag.m_128461_("StationName");
        isPlaying = tag.m_128471_("IsPlaying");
        isMuted = tag.m_128471_("IsMuted");
        if (tag.m_128441_("Volume")) volume = tag.m_128451_("Volume");
        if (tag.m_128441_("ShowArea")) showArea = tag.m_128471_("ShowArea");
        if (tag.m_128441_("ShowNotifications")) showNotifications = tag.m_128471_("ShowNotifications");
        if (tag.m_128441_("IsBroken")) isBroken = tag.m_128471_("IsBroken");
        if (tag.m_128441_("Owner")) owner = tag.m_128342_("Owner");

        // The set is cleared first, so positions that are missing from the tag do not carry over
        // from before.
        connectedSpeakers.clear();
        if (tag.m_128441_("Speakers")) {
            ListTag speakersList = tag.m_128437_("Speakers", 10);
            for (int i = 0; i < speakersList.size(); i++) {
                connectedSpeakers.add(NbtUtils.m_129239_(speakersList.m_128728_(i)));
            }
        }

        if (tag.m_128441_("Inventory")) itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        // After the inventory loads, the card and parts flags and the station are recomputed, but
        // the antenna is not; onDataPacket and the ticks re-check it.
        checkComponents();
        updateStationFromCard();
        updateClientAudio();
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this entity and carries the tag returned by m_5995_, which is
        // the same data as m_187482_.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() { return m_187482_(); }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Loading alone skips checkAntenna, so packet updates re-check it here along with the
        // parts and the station.
        m_142466_(pkt.m_131708_());
        if (f_58857_ != null) {
            checkAntenna();
            checkComponents();
            updateStationFromCard();
        }
    }

    /**
     * Only setOwner and the setters that change playback, URL, mute or volume push new settings to
     * the audio manager; setStationName and the display toggles only call m_6596_.
     */
    public void setOwner(UUID owner) { this.owner = owner; m_6596_(); }
    public UUID getOwner() { return owner; }
    public boolean hasAntenna() { return hasAntenna; }
    public boolean hasComponents() { return hasComponents; }
    public boolean hasCard() { return hasCard; }
    public boolean isBroken() { return isBroken; }

    public String getStreamUrl() { return streamUrl; }
    public void setStreamUrl(String streamUrl) { this.streamUrl = streamUrl; m_6596_(); updateClientAudio(); }
    public String getStationName() { return stationName; }
    public void setStationName(String stationName) { this.stationName = stationName; m_6596_(); }
    public boolean isPlaying() { return isPlaying; }
    public void setPlaying(boolean playing) { isPlaying = playing; m_6596_(); updateClientAudio(); }
    public boolean isMuted() { return isMuted; }
    public void setMuted(boolean muted) { isMuted = muted; m_6596_(); updateClientAudio(); }
    public int getVolume() { return volume; }
    /**
     * For example, 20 is stored as 15 and −3 is stored as 0.
     */
    public void setVolume(int volume) { this.volume = Math.max(0, Math.min(15, volume)); m_6596_(); updateClientAudio(); }
    public boolean isShowArea() { return showArea; }
    public void setShowArea(boolean showArea) { this.showArea = showArea; m_6596_(); }
    public boolean isShowNotifications() { return showNotifications; }
    public void setShowNotifications(boolean showNotifications) { this.showNotifications = showNotifications; m_6596_(); }

    /**
     * Returns the live set, so changes made by callers alter this entity's speaker list directly.
     */
    public Set<BlockPos> getConnectedSpeakers() { return connectedSpeakers; }
}
