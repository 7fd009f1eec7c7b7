/*
 * Radio block with a horizontal facing property, default NORTH, whose placement state comes from
 * the context's m_8125_().m_122424_(). After placement it stores an owner on the RadioBlockEntity,
 * using the block opens the radio menu from the server, and every RadioBlockEntity gets a ticker
 * calling RadioBlockEntity.tick.
 */
package pro.belbenex.apiumradio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.init.BlockEntityInit;

/**
 * Faces the player who placed it, who becomes its owner; ticks on both sides.
 */
public class RadioBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public RadioBlock(Properties properties) {
        super(properties);
        // States built without a placement context face NORTH.
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // f_54117_ must be added here, or the default state and m_5573_ could not set it.
        builder.m_61104_(f_54117_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // An owner is only set when there is a placer and the entity is a RadioBlockEntity. A
        // block placed with no placer gets no owner.
        if (placer != null && level.m_7702_(pos) instanceof RadioBlockEntity radio) radio.setOwner(placer.m_20148_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the server opens the screen, passing pos so that RadioMenu's packet constructor can
        // find the client's block entity at the same position.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof RadioBlockEntity radio) {
            NetworkHooks.openScreen((ServerPlayer) player, radio, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RadioBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no f_46443_ check, unlike SpeakerBlock's ticker, so RadioBlockEntity.tick runs
        // on both sides.
        return type == BlockEntityInit.RADIO_BLOCK_ENTITY.get()
                ? (lvl, pos, st, be) -> RadioBlockEntity.tick(lvl, pos, st, (RadioBlockEntity) be) : null;
    }
}
