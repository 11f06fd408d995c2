package crypto;

/**
 * Converts a time span for the ad events.
 */
public final class Durations {
    private Durations() {
    }

    /** Whole seconds in a span of milliseconds, rounded down. */
    public static int toSeconds(long millis) {
        return (int)(millis / 1000L);
    }
}
