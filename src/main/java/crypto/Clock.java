package crypto;

import android.os.SystemClock;

import dk.lantevik.opengl.GLRegistry;

/** Game time in ms, advanced once per frame. */
public final class Clock {
	public float time;
	private static long last;

	public static void tick() {
		final long now = SystemClock.uptimeMillis();
		if (last != 0) {
			GLRegistry.clock.time += now - last;
		}
		last = now;
	}

	/** Forgets the last tick, so a pause does not count as game time. */
	public static void flush() {
		last = 0;
	}
}
