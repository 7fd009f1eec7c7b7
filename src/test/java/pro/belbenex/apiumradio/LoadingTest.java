/*
 * Checks in one pass what loading the mod registers: four blocks, eight items, the block entity
 * and menu types, and the creative tab's contents and order. It also checks the default config,
 * the screen factories, the renderers and the radio card's programmed property. A TestWorld is
 * built first, and every later lookup reads the registries after that start.
 */
package pro.belbenex.apiumradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import pro.belbenex.apiumradio.client.renderer.RadioRenderer;
import pro.belbenex.apiumradio.client.renderer.SpeakerRenderer;
import pro.belbenex.apiumradio.init.BlockEntityInit;
import pro.belbenex.apiumradio.init.CreativeTabInit;
import pro.belbenex.apiumradio.init.ItemInit;
import pro.belbenex.apiumradio.init.MenuInit;
import standin.Game;

class LoadingTest {
    @Test
    void theLoaderRegistersEverythingTheModDeclares() {
        new TestWorld();
        for (String block : List.of("radio", "speaker", "cable", "radio_workbench")) {
            assertNotNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("apiumradio", block)), block);
        }
        for (String item : List.of("radio", "speaker", "cable", "radio_workbench", "coil", "lamp", "resonator", "radio_card")) {
            assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("apiumradio", item)), item);
        }
        // Counts the whole registry, so it expects three block entity types for four blocks, and
        // any extra type registered anywhere fails the test.
        assertEquals(3, ForgeRegistries.BLOCK_ENTITY_TYPES.getValues().size());
        assertEquals(4, ForgeRegistries.MENU_TYPES.getValues().size());
        // Compared as a list, so order matters: the tab shows the blocks first and the radio card
        // before coil, lamp and resonator, unlike the item list above.
        assertEquals(List.of("radio", "speaker", "cable", "radio_workbench", "radio_card", "coil", "lamp", "resonator"),
                CreativeTabInit.RADIO_TAB.get().m_261235_().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).toList());
        assertEquals(Game.CREATIVE_MODE_TABS.getValue(new ResourceLocation("apiumradio", "radio_tab")), CreativeTabInit.RADIO_TAB.get());
        assertEquals("minecraft:lightning_rod", Config.antennaBlockId);
        assertEquals(8, Config.maxSpeakers);

        for (var menu : List.of(MenuInit.RADIO_MENU, MenuInit.RADIO_SPEAKERS_MENU, MenuInit.SPEAKER_MENU, MenuInit.RADIO_WORKBENCH_MENU)) {
            // Only presence is checked, so the null and 0 arguments just satisfy the signature.
            assertEquals(true, MenuScreens.getScreenFactory(menu.get(), null, 0, null).isPresent(), menu.getId().toString());
        }
        var renderers = BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context());
        // Only the radio and speaker entity types are checked for renderers, each by its exact
        // class.
        assertEquals(RadioRenderer.class, renderers.get(BlockEntityInit.RADIO_BLOCK_ENTITY.get()).getClass());
        assertEquals(SpeakerRenderer.class, renderers.get(BlockEntityInit.SPEAKER_BLOCK_ENTITY.get()).getClass());
        var programmed = ItemProperties.m_117829_(ItemInit.RADIO_CARD.get(), new ResourceLocation("apiumradio", "programmed"));
        // A blank card reads 0, and a card holding an empty URL reads 1, because having the URL
        // key alone counts as programmed.
        assertEquals(0f, programmed.m_141951_(new ItemStack(ItemInit.RADIO_CARD.get()), null, null, 0));
        assertEquals(1f, programmed.m_141951_(TestWorld.card("A", ""), null, null, 0));
    }
}
