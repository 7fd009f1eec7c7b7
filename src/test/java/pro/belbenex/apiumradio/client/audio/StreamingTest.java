/*
 * Tests the client streaming chain against a loopback HTTP server. It covers the radio screen's
 * Play and Stop buttons and SpatialAudioEngine following redirects, scaling by volume, pausing and
 * stopping. It also checks a 404 ending in ERROR with a chat message, and RadioStreamPlayer
 * waiting for a client volume. The static helpers are shared with SpatialMixTest: serve builds the
 * server, play brings a radio to PLAYING, newLine finds the mixer line it opened and peak samples
 * that line.
 */
package pro.belbenex.apiumradio.client.audio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import net.minecraft.core.BlockPos;
import pro.belbenex.apiumradio.TestWorld;
import standin.sound.StandInLine;
import standin.sound.StandInMixer;

class StreamingTest {
    static final BlockPos POS = new BlockPos(0, 64, 3);
    HttpServer http;
    final AtomicInteger requests = new AtomicInteger();

    /** Serves tone.mp3 looped, /redirect as a 302 to it, anything else as 404. */
    static HttpServer serve(AtomicInteger requests) throws Exception {
        byte[] tone = StreamingTest.class.getResourceAsStream("/tone.mp3").readAllBytes();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request gets a daemon thread from a cached pool, so a long tone response does not
        // hold up other requests.
        s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        s.createContext("/", ex -> {
            requests.incrementAndGet();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/redirect")) {
                // Points at this server's own /tone.mp3; -1 sends the 302 with no body.
                ex.getResponseHeaders().set("Location", url(s, "/tone.mp3"));
                ex.sendResponseHeaders(302, -1);
            } else if (path.equals("/tone.mp3")) {
                // Length 0 makes the body chunked, so the tone repeated 20 times streams with no
                // declared size; a client that hangs up early ends the write in the swallowed
                // exception.
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = ex.getResponseBody()) { for (int i = 0; i < 20; i++) out.write(tone); }
                catch (Exception closed) {}
            } else ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        s.start();
        return s;
    }

    static String url(HttpServer s, String path) { return "http://127.0.0.1:" + s.getAddress().getPort() + path; }

    static void await(String what, BooleanSupplier cond) throws InterruptedException {
        // Polls every 20 ms and fails after 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; !cond.getAsBoolean(); Thread.sleep(20))
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
    }

    /** The peak written over 0.25 s, after 0.5 s for the volume ramp. */
    static int peak(StandInLine line) throws InterruptedException {
        Thread.sleep(500);
        line.resetPeak();
        Thread.sleep(250);
        return line.peak();
    }

    /**
     * Assumes the newest mixer line is the one opened after the count was taken.
     */
    static StandInLine newLine(int before) throws InterruptedException {
        await("a new line", () -> StandInMixer.lines().size() > before);
        return StandInMixer.last();
    }

    /** A working radio set playing with its screen's Play button, once its antenna shows (20 ticks). */
    static void play(TestWorld w, BlockPos pos, String url) throws InterruptedException {
        w.workingRadio(pos, url);
        w.game.tick(20);
        assertTrue(w.game.press(w.button("Play")));
        w.game.tick();
        await("PLAYING", () -> RadioAudioManager.getPlayerStatus(pos) == SpatialAudioEngine.Status.PLAYING);
    }

    @BeforeEach void up() throws Exception { http = serve(requests); }
    @AfterEach void down() { http.stop(0); }

    @Test
    void playButtonStreamsTheStationToALine() throws Exception {
        TestWorld w = new TestWorld();
        int before = StandInMixer.lines().size();
        play(w, POS, url(http, "/tone.mp3"));
        StandInLine line = newLine(before);
        assertTrue(peak(line) > 3000);
        w.game.press(w.button("Stop"));
        w.game.tick();
        assertEquals(SpatialAudioEngine.Status.STOPPED, RadioAudioManager.getPlayerStatus(POS));
        await("line closed", () -> !line.isOpen());
    }

    @Test
    void engineFollowsRedirectScalesByVolumeAndPauses() throws Exception {
        int before = StandInMixer.lines().size();
        SpatialAudioEngine engine = new SpatialAudioEngine(POS, url(http, "/redirect"), null);
        engine.updateSpatial(1, 0);
        engine.start();
        await("PLAYING", () -> engine.getStatus() == SpatialAudioEngine.Status.PLAYING);
        StandInLine line = newLine(before);
        int full = peak(line);
        // At volume 1 the tone peaks at about 15600; halving the volume halves the peak, so
        // scaling on the samples is linear.
        assertEquals(15600, full, 1000);
        engine.updateSpatial(0.5f, 0);
        assertEquals(full / 2, peak(line), 800);
        engine.updateSpatial(0, 0);
        assertEquals(0, peak(line));

        engine.setPaused(true);
        // The first 100 ms lets a write in progress finish; then the written byte count must stay
        // frozen for 400 ms.
        Thread.sleep(100);
        long paused = line.bytesWritten();
        Thread.sleep(400);
        assertEquals(paused, line.bytesWritten());
        engine.setPaused(false);
        await("writing again", () -> line.bytesWritten() > paused);
        // Stopping while paused must still reach STOPPED and close the line.
        engine.setPaused(true);
        engine.stop();
        assertEquals(SpatialAudioEngine.Status.STOPPED, engine.getStatus());
        await("line closed", () -> !line.isOpen());
    }

    @Test
    void missingStreamEndsInErrorWithAChatMessage() throws Exception {
        TestWorld w = new TestWorld();
        SpatialAudioEngine engine = new SpatialAudioEngine(POS, url(http, "/gone"), null);
        engine.start();
        await("ERROR", () -> engine.getStatus() == SpatialAudioEngine.Status.ERROR);
        w.game.tick();
        // The error reaches chat only on the following client tick.
        assertTrue(w.game.player.messages.contains("Radio stream error: Exception: HTTP 404"), w.game.player.messages.toString());
    }

    @Test
    void streamPlayerWaitsForClientVolumeAndStops() throws Exception {
        RadioStreamPlayer player = new RadioStreamPlayer(POS, url(http, "/tone.mp3"), null);
        player.setVolume(1);
        Thread.sleep(300);
        // setVolume alone starts nothing: no request arrives within 300 ms.
        assertEquals(0, requests.get());
        assertEquals(RadioStreamPlayer.Status.STOPPED, player.getStatus());

        int before = StandInMixer.lines().size();
        player.setClientVolume(0.5f);
        await("PLAYING", () -> player.getStatus() == RadioStreamPlayer.Status.PLAYING);
        StandInLine line = newLine(before);
        // Client volume 0.5 becomes the line's gain: 20 × log10(0.5) is about -6.02 dB, while the
        // written samples keep a peak above 12000.
        await("gain -6 dB", () -> Math.abs(line.gain() + 6.02f) < 0.1f);
        assertTrue(peak(line) > 12000);
        player.stop();
        assertEquals(RadioStreamPlayer.Status.STOPPED, player.getStatus());
        await("line closed", () -> !line.isOpen());
    }
}
