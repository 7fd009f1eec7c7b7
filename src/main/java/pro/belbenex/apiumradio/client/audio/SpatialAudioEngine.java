/*
 * Decodes an MP3 HTTP stream frame by frame with the JLayer Bitstream and Decoder on a daemon
 * thread. It writes the result to its own SourceDataLine as 16-bit little-endian PCM, applying
 * volume in software and pan through the line's PAN control. updateSpatial only sets targets: the
 * decode loop moves the volume toward its target per sample and the pan per frame. The line is
 * created from the first decoded frame, and cleanup closes it and clears isRunning and isStopping
 * so start() can run again. isPaused makes the loop idle without reading the stream and stops the
 * line.
 */
package pro.belbenex.apiumradio.client.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class SpatialAudioEngine {
    private final BlockPos radioPos;
    private final String urlString;
    private final Consumer<Status> statusCallback;

    private Thread playerThread;

    public enum Status {
        STOPPED, CONNECTING, PLAYING, ERROR
    }

    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    private final AtomicBoolean isStopping = new AtomicBoolean(false);
    /**
     * While set, the loop sleeps in 100 ms steps and reads nothing from the connection.
     */
    private final AtomicBoolean isPaused = new AtomicBoolean(false);
    private Status currentStatus = Status.STOPPED;

    /**
     * This stays null until the first frame is decoded. Frames are only decoded while unpaused, so
     * setPaused before that just records the flag.
     */
    private SourceDataLine line;
    private FloatControl panControl;
    /**
     * targetVolume and targetPan are written by the caller of updateSpatial and read by the decode
     * thread. currentVolume and currentPan are changed only by the decode thread. Volume starts at
     * 0, so output is silent until the first updateSpatial.
     */
    private float targetVolume = 0.0f;
    private float currentVolume = 0.0f;
    private float targetPan = 0.0f;
    private float currentPan = 0.0f;

    // Paramètres pour lissage
    private static final float PAN_FADE_SPEED = 0.05f;

    public SpatialAudioEngine(BlockPos pos, String url, Consumer<Status> statusCallback) {
        this.radioPos = pos;
        this.urlString = url;
        this.statusCallback = statusCallback;
    }

    public String getUrl() { return urlString; }
    public Status getStatus() { return currentStatus; }

    private void updateStatus(Status status) {
        this.currentStatus = status;
        if (statusCallback != null) {
            statusCallback.accept(status);
        }
    }

    public synchronized void start() {
        // The same guard as in RadioStreamPlayer.start(): a new thread starts only after the
        // previous one has cleared both flags in cleanup.
        if (isRunning.get() || isStopping.get()) return;
        isRunning.set(true);
        updateStatus(Status.CONNECTING);

        playerThread = new Thread(this::runPlayer);
        playerThread.setDaemon(true);
        playerThread.setName("RadioEngine-" + radioPos.m_123344_());
        playerThread.start();
    }

    /**
     * Per Java Sound, stopping a line halts output but keeps the queued data, so start() resumes
     * from where it paused.
     */
    public void setPaused(boolean paused) {
        if (isPaused.get() != paused) {
            isPaused.set(paused);
            if (line != null) {
                if (paused) {
                    line.stop();
                } else {
                    line.start();
                }
            }
        }
    }

    private void runPlayer() {
        InputStream in = null;
        HttpURLConnection connection = null;
        Bitstream bitstream = null;
        Decoder decoder = null;

        try {
            // 1. Connexion HTTP (User-Agent VLC)
            String currentUrl = urlString;
            int redirects = 0;
            while (true) {
                URL url = new URL(currentUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("User-Agent", "VLC/3.0.16 LibVLC/3.0.16");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setInstanceFollowRedirects(false);

                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_MOVED_TEMP ||
                        status == HttpURLConnection.HTTP_MOVED_PERM ||
                        status == 307) {
                    String newUrl = connection.getHeaderField("Location");
                    // A sixth redirect is not followed and ends as an error below.
                    if (newUrl != null && redirects < 5) {
                        currentUrl = new URL(url, newUrl).toString();
                        connection.disconnect();
                        redirects++;
                        continue;
                    }
                }
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + status);
                }
                break;
            }

            in = new BufferedInputStream(connection.getInputStream(), 65536); // Buffer large
            bitstream = new Bitstream(in);
            decoder = new Decoder();

            updateStatus(Status.PLAYING);

            // Initialisation Audio
            boolean lineInitialized = false;

            while (isRunning.get() && !isStopping.get()) {
                // --- PAUSE LOGIC ---
                if (isPaused.get()) {
                    // stop() interrupts the thread, which ends a paused stream at once and goes to
                    // cleanup.
                    try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                    continue; // On attend la fin de la pause sans générer de données
                }

                // --- DECODE LOGIC ---
                Header header = bitstream.readFrame();
                // A null header means the stream has ended: the loop exits and cleanup reports
                // STOPPED.
                if (header == null) break; // Fin du stream

                // Decode frame (MP3 -> PCM shorts)
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);

                // The line's format is fixed by the first frame's output rate and channel count,
                // for example 44100 Hz stereo.
                if (!lineInitialized) {
                    initAudioLine(decoder.getOutputFrequency(), decoder.getOutputChannels());
                    lineInitialized = true;
                }

                // Traitement Audio Spatial (Volume/Pan logiciel)
                if (output.getBufferLength() > 0) {
                    short[] samples = output.getBuffer();
                    int len = output.getBufferLength();

                    // Application des transitions fluides
                    updatePanControl();
                    
                    byte[] pcm = new byte[len * 2]; 
                    int idx = 0;

                    float startVol = currentVolume;
                    float endVol = targetVolume;
                    
                    // If we are close enough, just snap.
                    if (Math.abs(startVol - endVol) < 0.0001f) {
                        startVol = endVol;
                    }

                    // Use a local variable for iteration to allow checking limits
                    float vol = startVol;
                    
                    // Constant volume step per sample, to avoid clicks on sudden changes
                    float maxStep = 0.00005f;
                    
                    for (int i = 0; i < len; i++) {
                        // Move towards the target volume
                        if (vol < targetVolume) {
                            vol += maxStep;
                            if (vol > targetVolume) vol = targetVolume;
                        } else if (vol > targetVolume) {
                            vol -= maxStep;
                            if (vol < targetVolume) vol = targetVolume;
                        }
                        
                        short s = samples[i];
                        
                        // Applique le gain
                        int val = (int) (s * vol);

                        // Clamp
                        if (val > Short.MAX_VALUE) val = Short.MAX_VALUE;
                        if (val < Short.MIN_VALUE) val = Short.MIN_VALUE;

                        // Little Endian
                        pcm[idx++] = (byte) (val & 0xFF);
                        pcm[idx++] = (byte) ((val >>> 8) & 0xFF);
                    }
                    
                    // Keeping the reached volume lets the ramp continue across frames instead of
                    // restarting.
                    currentVolume = vol; // Save state
                    
                    if (line != null) {
                        // Per Java Sound, write blocks until the buffer has room, so decoding
                        // keeps pace with playback.
                        line.write(pcm, 0, pcm.length);
                    }
                }
                // This releases the current frame so the next readFrame moves on to the following
                // one.
                bitstream.closeFrame();
            }

        } catch (Throwable e) {
            // stop() sets isStopping before interrupting, so failures caused by stopping are not
            // reported as ERROR.
            if (!isStopping.get()) {
                updateStatus(Status.ERROR);
                e.printStackTrace();
                sendErrorToChat(e.getClass().getSimpleName() + ": " + e.getMessage());
            }
        } finally {
            cleanup(connection, in, bitstream);
        }
    }

    private void initAudioLine(int sampleRate, int channels) throws LineUnavailableException {
        // Signed 16-bit little-endian, matching the bytes built in runPlayer.
        AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false); // PCM_SIGNED, 16bit, Little Endian
        DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
        line = (SourceDataLine) AudioSystem.getLine(info);
        // 64 KB holds about 0.37 s of 44.1 kHz stereo 16-bit audio (176400 bytes per second).
        line.open(format, 65536); // Gros buffer (64KB)

        if (line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl gain = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
            // Keeping the mixer at 0 dB leaves the software gain as the only attenuation.
            gain.setValue(0.0f); // On gère le volume logiciellement, donc on met le Mixeur à 0dB (Pas d'atténuation)
        }
        if (line.isControlSupported(FloatControl.Type.PAN)) {
            // If PAN is not supported, panControl stays null and updatePanControl returns early,
            // so the pan has no effect.
            panControl = (FloatControl) line.getControl(FloatControl.Type.PAN);
        }
        line.start();
    }

    /**
     * Pan moves up to 0.05 per decoded frame toward the target while it is more than 0.01 from
     * it, and is clamped to -1..1.
     */
    private void updatePanControl() {
        if (line == null || panControl == null) return;
        // Interpolation douce du Pan
        if (Math.abs(currentPan - targetPan) > 0.01f) {
            if (currentPan < targetPan) currentPan = Math.min(targetPan, currentPan + PAN_FADE_SPEED);
            else currentPan = Math.max(targetPan, currentPan - PAN_FADE_SPEED);
            currentPan = Math.max(-1f, Math.min(1f, currentPan));
            panControl.setValue(currentPan);
        }
    }

    /**
     * Values are clamped before being stored: volume 1.4 becomes 1 and pan -2 becomes -1.
     */
    public void updateSpatial(float volume, float pan) {
            this.targetVolume = Math.max(0f, Math.min(1f, volume));
            this.targetPan = Math.max(-1f, Math.min(1f, pan));
    }

    /**
     * The line is left open here; the stream thread closes it in cleanup once it leaves its loop
     * or its pause sleep.
     */
    public synchronized void stop() {
        isStopping.set(true);
        isRunning.set(false);
        updateStatus(Status.STOPPED);
        if (playerThread != null) playerThread.interrupt();
    }

    /**
     * Clears both flags, after the line is closed, so the engine can be restarted. A running line
     * is drained before closing so audio already queued still plays out; a paused one would never
     * drain.
     */
    private void cleanup(HttpURLConnection conn, InputStream in, Bitstream bs) {
        try { if (bs != null) bs.close(); } catch (Exception ignored) {}
        try { if (in != null) in.close(); } catch (Exception ignored) {}
        if (conn != null) conn.disconnect();
        if (line != null) {
            if (!isPaused.get()) line.drain();
            line.close();
        }
        // ERROR remains the final status; any other ending reports STOPPED, even after stop() has
        // already done so.
        if (currentStatus != Status.ERROR) updateStatus(Status.STOPPED);
        isRunning.set(false);
        isStopping.set(false);
    }

    private void sendErrorToChat(String errorMsg) {
        Minecraft.m_91087_().execute(() -> {
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237110_("chat.apiumradio.error", errorMsg), false);
            }
        });
    }
}
