package crypto;

import android.util.DisplayMetrics;

import dk.lantevik.resources.DisplayOrientation;

/**
 * Display values of the device and the game's identity for the highscore server.
 */
public final class DeviceConfig {
	/** This game's id on the highscore server. */
	private static final int GAME_ID = 1;

	public static DisplayOrientation orientation = DisplayOrientation.LANDSCAPE;

	private DeviceConfig() {
	}

	public static void apply(DisplayOrientation newOrientation) {
		orientation = newOrientation;
	}

	private static DisplayMetrics metrics() {
		return AppContext.context != null ? AppContext.context.getResources().getDisplayMetrics() : null;
	}

	/** The display density factor (1 at 160 dpi). */
	public static float density() {
		DisplayMetrics m = metrics();
		return m != null ? m.density : 1f;
	}

	/** The factor from dp to pixels of text and layout sizes. */
	public static float getDisplayScale() {
		return density();
	}

	public static float getSmallestWidthDp() {
		return AppContext.context != null ? AppContext.context.getResources().getConfiguration().smallestScreenWidthDp : 0f;
	}

	public static int getGameId() {
		return GAME_ID;
	}

	public static int getGameVersion() {
		return AppSettings.instance != null ? AppSettings.instance.versionCode : 0;
	}
}
