// Stand-in for the game's net.minecraft.world.level.Level: blocks, block entities with their tickers, entities, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public record Particle(ParticleOptions options, double x, double y, double z) {}
    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockEntity, BlockEntityTicker<BlockEntity>> tickers = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Set<BlockPos> changed = new LinkedHashSet<>();
    public final List<Particle> particles = new ArrayList<>();
    private long gameTime;
    private boolean thundering;

    protected Level(boolean clientSide, RandomSource random) { f_46443_ = clientSide; f_46441_ = random; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320; }
    public long m_46467_() { return gameTime; }
    public boolean m_46470_() { return thundering; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public RandomSource m_213780_() { return f_46441_; }
    /**
     * Any non-air block above counts as cover here; the game reads sky light, so transparent
     * blocks above still leave open sky.
     */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < 320; y++) if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return false;
        return true;
    }
    /**
     * Records particles on both sides; the game's server level shows none.
     */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) { particles.add(new Particle(options, x, y, z)); }
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { if (!f_46443_) changed.add(pos); }
    public List<BlockPos> takeChanged() { List<BlockPos> list = new ArrayList<>(changed); changed.clear(); return list; }

    /**
     * No build-height check or neighbour updates here; the game returns false outside build height
     * and updates neighbours under flag 1.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        else if (old.m_155947_() && !old.m_60713_(state.m_60734_())) m_46747_(pos);
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, false);
        if (state.m_155947_()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (be != null) addBlockEntity(be, state);
            } else be.m_155250_(state);
        }
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        return true;
    }
    @SuppressWarnings("unchecked")
    private void addBlockEntity(BlockEntity be, BlockState state) {
        be.m_142339_(this);
        blockEntities.put(be.m_58899_(), be);
        var ticker = ((EntityBlock) state.m_60734_()).m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_());
        if (ticker != null) tickers.put(be, ticker);
        be.onLoad();
    }
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) { tickers.remove(be); be.m_7651_(); }
    }
    public void tick() {
        gameTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            var ticker = tickers.get(be);
            if (ticker != null && !be.m_58901_()) ticker.m_155252_(this, be.m_58899_(), be.m_58900_(), be);
        }
    }

    public boolean m_7967_(Entity entity) { return entities.add(entity); }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && box.m_82381_(e.m_20191_())) found.add(type.cast(e));
        return found;
    }
    /**
     * Samples about 64 points per block, hits any non-air block and always reports the up face;
     * the game traces exact shapes and gives the face struck.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, to = ctx.to;
        int steps = (int) Math.ceil(from.m_82554_(to) * 64) + 1;
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            Vec3 p = new Vec3(from.f_82479_ + (to.f_82479_ - from.f_82479_) * t, from.f_82480_ + (to.f_82480_ - from.f_82480_) * t, from.f_82481_ + (to.f_82481_ - from.f_82481_) * t);
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (pos.equals(last)) continue;
            last = pos;
            if (!m_8055_(pos).m_60795_()) return new BlockHitResult(p, Direction.UP, pos, false);
        }
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }
}
