package crypto;

import android.content.res.Resources;

import dk.lantevik.opengl.GLRegistry;

/**
 * Pixel sizes of the map area and the ad view, and the lock ad layout runs under.
 */
public final class ScreenMetrics {
	private static final Object lock = new Object();

	private ScreenMetrics() {
	}

	public static Object getLock() {
		return lock;
	}

	/** Height of the GL surface in pixels. */
	public static int getMapHeightPixels() {
		return GLRegistry.glSettings != null ? GLRegistry.glSettings.longSide : 0;
	}

	/** A banner is at least 50 dp high. */
	public static int getMinAdHeight() {
		return Math.round(50 * Resources.getSystem().getDisplayMetrics().density);
	}

	/** Measured height of the ad view; no ad view is laid out in this build. */
	public static int getAdViewHeight() {
		return 0;
	}

	public static int getAdViewPadding() {
		return 0;
	}
}
