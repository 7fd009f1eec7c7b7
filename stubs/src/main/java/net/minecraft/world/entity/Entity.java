// Stand-in for the game's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    protected UUID f_19820_ = UUID.randomUUID();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected Entity(Level level) { this.level = level; }
    public Level m_9236_() { return level; }
    public Vec3 m_20182_() { return position; }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    /**
     * Fixed at 0.5 here; the game derives eye height from entity size.
     */
    public float m_20192_() { return 0.5F; }
    public Vec3 m_146892_() { return position.m_82520_(0, m_20192_(), 0); }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public UUID m_20148_() { return f_19820_; }
    public Direction m_6350_() { return Direction.m_122364_(yRot); }
    /**
     * Always 0.6 by 1.8 here; the game sizes boxes per entity type.
     */
    public AABB m_20191_() { return new AABB(position.f_82479_ - 0.3, position.f_82480_, position.f_82481_ - 0.3, position.f_82479_ + 0.3, position.f_82480_ + 1.8, position.f_82481_ + 0.3); }
    public double m_20275_(double x, double y, double z) { double dx = position.f_82479_ - x, dy = position.f_82480_ - y, dz = position.f_82481_ - z; return dx * dx + dy * dy + dz * dz; }
}
