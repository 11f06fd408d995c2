package dk.lantevik.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Display;

import crypto.GameResult;
import crypto.GameServices;

/**
 * Base of the game's activities, with the keys of the values they keep in the game services
 * store.
 */
public abstract class GameActivity extends Activity {
	/** Games played: each game over adds one. */
	public static final GameServices.Key<GameResult> usageCountKey = new GameServices.Key<GameResult>("usageCount", GameResult.DEFAULT);
	/** The key that a finished game is submitted under: the usage count. */
	public static final GameServices.Key<GameResult> current = usageCountKey;
	/** The version code of the last start. */
	public static final GameServices.Key<Integer> lastVersionKey = new GameServices.Key<Integer>("lastVersion", Integer.valueOf(0));
	/** Preference key of the version code that was current at the first start. */
	public static final String firstStartVersionKey = "firstStartVersion";
	public static final GameServices.Key<Boolean> adsEnabledKey = new GameServices.Key<Boolean>("adsEnabled", Boolean.TRUE);
	public static final GameServices.Key<Boolean> fullscreenKey = new GameServices.Key<Boolean>("fullscreen", Boolean.TRUE);

	/** True until the main activity replaces the loading screen. */
	public static boolean loadingScreen = true;
	/** The display the game's screens are shown on. */
	public static Display display;

	public DensityConfig density;

	public static void setDisplay(Display newDisplay) {
		display = newDisplay;
	}

	public abstract Typeface getTypeface();

	/** The name this screen reports to analytics. */
	protected String getScreenName() {
		return getClass().getSimpleName();
	}
}
