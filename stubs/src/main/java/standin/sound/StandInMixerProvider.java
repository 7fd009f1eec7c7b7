// Stand-in for the sound device: provides the one shared StandInMixer.
package standin.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class StandInMixerProvider extends MixerProvider {
    static final StandInMixer MIXER = new StandInMixer();

    public Mixer.Info[] getMixerInfo() { return new Mixer.Info[] {MIXER.getMixerInfo()}; }

    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info.equals(MIXER.getMixerInfo())) return MIXER;
        throw new IllegalArgumentException("unknown mixer " + info);
    }
}
