/*
 * Measures what the player hears from a playing radio through the mixer line it opens. This covers
 * chat messages on entering and leaving range, loudness falling with distance and through blocks,
 * stereo pan from the player's facing, speakers relaying the station, and lines closing when
 * radios go. Each test starts with the radio at RADIO already playing the looped tone and keeps
 * its line. peakAt moves the player, ticks once and samples that line's peak.
 */
package pro.belbenex.apiumradio.client.audio;

import static org.junit.jupiter.api.Assertions.*;
import static pro.belbenex.apiumradio.client.audio.StreamingTest.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import pro.belbenex.apiumradio.TestWorld;
import pro.belbenex.apiumradio.init.BlockInit;
import pro.belbenex.apiumradio.init.ItemInit;
import standin.sound.StandInLine;
import standin.sound.StandInMixer;

class SpatialMixTest {
    static final BlockPos RADIO = new BlockPos(0, 64, 3);
    HttpServer http;
    TestWorld w;
    StandInLine line;

    @BeforeEach
    void up() throws Exception {
        http = serve(new AtomicInteger());
        w = new TestWorld();
        // Counting lines before play lets newLine pick out the one this radio opens.
        int before = StandInMixer.lines().size();
        play(w, RADIO, url(http, "/tone.mp3"));
        line = newLine(before);
    }

    @AfterEach void down() { http.stop(0); }

    int peakAt(double x, double z, float yRot) throws InterruptedException {
        w.game.moveTo(x, 64, z, yRot);
        w.game.tick();
        return peak(line);
    }

    /** The tone's peak at (1 - distance / 15) of a centred source: equal-power pan gives sqrt(0.5). */
    static double expected(double d) { return 15600 * (1 - Math.sqrt(d * d + 0.25) / 15) * Math.sqrt(0.5); }

    @Test
    void enteringAndLeavingMessagesUnlessNotificationsAreOff() {
        var messages = w.game.player.messages;
        assertTrue(messages.contains("Now playing: Test FM"), messages.toString());
        w.game.moveTo(0.5, 64, -20, 0);
        w.game.tick();
        assertEquals("Leaving radio range", messages.get(messages.size() - 1));
        w.game.moveTo(0.5, 64, 0.5, 0);
        w.game.tick();
        w.game.use(RADIO);
        // Notify toggles the notifications off; afterwards neither entering nor leaving range
        // posts a message.
        assertTrue(w.game.press(w.button("Notify")));
        w.game.tick();
        messages.clear();
        w.game.moveTo(0.5, 64, -20, 0);
        w.game.tick();
        w.game.moveTo(0.5, 64, 0.5, 0);
        w.game.tick();
        assertTrue(messages.stream().noneMatch(m -> m.startsWith("Now playing") || m.startsWith("Leaving")), messages.toString());
    }

    @Test
    void volumeFallsWithDistanceToSilencePastTheRange() throws Exception {
        // At d = 9, sqrt(81.25) / 15 is about 0.601, so 15600 × 0.399 × 0.707 gives about 4400,
        // allowed 12% either way; at 16 blocks the formula would be negative, so silence is
        // asserted instead.
        assertEquals(expected(9), peakAt(0.5, 3.5 - 9, 0), 0.12 * expected(9));
        assertTrue(peakAt(0.5, 3.5 - 14, 0) > 0);
        assertEquals(0, peakAt(0.5, 3.5 - 16, 0));
    }

    @Test
    void aBlockBetweenCutsTo30PercentButTheRadioItselfDoesNot() throws Exception {
        int clear = peakAt(0.5, 0.5, 0);
        assertEquals(expected(3), clear, 0.12 * expected(3));
        var stone = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft:stone")).m_49966_();
        // Two stone blocks at z = 2 fill the gap between the player at z = 0.5 and the radio at z
        // = 3.
        w.game.server.m_7731_(new BlockPos(0, 64, 2), stone, 3);
        w.game.server.m_7731_(new BlockPos(0, 65, 2), stone, 3);
        assertEquals(0.3 * clear, peakAt(0.5, 0.5, 0), 0.05 * clear);
    }

    @Test
    void panFollowsThePlayersFacing() throws Exception {
        w.game.moveTo(3.5, 64, 3.5, 0);
        w.game.tick();
        // From three blocks east of the radio, facing 0 puts it on the right and turning to 180
        // moves it to the left.
        await("pan right", () -> line.pan() > 0.9f);
        w.game.moveTo(3.5, 64, 3.5, 180);
        w.game.tick();
        await("pan left", () -> line.pan() < -0.9f);
    }

    @Test
    void anEnabledSpeakerCarriesTheStationOutOfTheRadiosRange() throws Exception {
        for (int x = 1; x <= 16; x++) w.place(new BlockPos(x, 64, 3), BlockInit.CABLE_BLOCK.get());
        BlockPos speaker = new BlockPos(17, 64, 3);
        w.place(speaker, BlockInit.SPEAKER_BLOCK.get());
        // The speaker at the end of 16 cables has no parts yet, and the radio is over 17 blocks
        // away, out of range.
        assertEquals(0, peakAt(17.5, 5.5, 0));
        w.game.use(speaker);
        // A coil in slot 0 and a lamp in slot 1 make the speaker work, lifting the peak above
        // 5000.
        w.game.putInSlot(0, new ItemStack(ItemInit.COIL.get()));
        w.game.putInSlot(1, new ItemStack(ItemInit.LAMP.get()));
        assertTrue(peakAt(17.5, 5.5, 0) > 5000);
    }

    @Test
    void streamsStopWhenTheRadioIsRemovedOrTheWorldIsLeft() throws Exception {
        BlockPos other = new BlockPos(0, 64, -3);
        int before = StandInMixer.lines().size();
        play(w, other, url(http, "/tone.mp3"));
        StandInLine otherLine = newLine(before);
        w.game.breakBlock(RADIO);
        w.game.tick();
        assertEquals(SpatialAudioEngine.Status.STOPPED, RadioAudioManager.getPlayerStatus(RADIO));
        await("line closed", () -> !line.isOpen());
        assertTrue(otherLine.isOpen());
        // Nulling f_91073_ and ticking closes the remaining line, the case the test name calls
        // leaving the world.
        w.game.minecraft.f_91073_ = null;
        w.game.tick();
        await("other line closed", () -> !otherLine.isOpen());
    }
}
