/*
 * Tests the preference activity on its own, outside the settings round trip. It finishes at once
 * when GLRegistry holds no activity. Otherwise it shows a fullscreen checkbox that reflects the
 * game's stored value and writes a changed value back when paused. setUp restarts process state,
 * and tearDown clears GLRegistry.activity so that no test leaves a running game for the next.
 */
package dk.lantevik.aircontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import crypto.GameServices;
import crypto.Preferences;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.highscore.HighscoreActivity;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.views.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private AirControlApplication app;

	@Before
	public void setUp() {
		app = ProcessReset.restart();
	}

	@After
	public void tearDown() {
		GLRegistry.activity = null;
	}

	@Test
	public void closesAtOnceWithoutARunningGame() {
		// Cleared explicitly, so this test does not depend on setUp's restart to leave no running
		// game.
		GLRegistry.activity = null;
		assertTrue(Robolectric.buildActivity(PreferenceActivity.class).setup().get().isFinishing());
	}

	@Test
	public void showsTheStoredFullscreenValueAndWritesBackTheChoice() {
		// any game activity stands for the running game
		GLRegistry.activity = Robolectric.buildActivity(HighscoreActivity.class).get();
		// The flag is written through GameServices under the game's key, then read through
		// Preferences by the resource key. The assertion below needs both to reach the same stored
		// value.
		GameServices.getInstance().setBoolean(GameActivity.fullscreenKey, false);
		ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
		PreferenceActivity screen = controller.get();
		assertFalse(screen.isFinishing());
		PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
		CheckBoxPreference box = (CheckBoxPreference) fragment.findPreference(app.getString(R.string.prefKeyFullscreen));
		assertNotNull(box);
		assertFalse(Preferences.getInstance().getBoolean(R.string.prefKeyFullscreen));

		box.setChecked(true);
		// Pausing is what commits the checkbox change. The following assertion reads it back
		// through GameServices.
		controller.pause();

		assertTrue(GameServices.getInstance().getBoolean(GameActivity.fullscreenKey));
		// a recreated screen gets its fragment back from the saved state
		PreferenceActivity again = Robolectric.buildActivity(PreferenceActivity.class).setup().recreate().get();
		assertNotNull(again.getFragmentManager().findFragmentById(android.R.id.content));
	}
}
