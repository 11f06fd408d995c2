/*
 * Cubic ease-in-out from `from` to `to` over a fixed 500 ms: times at or below 0 give `from`,
 * times at or above 500 give `to`, and time 250 gives the midpoint.
 */
package crypto;

public final class Easing {
	
    public static float easeInOut(float from, float to, float time) {
        if (time > 0f && time < 500f) {
            final float change = to - from;
            final float a = time / 250f;
            final float pos;
            if (a < 1) {
                pos = from + change / 2f * a * a * a;
            } else {
                final float b = a - 2f;
                pos = from + change / 2f * (b * b * b + 2);
            }
            return pos;
        } else if (time >= 500f) {
            return to;
        } else {
            return from;
        }
    }
}
