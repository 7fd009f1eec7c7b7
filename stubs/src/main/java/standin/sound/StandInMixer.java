// Stand-in for the sound device: a mixer of StandInLine source lines for 16-bit signed PCM.
package standin.sound;

import java.util.*;
import javax.sound.sampled.*;

/**
 * Hands out StandInLine objects and keeps every one in a shared list for lines() and last(). It
 * counts as open from the start and its open and close do nothing, unlike a device mixer, which
 * stays closed until opened; listeners are ignored.
 */
public class StandInMixer implements Mixer {
    private static final List<StandInLine> LINES = new ArrayList<>();
    static final DataLine.Info SOURCE = new DataLine.Info(SourceDataLine.class,
            new AudioFormat[] {fmt(1, false), fmt(2, false), fmt(1, true), fmt(2, true)}, -1, -1);
    private static final Mixer.Info INFO = new Mixer.Info("Stand-in", "standin", "Stand-in for the sound device", "1") {};
    private static final Line.Info[] NONE = {};

    private static AudioFormat fmt(int ch, boolean big) {
        return new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, -1, 16, ch, 2 * ch, -1, big);
    }

    public static List<StandInLine> lines() { synchronized (LINES) { return List.copyOf(LINES); } }
    public static StandInLine last() { synchronized (LINES) { return LINES.isEmpty() ? null : LINES.get(LINES.size() - 1); } }

    public Line getLine(Line.Info info) throws LineUnavailableException {
        if (!isLineSupported(info)) throw new IllegalArgumentException("unsupported " + info);
        StandInLine line = new StandInLine(info instanceof DataLine.Info d && d.getFormats().length > 0
                ? d.getFormats()[0] : new AudioFormat(44100, 16, 2, true, false));
        synchronized (LINES) { LINES.add(line); }
        return line;
    }

    public boolean isLineSupported(Line.Info info) { return info != null && info.matches(SOURCE); }
    public int getMaxLines(Line.Info info) { return isLineSupported(info) ? -1 : 0; }
    public Mixer.Info getMixerInfo() { return INFO; }
    public Line.Info[] getSourceLineInfo() { return new Line.Info[] {SOURCE}; }
    public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? getSourceLineInfo() : NONE; }
    public Line.Info[] getTargetLineInfo() { return NONE; }
    public Line.Info[] getTargetLineInfo(Line.Info info) { return NONE; }
    public Line[] getSourceLines() { return lines().stream().filter(Line::isOpen).toArray(Line[]::new); }
    public Line[] getTargetLines() { return new Line[0]; }
    public void synchronize(Line[] lines, boolean sync) { throw new IllegalArgumentException("unsupported"); }
    public void unsynchronize(Line[] lines) {}
    public boolean isSynchronizationSupported(Line[] lines, boolean sync) { return false; }
    public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
    public void open() {}
    public void close() {}
    public boolean isOpen() { return true; }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type t) { return false; }
    public Control getControl(Control.Type t) { throw new IllegalArgumentException("unsupported " + t); }
    public void addLineListener(LineListener l) {}
    public void removeLineListener(LineListener l) {}
}
