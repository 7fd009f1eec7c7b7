/*
 * Registers the mod's three block entity types under the apiumradio namespace, each tied to one
 * block from BlockInit. The suppliers run only when Forge fills the block entity registry, which
 * comes after blocks, so the BlockInit .get() calls resolve by then. BLOCK_ENTITIES has to be
 * registered on the mod event bus for any entry to exist.
 */
package pro.belbenex.apiumradio.init;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.block.entity.RadioWorkbenchBlockEntity;
import pro.belbenex.apiumradio.block.entity.SpeakerBlockEntity;

public class BlockEntityInit {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "apiumradio");

    public static final RegistryObject<BlockEntityType<RadioBlockEntity>> RADIO_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("radio_be", () ->
                    BlockEntityType.Builder.m_155273_(RadioBlockEntity::new, BlockInit.RADIO_BLOCK.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<SpeakerBlockEntity>> SPEAKER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("speaker_be", () ->
                    BlockEntityType.Builder.m_155273_(SpeakerBlockEntity::new, BlockInit.SPEAKER_BLOCK.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<RadioWorkbenchBlockEntity>> RADIO_WORKBENCH_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("radio_workbench_be", () ->
                    BlockEntityType.Builder.m_155273_(RadioWorkbenchBlockEntity::new, BlockInit.RADIO_WORKBENCH_BLOCK.get())
                            .m_58966_(null));
}
