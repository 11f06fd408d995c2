package crypto;

/**
 * The lock under which the global ad holder is replaced and set up.
 */
public final class AdLock {
    private static final Object LOCK = new Object();

    private AdLock() {
    }

    public static Object get() {
        return LOCK;
    }
}
