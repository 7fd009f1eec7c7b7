/*
 * Declares the mod's four blocks in a deferred block register, each built from fresh properties
 * with a map colour and a strength value. Construction waits inside suppliers, so no block exists
 * until Forge fires the registry event. Calling get() on these fields works only after that, which
 * BlockEntityInit and ItemInit rely on.
 */
package pro.belbenex.apiumradio.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pro.belbenex.apiumradio.block.CableBlock;
import pro.belbenex.apiumradio.block.RadioBlock;
import pro.belbenex.apiumradio.block.RadioWorkbenchBlock;
import pro.belbenex.apiumradio.block.SpeakerBlock;

public class BlockInit {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "apiumradio");

    /**
     * ItemInit reuses these ids for the block items; that is allowed because blocks and items live
     * in separate registries.
     */
    public static final RegistryObject<Block> RADIO_BLOCK = BLOCKS.register("radio",
            () -> new RadioBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(2.0F)));

    public static final RegistryObject<Block> SPEAKER_BLOCK = BLOCKS.register("speaker",
            () -> new SpeakerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.0F)));

    public static final RegistryObject<Block> CABLE_BLOCK = BLOCKS.register("cable",
            () -> new CableBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283930_)
                    .m_60978_(0.5F)));

    public static final RegistryObject<Block> RADIO_WORKBENCH_BLOCK = BLOCKS.register("radio_workbench",
            () -> new RadioWorkbenchBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.5F)));
}
