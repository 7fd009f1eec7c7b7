// Stand-in for the game's net.minecraft.world.entity.animal.Parrot.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Parrot extends LivingEntity {
    private boolean f_29348_;
    private BlockPos f_29349_;
    public Parrot(Level level) { super(level); }
    @Override public void m_8107_() { if (f_29349_ == null) f_29348_ = false; super.m_8107_(); }
}
