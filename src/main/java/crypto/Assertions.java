package crypto;

import dk.lantevik.util.AssertionErrorSdk19;

public final class Assertions {
    /**
     * Read once when the class initialises, whereas the methods below read DebugFlags.enabled on
     * every call.
     */
    public static final boolean ENABLED = DebugFlags.enabled;

    public static void assertTrue(boolean condition) {
        if (DebugFlags.enabled && !condition) {
            throw new AssertionErrorSdk19("Assertion failed");
        }
    }

    public static void assertEquals(Object expected, Object actual) {
        // In debug mode expected must be non-null, because equals is called on it.
        if (DebugFlags.enabled && !expected.equals(actual)) {
            throw new AssertionErrorSdk19("Assertion failed, not equal: 1: " + expected + ", 2: " + actual);
        }
    }

    public static void assertTrueWithMessage(boolean condition, String message) {
        if (DebugFlags.enabled && !condition) {
            throw new AssertionErrorSdk19(message);
        }
    }
}
