package crypto;

/**
 * Small geometry helpers; angles in radians.
 */
public final class Geometry {
    private Geometry() {
    }

    public static float angle(float x1, float y1, float x2, float y2) {
        return GeomUtil.angle(x1, y1, x2, y2);
    }

    public static float angleBetween(float x1, float y1, float x2, float y2) {
        return GeomUtil.angle(x1, y1, x2, y2);
    }

    /** True if value lies within [lo, hi] on a ring of the given size (lo and hi may pass its ends). */
    public static boolean inWrappedRange(int lo, int value, int hi, int wrap) {
        if (wrap <= 0) {
            return lo <= value && value <= hi;
        }
        int offset = Math.floorMod(value - lo, wrap);
        return offset <= hi - lo;
    }
}
