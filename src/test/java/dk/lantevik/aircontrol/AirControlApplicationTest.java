package dk.lantevik.aircontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import crypto.AppContext;
import crypto.AppSettings;
import crypto.GameServices;
import crypto.GameStats;
import crypto.Preferences;
import crypto.Preferences2;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.views.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class AirControlApplicationTest {

	@Test
	public void processSetupBuildsSettingsStoresAndDefaults() {
		AirControlApplication app = ProcessReset.restart();

		assertEquals(382, AppSettings.instance.versionCode);
		assertFalse(AppSettings.instance.debugMode);
		Preferences2 prefs = Preferences.get();
		// one store behind every accessor, over the file the settings screen writes
		assertSame(prefs, Preferences.getGame());
		assertSame(prefs, Preferences.getPurchaseStore());
		assertEquals(app.getPackageName() + "_preferences", prefs.getKey());
		assertTrue(prefs.getBoolean(R.string.prefKeySoundOn));
		assertTrue(prefs.getBoolean(R.string.prefKeyTaxiSimulation));
		assertFalse(prefs.getBoolean(R.string.prefKeyShowFPS));
		assertFalse(prefs.getBoolean(R.string.prefKeyStartFastForward));
		assertTrue(GameServices.isAvailable());
		assertTrue(GameServices.get().getFlag(GameActivity.adsEnabledKey));
		assertNotNull(AppContext.context);
		assertNotNull(AppContext.rankNames);
		GameStats.setMessageOfDayNumber(4);
		assertEquals(4, GameStats.prefs.getInt("messageOfDayNumber", -1));
	}

	@Test
	public void aNewProcessKeepsStoredValuesOverTheDefaults() {
		ProcessReset.restart();
		Preferences.get().putBoolean(R.string.prefKeySoundOn, false);
		GameServices.get().put(GameActivity.lastVersionKey, 381);
		GameStats.saveMapChoice(3);

		ProcessReset.restart();

		assertFalse(Preferences.get().getBoolean(R.string.prefKeySoundOn));
		assertEquals(381, GameServices.get().get(GameActivity.lastVersionKey).intValue());
		assertEquals(3, GameStats.prefs.getInt("lastMapChoice", 0));
	}

	@Test
	public void theStoredLanguageIsAppliedToTheResources() {
		AirControlApplication app = ProcessReset.restart();
		Preferences.get().putString(Preferences2.LANGUAGE_KEY, "da");

		ProcessReset.restart();

		assertEquals("da", app.getResources().getConfiguration().locale.getLanguage());
		assertEquals("da", Preferences.get().getSessionId());
	}
}
