/*
 * Checks the LED a radio shows as dust particles beside its block. It is red when stopped, muted
 * or without a card, yellow while connecting, green with notes while playing, and black with smoke
 * after lightning. A loopback HTTP server supplies a real tone and an endpoint that stays
 * unanswered until teardown. Each test changes the radio through packets and ticks, then reads ten
 * ticks of particles with watch.
 */
package pro.belbenex.apiumradio.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;

import pro.belbenex.apiumradio.TestWorld;
import pro.belbenex.apiumradio.client.audio.RadioAudioManager;
import pro.belbenex.apiumradio.client.audio.SpatialAudioEngine.Status;
import pro.belbenex.apiumradio.network.PacketHandler;
import pro.belbenex.apiumradio.network.packet.UpdateRadioPacket;

class RadioLedTest {
    final TestWorld world = new TestWorld();
    /**
     * Keeps /slow.mp3 blocked until teardown counts it down, so that request never completes
     * inside a test.
     */
    final CountDownLatch release = new CountDownLatch(1);
    final HttpServer http;

    RadioLedTest() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/tone.mp3", ex -> {
            try (InputStream in = getClass().getResourceAsStream("/tone.mp3"); var out = ex.getResponseBody()) {
                byte[] data = in.readAllBytes();
                ex.sendResponseHeaders(200, data.length);
                out.write(data);
            }
        });
        http.createContext("/slow.mp3", ex -> {
            // With no executor set, handlers run on the server's own thread, so this wait holds
            // the radio in CONNECTING; once released it answers 404 with no body.
            try { release.await(); } catch (InterruptedException ignored) { }
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        http.start();
    }

    /**
     * Counting down first frees any handler still waiting in /slow.mp3 before the server stops.
     */
    @AfterEach
    void stop() { release.countDown(); http.stop(0); }

    String url(String path) { return "http://127.0.0.1:" + http.getAddress().getPort() + path; }

    /** The LED's colour over the next 10 ticks, and whether notes rose from the radio. */
    String watch(BlockPos pos) throws InterruptedException {
        world.game.client.particles.clear();
        // The sleeps give the stream threads about 200 ms of real time across the ten ticks.
        for (int i = 0; i < 10; i++) { world.game.tick(); Thread.sleep(20); }
        List<Level.Particle> near = world.game.client.particles.stream()
                .filter(p -> Math.abs(p.x() - pos.m_123341_() - 0.5) < 1 && Math.abs(p.z() - pos.m_123343_() - 0.5) < 1).toList();
        // The last dust particle decides; if none spawned near the block, orElseThrow fails the
        // test.
        Vector3f c = near.stream().filter(p -> p.options() instanceof DustParticleOptions).map(p -> ((DustParticleOptions) p.options()).m_252837_()).reduce((a, b) -> b).orElseThrow();
        // For example, components (1, 1, 0) read yellow, (0, 1, 0) green, (1, 0, 0) red and all
        // zero black.
        String colour = c.x > 0 && c.y > 0 ? "yellow" : c.y > 0 ? "green" : c.x > 0 ? "red" : "black";
        if (near.stream().anyMatch(p -> p.options() == ParticleTypes.f_123762_)) colour += "+smoke";
        return near.stream().anyMatch(p -> p.options() == ParticleTypes.f_123758_) ? colour + "+notes" : colour;
    }

    void play(BlockPos pos, RadioBlockEntity radio, boolean muted) {
        // Sends playing on with the given mute flag at volume 5, with area and notifications off;
        // the tick delivers it.
        PacketHandler.sendToServer(new UpdateRadioPacket(pos, radio.getStreamUrl(), radio.getStationName(), true, muted, 5, false, false));
        world.game.tick();
    }

    @Test
    void theLedFollowsTheStream() throws Exception {
        BlockPos pos = new BlockPos(0, 64, 4);
        RadioBlockEntity radio = world.workingRadio(pos, url("/tone.mp3"));
        world.game.tick(20);
        assertEquals("red", watch(pos), "stopped");
        play(pos, radio, false);
        // Polls at most 100 times, about two seconds, for PLAYING; the next assertion reports a
        // timeout.
        for (int i = 0; i < 100 && RadioAudioManager.getPlayerStatus(pos) != Status.PLAYING; i++) { world.game.tick(); Thread.sleep(20); }
        assertEquals("green+notes", watch(pos));
        play(pos, radio, true);
        assertEquals("red", watch(pos), "muted");
        radio.onLightningStrike();
        world.game.tick();
        String broken = "";
        // Samples up to ten windows, stopping at the first that shows smoke.
        for (int i = 0; i < 10 && !broken.contains("smoke"); i++) broken = watch(pos);
        assertEquals("black+smoke", broken);
    }

    @Test
    void yellowWhileConnectingAndRedWithoutACard() throws Exception {
        BlockPos pos = new BlockPos(0, 64, 4);
        RadioBlockEntity radio = world.workingRadio(pos, url("/slow.mp3"));
        world.game.tick(20);
        play(pos, radio, false);
        assertEquals(Status.CONNECTING, RadioAudioManager.getPlayerStatus(pos));
        assertEquals("yellow", watch(pos));
        // Slot 3 holds the card: removing it turns the LED red although the client radio still
        // counts as playing.
        world.game.takeFromSlot(3);
        world.game.tick();
        assertEquals("red", watch(pos));
        assertTrue(world.clientRadio(pos).isPlaying());
    }
}
