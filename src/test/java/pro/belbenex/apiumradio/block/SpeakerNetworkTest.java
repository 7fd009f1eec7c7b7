/*
 * Tests how radios find speakers. Cables and the radio block carry the connection but speakers do
 * not, the count stops at Config.maxSpeakers, and placing or breaking any piece rescans every
 * radio that shares it. Its static helpers at, speaker, playing, cable and URL are reused by the
 * other block tests through static imports.
 */
package pro.belbenex.apiumradio.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import pro.belbenex.apiumradio.Config;
import pro.belbenex.apiumradio.TestWorld;
import pro.belbenex.apiumradio.block.entity.*;
import pro.belbenex.apiumradio.client.gui.*;
import pro.belbenex.apiumradio.init.*;
import standin.Game;

public class SpeakerNetworkTest {
    public static final String URL = "http://127.0.0.1:9/none.mp3";
    final TestWorld world = new TestWorld();
    final Game game = world.game;
    /**
     * Tests change the static Config.maxSpeakers, so its start value is kept and put back after
     * each test; otherwise a lowered limit would leak into later tests.
     */
    final int max = Config.maxSpeakers;

    /**
     * Every position is at y 64; only x and z vary.
     */
    public static BlockPos at(int x, int z) { return new BlockPos(x, 64, z); }

    public static SpeakerBlockEntity speaker(TestWorld w, BlockPos pos, boolean parts) {
        w.place(pos, BlockInit.SPEAKER_BLOCK.get());
        w.game.tick();
        // With parts, this opens the speaker's menu and fills the coil and lamp; callers then type
        // into that still-open screen.
        if (parts) {
            w.game.use(pos);
            w.game.putInSlot(0, new ItemStack(ItemInit.COIL.get()));
            w.game.putInSlot(1, new ItemStack(ItemInit.LAMP.get()));
            w.game.tick();
        }
        return (SpeakerBlockEntity) w.game.server.m_7702_(pos);
    }

    public static RadioBlockEntity playing(TestWorld w, BlockPos pos) {
        RadioBlockEntity radio = w.workingRadio(pos, URL);
        // The 20 ticks run before Play is pressed, and the press must succeed.
        w.game.tick(20);
        assertTrue(w.game.press(w.button("Play")));
        w.game.tick();
        return radio;
    }

    public static void cable(TestWorld w, BlockPos... cables) { for (BlockPos p : cables) w.place(p, BlockInit.CABLE_BLOCK.get()); }

    Set<BlockPos> speakers(BlockPos radio) { return ((RadioBlockEntity) game.server.m_7702_(radio)).getConnectedSpeakers(); }

    @AfterEach
    void restore() { Config.maxSpeakers = max; }

    @Test
    void theSpeakersTabListsCabledSpeakersAndTheTabsSwitch() {
        cable(world, at(1, 4), at(2, 4));
        speaker(world, at(3, 4), true);
        // Types into the screen that the previous speaker call left open, naming the speaker at
        // (3, 4).
        game.type(game.widgets(EditBox.class).get(0), "Porch");
        speaker(world, at(1, 5), false);
        world.workingRadio(at(0, 4), URL);
        // The label shows the connected count over Config.maxSpeakers: two speakers of 8.
        assertEquals("Speakers (2/8)", world.button("Speakers").m_6035_().getString());
        game.press(world.button("Speakers"));
        game.tick();
        assertInstanceOf(RadioSpeakersScreen.class, game.minecraft.f_91080_);
        List<String> rows = game.render(0, 0).strings.stream().filter(s -> s.contains("[")).toList();
        assertEquals(2, rows.size());
        assertTrue(rows.contains("Porch [3, 64, 4]"));
        // The unnamed speaker without parts shows OFF, and its default number may be 1 or 2, since
        // row order is not fixed.
        assertTrue(rows.stream().anyMatch(s -> s.matches("Speaker [12] \\(OFF\\) \\[1, 64, 5\\]")));
        game.press(world.button("Radio"));
        game.tick();
        assertInstanceOf(RadioScreen.class, game.minecraft.f_91080_);
    }

    @Test
    void onlyCablesAndTheRadioCarryTheNetworkUpToMaxSpeakers() {
        world.place(at(0, 4), BlockInit.RADIO_BLOCK.get());
        cable(world, at(1, 4), at(2, 4));
        // (-1, 4) touches the radio and (3, 4) ends the cable, so both count; (4, 4) touches only
        // a speaker and (0, 6) touches nothing, so neither does.
        for (BlockPos p : List.of(at(-1, 4), at(3, 4), at(4, 4), at(0, 6))) speaker(world, p, false);
        assertEquals(Set.of(at(-1, 4), at(3, 4)), speakers(at(0, 4)));
        Config.maxSpeakers = 1;
        // This cable adds no speaker; placing it only triggers the rescan that applies the limit
        // of 1.
        cable(world, at(2, 3));
        assertEquals(1, speakers(at(0, 4)).size());
    }

    @Test
    void placingOrBreakingCablesAndSpeakersRescansEachRadioOnTheNetwork() {
        BlockPos a = at(0, 4), b = at(4, 4), s = at(2, 3);
        world.place(a, BlockInit.RADIO_BLOCK.get());
        world.place(b, BlockInit.RADIO_BLOCK.get());
        cable(world, at(1, 4), at(2, 4), at(3, 4));
        speaker(world, s, false);
        assertEquals(Set.of(s), speakers(a));
        assertEquals(Set.of(s), speakers(b));
        // Breaking (1, 4) cuts radio a off, while b on the other end keeps the speaker; putting
        // the cable back reconnects a.
        game.breakBlock(at(1, 4));
        assertEquals(Set.of(), speakers(a));
        assertEquals(Set.of(s), speakers(b));
        cable(world, at(1, 4));
        assertEquals(Set.of(s), speakers(a));
        game.breakBlock(s);
        // The tick lets the emptied set reach a's client copy.
        game.tick();
        assertEquals(Set.of(), speakers(b));
        assertEquals(Set.of(), world.clientRadio(a).getConnectedSpeakers());
    }
}
