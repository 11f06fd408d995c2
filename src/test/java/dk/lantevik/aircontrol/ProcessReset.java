package dk.lantevik.aircontrol;

import org.robolectric.RuntimeEnvironment;

import crypto.Analytics;
import crypto.AppContext;
import crypto.AppSettings;
import crypto.GameServices;
import crypto.GameStats;
import crypto.Preferences;
import crypto.RemoteConfig;
import crypto.ShadowScoreRead;

/**
 * Test helper: Robolectric makes a new Application for each test but keeps static fields, so the
 * process singletons would still hold the first test's context and preferences. restart() clears
 * them and runs the Application's onCreate again, as a new process would.
 */
public final class ProcessReset {
	private ProcessReset() {
	}

	public static AirControlApplication restart() {
		AppSettings.instance = null;
		Preferences.instance = null;
		Preferences.initialized = false;
		Preferences.nonBackupablePrefs = null;
		Preferences.backupPrefs = null;
		GameServices.instance = null;
		GameStats.prefs = null;
		RemoteConfig.instance = null;
		AppContext.context = null;
		AppContext.rankNames = null;
		Analytics.instance = null;
		Analytics.prefix = Analytics.UNSET_PREFIX;
		ShadowScoreRead.best = 0;
		AirControlApplication app = (AirControlApplication) RuntimeEnvironment.getApplication();
		app.onCreate();
		return app;
	}
}
