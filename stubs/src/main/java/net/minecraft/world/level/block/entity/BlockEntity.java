// Stand-in for the game's net.minecraft.world.level.block.entity.BlockEntity, with Forge's additions.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> f_58855_;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState f_58856_;
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { f_58855_ = type; f_58858_ = pos; f_58856_ = state; }
    public BlockEntityType<?> m_58903_() { return f_58855_; }
    public Level m_58904_() { return f_58857_; }
    public void m_142339_(Level level) { f_58857_ = level; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return f_58856_; }
    public void m_155250_(BlockState state) { f_58856_ = state; }
    /**
     * Does nothing in this stub, whereas the game's setChanged marks the containing chunk as
     * needing a save and updates neighbouring comparators.
     */
    public void m_6596_() {}
    public boolean m_58901_() { return f_58859_; }
    public void m_7651_() { f_58859_ = true; invalidateCaps(); }
    public void m_142466_(CompoundTag tag) {}
    protected void m_183515_(CompoundTag tag) {}
    public final CompoundTag m_187482_() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
    public Packet<ClientGamePacketListener> m_58483_() { return null; }
    public CompoundTag m_5995_() { return new CompoundTag(); }
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) { if (pkt.m_131708_() != null) m_142466_(pkt.m_131708_()); }
    public void onLoad() {}
    /**
     * Always empty in this stub, whereas Forge's base method returns capabilities attached to the
     * block entity.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }
    public void invalidateCaps() {}
    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }
}
