package crypto;

import dk.lantevik.util.AssertionErrorSdk19;

public final class Assertions {
    /**
     * Read once when the class initialises, whereas the methods below read DebugFlags.enabled on
     * every call.
     */
    public static final boolean ENABLED = DebugFlags.enabled;

    public static void assertTrue(boolean z) {
        if (DebugFlags.enabled && !z) {
            throw new AssertionErrorSdk19("Assertion failed");
        }
    }

    public static void assertEquals(Object obj, Object obj2) {
        // In debug mode obj must be non-null, because equals is called on it.
        if (DebugFlags.enabled && !obj.equals(obj2)) {
            throw new AssertionErrorSdk19("Assertion failed, not equal: 1: " + obj + ", 2: " + obj2);
        }
    }

    public static void assertTrueWithMessage(boolean z, String message) {
        if (DebugFlags.enabled && !z) {
            throw new AssertionErrorSdk19(message);
        }
    }
}
