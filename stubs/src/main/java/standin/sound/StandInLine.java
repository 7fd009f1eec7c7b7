// Stand-in for the sound device: a line that "plays" what it is given in real time.
package standin.sound;

import javax.sound.sampled.*;

/**
 * Plays nothing: written frames only fill a queue whose play position advances with wall-clock
 * time at the format's frame rate while started, and the loudest 16-bit sample is kept for peak(),
 * unlike a device line, which sends its data to hardware. Listeners are never told of open, start,
 * stop or close here, unlike Java Sound lines, which send those events.
 */
public class StandInLine implements SourceDataLine {
    private final Ctl gain = new Ctl(FloatControl.Type.MASTER_GAIN, -80, 6, "dB"), pan = new Ctl(FloatControl.Type.PAN, -1, 1, "");
    private AudioFormat format;
    private boolean open, running;
    private int bufferSize, peak;
    private long total, end, last;
    private double pos;

    StandInLine(AudioFormat format) { this.format = format; }

    static final class Ctl extends FloatControl {
        Ctl(Type t, float min, float max, String u) { super(t, min, max, 0.01f, -1, 0, u); }
        public synchronized void setValue(float v) { super.setValue(v); }
        public synchronized float getValue() { return super.getValue(); }
    }

    public synchronized long bytesWritten() { return total; }
    public synchronized int peak() { return peak; }
    public synchronized void resetPeak() { peak = 0; }
    public float gain() { return gain.getValue(); }
    public float pan() { return pan.getValue(); }

    private int queued() {
        long now = System.nanoTime();
        if (running && pos < end) {
            pos = Math.min(end, pos + (now - last) / 1e9 * format.getFrameRate());
            notifyAll();
        }
        last = now;
        return (int) (end - (long) pos) * format.getFrameSize();
    }

    private boolean await(long bytes) {
        try { wait(Math.max(1, (long) Math.ceil(bytes * 1000 / format.getFrameRate() / format.getFrameSize()))); return true; }
        catch (InterruptedException e) { Thread.currentThread().interrupt(); return false; }
    }

    public synchronized void open(AudioFormat f, int size) throws LineUnavailableException {
        if (!StandInMixer.SOURCE.isFormatSupported(f) || f.getFrameRate() <= 0) throw new IllegalArgumentException("unsupported " + f);
        if (open) return;
        int fs = f.getFrameSize();
        bufferSize = Math.max(fs, (size > 0 ? size : (int) f.getFrameRate() * fs) / fs * fs);
        format = f;
        pos = end = 0;
        open = true;
    }

    public void open(AudioFormat f) throws LineUnavailableException { open(f, -1); }
    public void open() throws LineUnavailableException { open(format); }

    public synchronized int write(byte[] b, int off, int len) {
        int fs = format.getFrameSize(), done = 0;
        if (len % fs != 0) throw new IllegalArgumentException("partial frame");
        while (open && done < len) {
            int n = Math.min(len - done, bufferSize - queued());
            if (n > 0) {
                for (int i = off + done; i < off + done + n; i += 2)
                    peak = Math.max(peak, Math.abs(format.isBigEndian() ? b[i] << 8 | b[i + 1] & 0xff : b[i + 1] << 8 | b[i] & 0xff));
                end += n / fs;
                total += n;
                done += n;
            } else if (!await(Math.min(len - done, bufferSize))) break;
        }
        return done;
    }

    /** As the device does: returns once the queue has played out or the line is closed, not on an interrupt. */
    public synchronized void drain() {
        boolean interrupted = Thread.interrupted();
        while (open && queued() > 0) {
            try { wait(10); } catch (InterruptedException e) { interrupted = true; }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }
    public synchronized void flush() { queued(); end = (long) pos; pos = end; notifyAll(); }
    public synchronized void start() { if (open) { queued(); running = true; notifyAll(); } }
    public synchronized void stop() { queued(); running = false; notifyAll(); }
    public synchronized boolean isRunning() { return running; }
    public synchronized boolean isActive() { return running && queued() > 0; }
    public synchronized void close() { open = running = false; flush(); }
    public synchronized boolean isOpen() { return open; }
    public synchronized AudioFormat getFormat() { return format; }
    public synchronized int getBufferSize() { return bufferSize; }
    public synchronized int available() { return open ? bufferSize - queued() : 0; }
    public synchronized long getLongFramePosition() { queued(); return (long) pos; }
    public int getFramePosition() { return (int) getLongFramePosition(); }
    public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1e6 / format.getFrameRate()); }
    public float getLevel() { return -1; }
    public Line.Info getLineInfo() { return StandInMixer.SOURCE; }
    public Control[] getControls() { return new Control[] {gain, pan}; }
    public boolean isControlSupported(Control.Type t) { return t == gain.getType() || t == pan.getType(); }
    public Control getControl(Control.Type t) {
        if (isControlSupported(t)) return t == pan.getType() ? pan : gain;
        throw new IllegalArgumentException("unsupported " + t);
    }
    public void addLineListener(LineListener l) {}
    public void removeLineListener(LineListener l) {}
}
