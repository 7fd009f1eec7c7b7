// Stand-in for the game's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_;
    protected Player(Level level, UUID uuid) { super(level); f_19820_ = uuid; }
    public Inventory m_150109_() { return inventory; }
    @Override public float m_20192_() { return 1.62F; }
    public void m_5661_(Component message, boolean overlay) {}
    /**
     * Sets the menu to null; the game falls back to the inventory menu.
     */
    public void m_6915_() { f_36096_ = null; }
}
