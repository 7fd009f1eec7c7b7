package pro.belbenex.apiumradio.util;

/**
 * Added to Parrot by ParrotMixin, so a playing radio can make nearby parrots dance.
 */
public interface ParrotDuck {
    /**
     * true starts or renews a dance; false stops it at once.
     */
    void apiumradio$setDancing(boolean dancing);
}
