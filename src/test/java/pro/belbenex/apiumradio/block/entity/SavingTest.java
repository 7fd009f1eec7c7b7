/*
 * Round-trips radio and speaker block entities through their saved tags into fresh instances. It
 * checks that settings chosen in their screens survive and match the client's copies. The second
 * test shows that loading derives the parts flag, the card flag and the speaker list from current
 * inventory and cable state, not from stale tag values.
 */
package pro.belbenex.apiumradio.block.entity;

import static org.junit.jupiter.api.Assertions.*;
import static pro.belbenex.apiumradio.block.SpeakerNetworkTest.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.gui.widget.ForgeSlider;

import pro.belbenex.apiumradio.TestWorld;
import standin.Game;

class SavingTest {
    final TestWorld world = new TestWorld();
    final Game game = world.game;
    final BlockPos pos = at(0, 4), spk = at(2, 4);

    @Test
    void radioAndSpeakerStateSurvivesSaveAndLoadAndReachesTheClient() {
        cable(world, at(1, 4));
        SpeakerBlockEntity s = speaker(world, spk, true);
        game.type(game.widgets(EditBox.class).get(0), "Porch");
        // A speaker slider value of 4 reads back as custom volume 3 below.
        game.widgets(ForgeSlider.class).get(0).setValue(4);
        game.press(world.button("Speaker: ON"));
        RadioBlockEntity r = playing(world, pos);
        game.widgets(ForgeSlider.class).get(0).setValue(9);
        game.press(world.button("Area"));
        game.press(world.button("Notify"));
        game.tick();
        RadioBlockEntity lr = new RadioBlockEntity(pos, r.m_58900_());
        SpeakerBlockEntity ls = new SpeakerBlockEntity(spk, s.m_58900_());
        // Each pair's fresh copy must give back exactly the tag it loaded, and the client entity
        // at that position must produce the same tag.
        for (BlockEntity[] pair : new BlockEntity[][] {{r, lr}, {s, ls}}) {
            CompoundTag tag = pair[0].m_187482_();
            pair[1].m_142466_(tag);
            assertEquals(tag, pair[1].m_187482_());
            assertEquals(tag, game.client.m_7702_(pair[0].m_58899_()).m_187482_());
        }
        assertTrue(lr.isPlaying() && lr.isShowArea() && !lr.isShowNotifications() && lr.hasComponents() && lr.hasCard());
        assertEquals(List.of(9, game.player.m_20148_(), Set.of(spk)), List.of(lr.getVolume(), lr.getOwner(), lr.getConnectedSpeakers()));
        assertEquals(List.of("Porch", 3, false, true), List.of(ls.getCustomName(), ls.getCustomVolume(), ls.isEnabled(), ls.hasComponents()));
    }

    @Test
    void loadingRebuildsFlagsFromTheInventoryAndReplacesTheSpeakerList() {
        cable(world, at(1, 4));
        SpeakerBlockEntity s = speaker(world, spk, false);
        // loaded is built at the radio's position and fed the tag while parts, card and cable are
        // all present.
        RadioBlockEntity r = world.workingRadio(pos, URL), loaded = new RadioBlockEntity(pos, r.m_58900_());
        loaded.m_142466_(r.m_187482_());
        assertTrue(loaded.hasComponents() && loaded.hasCard() && loaded.getConnectedSpeakers().contains(spk));
        // Empties slots 1 and 3, the lamp and card slots the screen tests also use, and cuts the
        // cable before loading the same server tag again.
        game.takeFromSlot(1);
        game.takeFromSlot(3);
        game.breakBlock(at(1, 4));
        game.tick();
        loaded.m_142466_(r.m_187482_());
        assertFalse(loaded.hasComponents() || loaded.hasCard());
        assertEquals(Set.of(), loaded.getConnectedSpeakers());
        assertEquals(Set.of(), world.clientRadio(pos).getConnectedSpeakers());
        CompoundTag stale = s.m_187482_();
        // Forces HasComponents true on a speaker that has no parts; loading still leaves it
        // disabled.
        stale.m_128379_("HasComponents", true);
        SpeakerBlockEntity ls = new SpeakerBlockEntity(spk, s.m_58900_());
        ls.m_142466_(stale);
        assertTrue(ls.isDisabled());
    }
}
