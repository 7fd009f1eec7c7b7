/*
 * Speaker block with a horizontal FACING, default NORTH. Placing or removing it rescans radios
 * through NetworkManager, but only when a speaker appears or disappears, not when one speaker
 * state replaces another. Using it opens the speaker menu from the server. Only the client gets a
 * ticker, which calls SpeakerBlockEntity.clientTick.
 */
package pro.belbenex.apiumradio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import pro.belbenex.apiumradio.block.entity.SpeakerBlockEntity;
import pro.belbenex.apiumradio.init.BlockEntityInit;

/**
 * Faces the player who placed it; placing or breaking one rescans the radios its cables reach.
 */
public class SpeakerBlock extends Block implements EntityBlock {
    /**
     * Reuses HorizontalDirectionalBlock's property object, even though this class extends plain
     * Block. SpeakerBlock and RadioBlock states are therefore keyed by the same property.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public SpeakerBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        // When oldState already passes m_60713_(this), such as a speaker state changing only its
        // FACING, the rescan is skipped so radios are not rescanned for a mere state edit.
        if (!oldState.m_60713_(this)) NetworkManager.rescanRadios(level, pos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        super.m_6810_(state, level, pos, newState, moving);
        // The same rule on removal: a speaker replaced by another speaker state does not trigger a
        // rescan. Any other new block does.
        if (!newState.m_60713_(this)) NetworkManager.rescanRadios(level, pos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof SpeakerBlockEntity speaker) {
            NetworkHooks.openScreen((ServerPlayer) player, speaker, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SpeakerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The server and any other entity type get null, so no ticker runs there.
        return level.f_46443_ && type == BlockEntityInit.SPEAKER_BLOCK_ENTITY.get()
                ? (lvl, pos, st, be) -> SpeakerBlockEntity.clientTick(lvl, pos, st, (SpeakerBlockEntity) be) : null;
    }
}
