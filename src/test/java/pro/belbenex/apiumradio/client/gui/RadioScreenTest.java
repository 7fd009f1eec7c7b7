/*
 * Drives the radio's screen. It checks that the card supplies the station name and URL, and that
 * controls go inactive without an antenna or lamp and after lightning. It also checks that Play,
 * volume, Area, Notify and Stop reach the server and return to the client. Volume is tested at
 * both ends of its 0 to 15 range.
 */
package pro.belbenex.apiumradio.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.widget.ForgeSlider;

import pro.belbenex.apiumradio.TestWorld;
import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.client.audio.RadioAudioManager;
import pro.belbenex.apiumradio.client.audio.SpatialAudioEngine.Status;
import pro.belbenex.apiumradio.init.ItemInit;
import pro.belbenex.apiumradio.network.PacketHandler;
import pro.belbenex.apiumradio.network.packet.UpdateRadioPacket;

class RadioScreenTest {
    /**
     * Port 9 on loopback; no test here relies on a stream answering, so any of CONNECTING, PLAYING
     * or ERROR is accepted.
     */
    static final String URL = "http://127.0.0.1:9/none.mp3";
    final TestWorld world = new TestWorld();
    final BlockPos pos = new BlockPos(0, 64, 4);

    List<String> drawn() { return world.game.render(0, 0).strings; }

    boolean allInactive() {
        // Widgets whose label starts with "Speakers" are left out; every other widget must have
        // f_93623_ false.
        return world.game.widgets(AbstractWidget.class).stream().filter(w -> !w.m_6035_().getString().startsWith("Speakers")).noneMatch(w -> w.f_93623_);
    }

    @Test
    void theCardGivesTheStationAndTakingItOutClearsIt() {
        RadioBlockEntity radio = world.workingRadio(pos, URL);
        assertEquals("Test FM", radio.getStationName());
        // The URL is drawn cut short, ending in an ellipsis.
        assertTrue(drawn().containsAll(List.of("Test FM", "http://127.0.0.1:...")));
        world.game.takeFromSlot(3);
        world.game.tick();
        assertEquals("", radio.getStreamUrl());
        assertEquals("", world.clientRadio(pos).getStationName());
        assertTrue(drawn().contains("No Signal"));
    }

    @Test
    void controlsAreInactiveWithoutAntennaPartsOrWhenBroken() {
        RadioBlockEntity radio = world.workingRadio(pos, URL);
        world.game.tick(20);
        assertTrue(world.button("Play").f_93623_);
        // Removes the block at pos.m_7494_(), which world.antenna later restores.
        world.game.breakBlock(pos.m_7494_());
        world.game.tick(20);
        assertTrue(allInactive(), "no antenna");
        world.antenna(pos);
        // Slot 1 holds the lamp; controls stay inactive until it returns.
        world.game.takeFromSlot(1);
        world.game.tick(20);
        assertTrue(allInactive(), "no lamp");
        world.game.putInSlot(1, new ItemStack(ItemInit.LAMP.get()));
        world.game.tick(20);
        assertFalse(allInactive());
        radio.onLightningStrike();
        world.game.tick();
        assertTrue(allInactive(), "broken");
    }

    @Test
    void controlsReachTheServerAndComeBackToTheClient() {
        RadioBlockEntity radio = world.workingRadio(pos, URL);
        world.game.tick(20);
        assertTrue(world.game.press(world.button("Play")));
        world.game.tick();
        // One tick carries the press to the server and the new status back to the client's audio
        // manager.
        assertTrue(radio.isPlaying());
        assertTrue(List.of(Status.CONNECTING, Status.PLAYING, Status.ERROR).contains(RadioAudioManager.getPlayerStatus(pos)));
        // Play goes inactive once the radio plays.
        assertFalse(world.button("Play").f_93623_);
        world.game.widgets(ForgeSlider.class).get(0).setValue(12);
        world.game.press(world.button("Area"));
        world.game.press(world.button("Notify"));
        world.game.tick();
        assertEquals(12, radio.getVolume());
        assertTrue(radio.isShowArea());
        assertFalse(radio.isShowNotifications());
        assertEquals("Area: ON", world.button("Area").m_6035_().getString());
        world.game.press(world.button("Stop"));
        world.game.tick();
        assertFalse(radio.isPlaying());
        assertEquals(Status.STOPPED, RadioAudioManager.getPlayerStatus(pos));

        // Volume 20 arrives at the client as 15, and setVolume(-3) below gives 0, so the value is
        // clamped to 0..15; the last two flags set area off and notifications on.
        PacketHandler.sendToServer(new UpdateRadioPacket(pos, radio.getStreamUrl(), radio.getStationName(), true, true, 20, false, true));
        world.game.tick();
        RadioBlockEntity client = world.clientRadio(pos);
        assertEquals(15, client.getVolume());
        assertTrue(client.isMuted() && client.isPlaying() && !client.isShowArea() && client.isShowNotifications());
        radio.setVolume(-3);
        assertEquals(0, radio.getVolume());
    }
}
