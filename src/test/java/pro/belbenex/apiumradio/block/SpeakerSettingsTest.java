/*
 * Tests the speaker screen end to end. Name, on/off and volume edits land on the server entity,
 * and the controls stay inactive until both coil and lamp are in. A speaker cabled to a playing
 * radio plays at its effective volume and shows particles.
 */
package pro.belbenex.apiumradio.block;

import static org.junit.jupiter.api.Assertions.*;
import static pro.belbenex.apiumradio.block.SpeakerNetworkTest.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.widget.ForgeSlider;

import pro.belbenex.apiumradio.TestWorld;
import pro.belbenex.apiumradio.block.entity.SpeakerBlockEntity;
import pro.belbenex.apiumradio.init.ItemInit;
import standin.Game;

class SpeakerSettingsTest {
    final TestWorld world = new TestWorld();
    final Game game = world.game;

    ForgeSlider slider() { return game.widgets(ForgeSlider.class).get(0); }

    /**
     * Counts f_123758_ particles east of x 1.5, which leaves out the radio block at x 0 and keeps
     * the speaker at x 2.
     */
    long notesAtSpeaker() { return game.client.particles.stream().filter(p -> p.options() == ParticleTypes.f_123758_ && p.x() > 1.5).count(); }

    @Test
    void theScreenSendsNameOnOffAndVolumeToTheServer() {
        SpeakerBlockEntity speaker = speaker(world, at(2, 4), true);
        EditBox name = game.widgets(EditBox.class).get(0);
        game.type(name, "H");
        // Each typed piece reaches the server before the next, and later text appends: "H" then
        // "all" gives "Hall".
        assertEquals("H", speaker.getCustomName());
        game.type(name, "all");
        assertEquals("Hall", speaker.getCustomName());
        // The label names the current state, so pressing "Speaker: ON" turns the speaker off.
        assertTrue(game.press(world.button("Speaker: ON")));
        assertTrue(speaker.isDisabled());
        game.press(world.button("Speaker: OFF"));
        assertTrue(speaker.isEnabled());
        slider().setValue(7);
        // Volume is the slider value minus one: 7 gives 6 and 0 gives -1.
        assertEquals(6, speaker.getCustomVolume());
        slider().setValue(0);
        assertEquals(-1, speaker.getCustomVolume());
    }

    @Test
    void withoutCoilAndLampTheControlsAreInactiveAndTheSpeakerSilent() {
        cable(world, at(1, 4));
        SpeakerBlockEntity speaker = speaker(world, at(2, 4), false);
        playing(world, at(0, 4));
        game.use(at(2, 4));
        game.putInSlot(0, new ItemStack(ItemInit.COIL.get()));
        // With only the coil in, the press, the typing and the slider all do nothing, and no
        // particles appear.
        game.tick(20);
        assertFalse(game.press(world.button("Speaker")));
        game.type(game.widgets(EditBox.class).get(0), "X");
        assertEquals("", speaker.getCustomName());
        // f_93623_ is false on the slider here and true on the button once the lamp is in.
        assertFalse(slider().f_93623_);
        assertTrue(speaker.isDisabled());
        assertEquals(0, notesAtSpeaker());
        game.putInSlot(1, new ItemStack(ItemInit.LAMP.get()));
        game.tick(20);
        assertTrue(world.button("Speaker").f_93623_);
        assertFalse(speaker.isDisabled());
        assertTrue(notesAtSpeaker() > 0);
    }

    @Test
    void aSpeakerOfAPlayingRadioPlaysAtItsEffectiveVolumeWithNotes() {
        cable(world, at(1, 4));
        speaker(world, at(2, 4), true);
        world.workingRadio(at(0, 4), URL);
        SpeakerBlockEntity client = (SpeakerBlockEntity) game.client.m_7702_(at(2, 4));
        game.tick(20);
        assertFalse(client.isPlaying);
        assertTrue(game.press(world.button("Play")));
        game.tick(20);
        assertTrue(client.isPlaying);
        // 5 with the slider untouched; setting the slider to 4 below gives 3, one less, as in the
        // first test.
        assertEquals(5, client.effectiveVolume);
        assertTrue(notesAtSpeaker() > 0);
        game.use(at(2, 4));
        slider().setValue(4);
        game.tick();
        assertEquals(3, client.effectiveVolume);
        game.use(at(0, 4));
        game.press(world.button("Stop"));
        // Stop reaches the client speaker within one tick.
        game.tick();
        assertFalse(client.isPlaying);
    }
}
