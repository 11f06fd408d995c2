/*
 * Float equality with an absolute tolerance: approxEquals(1.0, 1.05, 0.1) is true.
 */
package crypto;

public final class FloatUtil {
    private FloatUtil() {
    }

    public static boolean approxEquals(float a, float b, float tolerance) {
        return Math.abs(a - b) <= tolerance;
    }
}
