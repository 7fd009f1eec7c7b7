/*
 * Tests which parrots a playing radio and its enabled speakers make dance. It records what
 * apiumradio$setDancing last received in each 20-tick window while the radio's volume and the
 * speaker's state change.
 */
package pro.belbenex.apiumradio.block.entity;

import static org.junit.jupiter.api.Assertions.*;
import static pro.belbenex.apiumradio.block.SpeakerNetworkTest.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.gui.widget.ForgeSlider;

import pro.belbenex.apiumradio.TestWorld;
import pro.belbenex.apiumradio.util.ParrotDuck;
import standin.Game;

class ParrotDanceTest {
    /**
     * Implements ParrotDuck itself, so the radio's call lands here and only records the flag.
     */
    static class Dancer extends Parrot implements ParrotDuck {
        boolean dancing;
        Dancer(Level level, double x, double z) { super(level); m_6034_(x, 64, z); level.m_7967_(this); }
        public void apiumradio$setDancing(boolean dancing) { this.dancing = dancing; }
    }

    final TestWorld world = new TestWorld();
    final Game game = world.game;

    List<Boolean> after20(List<Dancer> parrots) {
        // Flags are cleared first, so a true value shows a call within these 20 ticks.
        parrots.forEach(p -> p.dancing = false);
        game.tick(20);
        return parrots.stream().map(p -> p.dancing).toList();
    }

    @Test
    void parrotsWithinFivePlusTwicePerVolumeOfAPlayingRadioAndItsEnabledSpeakersDance() {
        for (int x = 1; x < 12; x++) cable(world, at(x, 4));
        speaker(world, at(12, 4), true);
        world.workingRadio(at(0, 4), URL);
        // From the radio at (0, 4), the first parrot is 3 blocks away and the second 8; the third
        // is 8 from the speaker at (12, 4), and the fourth is far from both.
        List<Dancer> parrots = List.of(new Dancer(game.server, 0.5, 7.5), new Dancer(game.server, 0.5, 12.5),
                new Dancer(game.server, 20.5, 4.5), new Dancer(game.server, 0.5, -30));
        game.tick(20);
        assertEquals(List.of(false, false, false, false), after20(parrots), "stopped");
        assertTrue(game.press(world.button("Play")));
        assertEquals(List.of(true, true, true, false), after20(parrots));
        game.widgets(ForgeSlider.class).get(0).setValue(0);
        // At slider 0, only the parrot 3 blocks away still dances.
        assertEquals(List.of(true, false, false, false), after20(parrots));
        game.widgets(ForgeSlider.class).get(0).setValue(3);
        game.use(at(12, 4));
        assertTrue(game.press(world.button("Speaker: ON")));
        // At slider 3, the parrot 8 blocks from the radio dances again, while turning the speaker
        // off stops the one near it.
        assertEquals(List.of(true, true, false, false), after20(parrots));
    }
}
