/*
 * Prepares process-wide state before any activity runs: app settings and logging, debug tracing,
 * the toast context, startup hooks, the preference stores, the preferred locale, game services,
 * AppContext, game stats storage, highscore preferences and setting defaults. The steps run in
 * dependency order; for instance, preferences exist before applyLocale reads the language from
 * them.
 */
package dk.lantevik.aircontrol;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import crypto.AppStartup;
import crypto.AppSettings;
import crypto.AppContext;
import crypto.GameServices;
import crypto.DefaultGameServices;
import crypto.GameStats;
import crypto.StartupInit;
import crypto.Preferences;
import crypto.Preferences2;
import crypto.DebugTrace;
import crypto.ToastHelper;
import crypto.Log2;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.highscore.HighscorePreferenceManager;

public class AirControlApplication extends Application  {
	@Override
	public void onCreate() {
		super.onCreate();

		Context appContext = getBaseContext();
		// AppSettings is created only when no instance exists yet, and only then is its debug flag
		// copied to logging.
		AppSettings settings = AppSettings.instance;
		if (settings == null) {
			settings = new AppSettings(appContext, false);
			AppSettings.instance = settings;
			Log2.setDebugEnabled(settings.debugMode);
		}
		DebugTrace.init(appContext);
		ToastHelper.appContext = appContext;
		AppStartup.init();

		StartupInit.start();
		Preferences.initialized = true;
		// With initialized just set to true, this block runs only when no Preferences instance
		// exists; it creates the default store plus separate non-backupable and backup stores
		// named after the package.
		if (Preferences.instance == null || !Preferences.initialized) {
			final String packageName = appContext.getPackageName();
			Preferences.instance = new Preferences2(
					appContext.getApplicationContext(),
					appContext.getPackageName() + "_preferences", 
					PreferenceManager.getDefaultSharedPreferences(appContext), 
					true);
			Preferences.nonBackupablePrefs = Preferences.open(appContext, false, packageName + "_nonBackupablePrefs");
			Preferences.backupPrefs = Preferences.open(appContext, false, packageName + "_backup");
		} 

		AirControlActivity.applyLocale(appContext);

		if (!GameServices.isReady()) {
			GameServices.instance = new DefaultGameServices(appContext, true);
		}

		AppContext.init(appContext, false);

		GameStats.prefs = Preferences.open(appContext, true, "AirControl");
		HighscorePreferenceManager.init();
		// Clouds, effects, sound, taxi simulation, other games and fullscreen default to on; the
		// FPS display and fast-forward start default to off.
		Preferences.get().setDefault(R.string.prefKeyClouds, true);
		Preferences.get().setDefault(R.string.prefKeyEffects, true);
		Preferences.get().setDefault(R.string.prefKeyShowFPS, false);
		Preferences.get().setDefault(R.string.prefKeySoundOn, true);
		Preferences.get().setDefault(R.string.prefKeyStartFastForward, false);
		Preferences.get().setDefault(R.string.prefKeyTaxiSimulation, true);
		Preferences.get().setDefault(R.string.prefKeyOthergames, true);
		Preferences.get().setDefault(R.string.prefKeyFullscreen, true);
	}

}
