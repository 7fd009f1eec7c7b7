/*
 * Plain block whose two overrides run the superclass first and then NetworkManager.rescanRadios at
 * the cable's position. This makes the radios that the cable network reaches rescan their
 * speakers. Unlike SpeakerBlock, neither override compares the old and new state.
 */
package pro.belbenex.apiumradio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Carries the radio network; placing or breaking one rescans the radios its network reaches.
 */
public class CableBlock extends Block {
    public CableBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        NetworkManager.rescanRadios(level, pos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        super.m_6810_(state, level, pos, newState, moving);
        // rescanRadios walks from the neighbours of pos rather than from pos itself, so it still
        // works once this cable is gone. It also returns early when the level's f_46443_ is set.
        NetworkManager.rescanRadios(level, pos);
    }
}
