/*
 * Workbench block without properties or a ticker. Using it opens the RadioWorkbenchBlockEntity's
 * menu from the server, passing the position that RadioWorkbenchMenu's packet constructor uses to
 * find the client's block entity. The entity holds the card slots.
 */
package pro.belbenex.apiumradio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import pro.belbenex.apiumradio.block.entity.RadioWorkbenchBlockEntity;

public class RadioWorkbenchBlock extends Block implements EntityBlock {
    public RadioWorkbenchBlock(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof RadioWorkbenchBlockEntity workbench) {
            // The screen is opened only when f_46443_ is false and the block entity really is a
            // workbench, so any other entity at pos opens nothing.
            NetworkHooks.openScreen((ServerPlayer) player, workbench, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Starts empty; m_142466_ later restores the slots from the Inventory tag.
        return new RadioWorkbenchBlockEntity(pos, state);
    }
}
