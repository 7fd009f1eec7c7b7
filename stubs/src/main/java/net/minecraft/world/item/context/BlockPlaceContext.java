// Stand-in for the game's net.minecraft.world.item.context.BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final BlockPos pos;
    public BlockPlaceContext(Level level, Player player, BlockPos pos) { this.level = level; this.player = player; this.pos = pos; }
    public Level m_43725_() { return level; }
    public Player m_43723_() { return player; }
    public BlockPos m_8083_() { return pos; }
    public Direction m_8125_() { return player == null ? Direction.NORTH : player.m_6350_(); }
}
