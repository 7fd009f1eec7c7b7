/*
 * Drives the radio workbench screen: programming a blank card with a typed name and URL, the
 * conditions for the Program button, and the fields filling from an already programmed card.
 * openWithCard places a bench, opens it and puts the given stack in input slot 0. The first
 * returned field is the name and the second is the URL.
 */
package pro.belbenex.apiumradio.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import pro.belbenex.apiumradio.TestWorld;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.ItemInit;
import pro.belbenex.apiumradio.item.RadioCardItem;

class WorkbenchScreenTest {
    final TestWorld world = new TestWorld();
    final BlockPos bench = new BlockPos(2, 64, 0);

    List<EditBox> openWithCard(ItemStack card) {
        world.place(bench, BlockInit.RADIO_WORKBENCH_BLOCK.get());
        world.game.tick();
        world.game.use(bench);
        // Slot 0 is the input; the tick lets the screen react to the card.
        world.game.putInSlot(0, card);
        world.game.tick();
        return world.game.widgets(EditBox.class);
    }

    @Test
    void programmingMovesTheCardToTheOutputWithTheTypedStation() {
        List<EditBox> fields = openWithCard(new ItemStack(ItemInit.RADIO_CARD.get()));
        world.game.type(fields.get(0), "Test FM");
        world.game.type(fields.get(1), "http://127.0.0.1:8000/a.mp3");
        world.game.tick();
        assertTrue(world.game.press(world.button("Program")));
        world.game.tick();
        ItemStack card = world.game.takeFromSlot(1);
        assertEquals("Test FM", RadioCardItem.getStationName(card));
        assertEquals("http://127.0.0.1:8000/a.mp3", RadioCardItem.getStationUrl(card));
        // The programmed item property reads 1 for the card in the output.
        assertEquals(1f, ItemProperties.m_117829_(ItemInit.RADIO_CARD.get(), new ResourceLocation("apiumradio", "programmed")).m_141951_(card, null, null, 0));
        // The input slot is left empty after programming.
        assertTrue(world.game.takeFromSlot(0).m_41619_());
    }

    @Test
    void programNeedsACardANameAndAUrl() {
        List<EditBox> fields = openWithCard(ItemStack.f_41583_);
        world.game.type(fields.get(0), "Test FM");
        world.game.tick();
        // Without a card in slot 0, the name field ignores typing.
        assertEquals("", fields.get(0).m_94155_(), "no card, no typing");
        world.game.putInSlot(0, new ItemStack(ItemInit.RADIO_CARD.get()));
        world.game.tick();
        world.game.type(fields.get(0), "Test FM");
        world.game.tick();
        assertFalse(world.game.press(world.button("Program")), "empty URL");
        // Any non-empty URL, even one letter, enables Program.
        world.game.type(fields.get(1), "u");
        world.game.tick();
        assertTrue(world.button("Program").f_93623_);
        // Output slot 1 refuses a stack put in from outside.
        assertFalse(world.game.putInSlot(1, new ItemStack(ItemInit.RADIO_CARD.get())), "the output takes nothing");
    }

    @Test
    void aProgrammedCardPrefillsTheFields() {
        List<EditBox> fields = openWithCard(TestWorld.card("Jazz", "http://127.0.0.1/j.mp3"));
        assertEquals("Jazz", fields.get(0).m_94155_());
        assertEquals("http://127.0.0.1/j.mp3", fields.get(1).m_94155_());
    }
}
