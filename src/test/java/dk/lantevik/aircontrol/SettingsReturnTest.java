/*
 * Covers the settings round trip from the main menu. @Before launches the game, waits out the ads
 * wait, taps Settings and captures the started-for-result request. Each test then builds the
 * preference activity from that intent, changes some preferences or none, and delivers RESULT_OK
 * back through receiveResult. The tests check whether the game replaces its menu screen, keeps it,
 * or restarts through the loading activity.
 */
package dk.lantevik.aircontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import crypto.GameManager;
import crypto.GameServices;
import crypto.GameStats;
import crypto.MainMenuScreen;
import crypto.Widget;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.views.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The settings screen, opened from the main menu, and what applies on return. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReturnTest {
	private AirControlActivity game;
	/**
	 * Holds the intent and request code the game used to open settings. Results are delivered
	 * against it so that the game's result handling sees its own request.
	 */
	private ShadowActivity.IntentForResult request;

	@Before
	public void openSettings() {
		game = StartGame.launch();
		StartGame.endAdsWait(game);
		StartGame.tap(game, "Settings");
		// The tap takes effect only after some frames, so frames run until a started-for-result
		// activity appears, moving the clock 16 ms each round.
		StartGame.runUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null, 16);
		request = shadowOf(game).getNextStartedActivityForResult();
		// The tests rely on request code 1 being the settings request.
		assertEquals(1, request.requestCode);
	}

	@Test
	public void soundAndLanguageChangesApplyOnReturn() {
		PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class, request.intent).setup().get();
		PreferenceFragment shown = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		CheckBoxPreference sound = (CheckBoxPreference) shown.findPreference(game.getString(R.string.prefKeySoundOn));
		assertTrue(sound.isChecked());
		// Two changes are made at once, sound off and a language value. The menu screen is
		// captured before the result so that a rebuilt screen can be detected by identity.
		sound.setChecked(false);
		((ListPreference) shown.findPreference("language")).setValue("en");
		settings.finish();
		Widget menu = GameManager.instance().currentScreen;

		// Delivering the result runs the game's return handling. The screen is replaced over later
		// frames, so runUntil waits for the current screen to change.
		shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, null);
		StartGame.runUntil(() -> GameManager.instance().currentScreen != menu, 16);
		// The unchecked box must reach the game's stats preferences as "sound" set to false.
		assertFalse(GameStats.prefs.getBoolean("sound", true));
		assertNotSame(menu, GameManager.instance().currentScreen);
		assertTrue(GameManager.instance().currentScreen instanceof MainMenuScreen);
		assertFalse(game.isFinishing());
	}

	@Test
	public void aVisitThatChangesNothingKeepsTheGameAsItIs() {
		PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class, request.intent).setup().get();
		PreferenceFragment shown = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		ListPreference language = (ListPreference) shown.findPreference("language");
		// English picked, then the device default again
		language.setValue(language.getEntryValues()[1].toString());
		// The net effect of the two calls is meant to be no change, so the return must not rebuild
		// the menu.
		language.setValue(language.getEntryValues()[0].toString());
		settings.finish();
		Widget menu = GameManager.instance().currentScreen;

		shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, null);
		// Five fixed frames are used instead of runUntil, because the expected outcome here is
		// that nothing happens.
		StartGame.frames(5, 16);
		assertSame(menu, GameManager.instance().currentScreen);
	}

	@Test
	public void anAdsSettingChangeRestartsThroughTheLauncher() {
		// Flips the stored ads flag so it differs from what the controller runs with. No
		// preference screen is built in this test.
		GameServices.get().setBoolean(GameActivity.adsEnabledKey, !game.controller.adsEnabled);
		shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, null);
		// The game finishes itself and starts the loading activity with NO_HISTORY set, so the
		// restart goes through startup again.
		assertTrue(game.isFinishing());
		Intent restart = shadowOf(game).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
	}
}
