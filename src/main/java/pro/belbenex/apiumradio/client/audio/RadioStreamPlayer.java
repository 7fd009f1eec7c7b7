/*
 * Plays an MP3 stream from a URL through the JLayer Player on a daemon thread and reports
 * CONNECTING, PLAYING, STOPPED or ERROR to a callback. start() opens the HTTP connection,
 * following redirects by hand. It then builds a JavaSoundAudioDevice and a Player and blocks in
 * play() until the stream ends or stop() closes the player. The effective volume is master times
 * client volume: the setters stop playback when it is 0.001 or less and start it when it is above
 * that. The gain reaches the device's line through reflection on its "source" field.
 */
package pro.belbenex.apiumradio.client.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.JavaSoundAudioDevice;
import javazoom.jl.player.Player;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class RadioStreamPlayer {
    private final BlockPos pos;
    private final String urlString;
    private Player playerInstance;
    private AudioDevice audioDeviceInstance;
    private Field sourceField;
    private Thread playerThread;

    public enum Status {
        STOPPED, CONNECTING, PLAYING, ERROR
    }

    /**
     * isRunning is set by start() and cleared by stop() or the worker's finally. isStopping is set
     * by stop() and cleared only in that finally, so start() refuses to run until the previous
     * worker has finished.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    private final AtomicBoolean isStopping = new AtomicBoolean(false);
    private Status currentStatus = Status.STOPPED;
    private final Consumer<Status> statusCallback;
    private float masterVolume = 1.0f;
    /**
     * Starting at 0 makes the effective volume 0, so checkPlaybackState never starts a stream
     * until setClientVolume gives it a positive value.
     */
    private float clientVolume = 0.0f;

    public RadioStreamPlayer(BlockPos pos, String url, Consumer<Status> statusCallback) {
        this.pos = pos;
        this.urlString = url;
        this.statusCallback = statusCallback;
    }
    public String getUrl() {
        return urlString;
    }

    public Status getStatus() {
        return currentStatus;
    }

    /**
     * Runs on whichever thread causes the change: the caller of start() or stop(), or the stream
     * thread for PLAYING, ERROR and the final STOPPED.
     */
    private void updateStatus(Status status) {
        this.currentStatus = status;
        if (statusCallback != null) {
            statusCallback.accept(status);
        }
    }

    public synchronized void start() {
        if (isRunning.get() || isStopping.get()) return;
        isRunning.set(true);
        updateStatus(Status.CONNECTING);

        playerThread = new Thread(() -> {
            HttpURLConnection connection = null;
            InputStream in = null;
            try {
                System.out.println("Belbenex Radio: Starting stream thread for " + urlString);

                // Logique de redirection
                String currentUrl = urlString;
                int redirects = 0;
                while (true) {
                    URL url = new URL(currentUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // The fixed User-Agent is set on every request, including each redirected one.
                    connection.setRequestProperty("User-Agent", "VLC/3.0.16 LibVLC/3.0.16");
                    // If connecting or reading the response takes longer than 10 s, an exception
                    // is thrown and the stream ends in ERROR.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setInstanceFollowRedirects(false);

                    int status = connection.getResponseCode();
                    System.out.println("Radio Belbenex: HTTP " + status + " for " + currentUrl);

                    if (status == HttpURLConnection.HTTP_MOVED_TEMP ||
                            status == HttpURLConnection.HTTP_MOVED_PERM ||
                            status == 307) {
                        String newUrl = connection.getHeaderField("Location");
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

                in = new BufferedInputStream(connection.getInputStream());

                // A stop() during connecting ends the thread here, before any audio device exists;
                // finally then clears the flags.
                if (isStopping.get()) { in.close(); return; }

                System.out.println("Radio Belbenex: Initializing AudioDevice");
                audioDeviceInstance = new JavaSoundAudioDevice();

                try {
                    // If this lookup fails, sourceField stays null and applyVolume does nothing,
                    // so playback keeps the device's own gain.
                    sourceField = JavaSoundAudioDevice.class.getDeclaredField("source");
                    sourceField.setAccessible(true);
                } catch (Exception e) {
                    System.err.println("Radio Belbenex: Could not access audio source field");
                }

                System.out.println("Radio Belbenex: Creating Player");
                playerInstance = new Player(in, audioDeviceInstance);
                // A stop() while the player was being created found none to close. Checked under
                // the lock stop() holds, so any later stop() finds the player.
                synchronized (RadioStreamPlayer.this) { if (isStopping.get()) return; }

                updateStatus(Status.PLAYING);
                System.out.println("Radio Belbenex: Playing Started");

                // applyVolume skips a null or closed line, so the gain is re-applied every 50 ms
                // while the stream runs and reaches the line once it is open. The loop ends when
                // stop() or the worker's finally clears the flags.
                Thread volumeEnforcer = new Thread(() -> {
                    while (isRunning.get() && !isStopping.get()) {
                        applyVolume();
                        try { Thread.sleep(50); } catch (InterruptedException e) { break; }
                    }
                });
                volumeEnforcer.setDaemon(true);
                volumeEnforcer.start();

                // This blocks until the stream ends or stop() closes the player; a natural end
                // reports STOPPED.
                playerInstance.play();
                if (!isStopping.get()) updateStatus(Status.STOPPED);

            } catch (Throwable e) {
                if (!isStopping.get()) {
                    updateStatus(Status.ERROR);

                    // Extraire la vraie cause pour le joueur
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    String msg = cause.getClass().getSimpleName() + ": " + cause.getMessage();

                    System.err.println("Radio Belbenex Error: " + msg);
                    e.printStackTrace();

                    sendErrorToChat(msg);
                }
            } finally {
                isRunning.set(false);
                isStopping.set(false);
                try { if (in != null) in.close(); } catch (Exception e) {}
                if (connection != null) connection.disconnect();
                // ERROR is kept as the final status; any other outcome reports STOPPED, even when
                // stop() already did.
                if (currentStatus != Status.ERROR) updateStatus(Status.STOPPED);
            }
        });

        playerThread.setDaemon(true);
        playerThread.setName("RadioStream-" + pos.m_123344_());
        playerThread.setContextClassLoader(null);
        playerThread.start();
    }

    /**
     * The flags are set before the player is closed. Any exception this causes on the stream
     * thread then sees isStopping and is not reported as ERROR. The interrupt reaches the thread
     * while it is still connecting.
     */
    public synchronized void stop() {
        isStopping.set(true);
        isRunning.set(false);
        updateStatus(Status.STOPPED);

        try {
            if (playerInstance != null) {
                playerInstance.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (playerThread != null && playerThread.isAlive()) {
            playerThread.interrupt();
        }
    }

    private void sendErrorToChat(String errorMsg) {
        // Must execute on main thread to access player
        Minecraft.m_91087_().execute(() -> {
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237110_("chat.apiumradio.error", errorMsg),
                    false
                );
            }
        });
    }

    public void setVolume(float volume) {
        this.masterVolume = volume;
        checkPlaybackState();
        applyVolume();
    }

    public void setClientVolume(float volume) {
        this.clientVolume = volume;
        checkPlaybackState();
        applyVolume();
    }

    /**
     * For example, master 0.5 and client 0.001 give 0.0005, which stops a running stream, while
     * master 1 and client 0.5 give 0.5, which starts one that is idle.
     */
    private void checkPlaybackState() {
        float effective = masterVolume * clientVolume;
        if (effective <= 0.001f) {
            if (isRunning.get() && !isStopping.get()) {
                stop();
            }
        } else {
            if (!isRunning.get() && !isStopping.get()) {
                start();
            }
        }
    }

    private void applyVolume() {
        if (audioDeviceInstance == null || sourceField == null) return;

        float effective = masterVolume * clientVolume;
        try {
            SourceDataLine line = (SourceDataLine) sourceField.get(audioDeviceInstance);
            if (line != null && line.isOpen() && line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                FloatControl gainControl = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);

                // Conversion du volume linéaire en dB
                float dB = (float) (Math.log(Math.max(effective, 0.0001f)) / Math.log(10.0) * 20.0);
                dB = Math.max(dB, gainControl.getMinimum());
                dB = Math.min(dB, gainControl.getMaximum());
                gainControl.setValue(dB);
            }
        } catch (Exception e) {
            // Ignorer
        }
    }

}
