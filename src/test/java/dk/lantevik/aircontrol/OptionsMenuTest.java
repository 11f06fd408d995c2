/*
 * Tests the options menu of the running game: the message-of-day, release-notes and sound items,
 * and the debug items, which appear only in debug builds with the debug menu on.
 */
package dk.lantevik.aircontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import crypto.AppContext;
import crypto.AppSettings;
import crypto.GameStats;
import crypto.RemoteConfig;

import dk.lantevik.aircontrolhdfull.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The options menu of the running game. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
	private AirControlActivity game;

	@Before
	public void start() {
		game = StartGame.launch();
		StartGame.endAdsWait(game);
	}

	private Menu menu() {
		// A new menu each time, created and then prepared, so titles and visibility show the
		// current state.
		Menu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		game.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void messageReleaseNoteAndSound() {
		Menu menu = menu();
		// With no message of the day, item 1 is hidden; items 4 and 5 exist only in debug builds.
		assertFalse(menu.findItem(1).isVisible());
		assertNull(menu.findItem(4));
		assertNull(menu.findItem(5));
		assertEquals(game.getString(R.string.menu_sound_effects_disable), menu.findItem(3).getTitle());
		game.onOptionsItemSelected(menu.findItem(3));
		assertFalse(GameStats.prefs.getBoolean("sound", true));
		// The sound item's title flips after the toggle.
		assertEquals(game.getString(R.string.menu_sound_effects_enable), menu().findItem(3).getTitle());

		// A message number that has not been seen makes item 1 visible.
		RemoteConfig.instance.update("messageOfDayNumber=2\nmessageOfDay=News");
		menu = menu();
		assertTrue(menu.findItem(1).isVisible());
		game.onOptionsItemSelected(menu.findItem(1));
		assertNotNull(StartGame.dialog(game.getString(R.string.message_of_the_day_title)));
		game.onOptionsItemSelected(menu.findItem(2));
		assertNotNull(StartGame.dialog("Release notes for version 3.82 ("
				+ game.getString(R.string.versionType) + ")"));
	}

	@Test
	public void debugBuildsToggleDebugAndTheDebugMenuMailsDebugInfo() {
		// A debug AppSettings and the debug menu flag add items 4 and 5.
		AppSettings.instance = new AppSettings(game, true);
		AppContext.debugMenu = true;
		boolean debug = AirControlActivity.debugMode;
		try {
			Menu menu = menu();
			game.onOptionsItemSelected(menu.findItem(4));
			assertEquals(!debug, AirControlActivity.debugMode);
			game.onOptionsItemSelected(menu.findItem(5));
			// The started intent wraps the mail intent in EXTRA_INTENT.
			Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("API='35'"));
		} finally {
			AppContext.debugMenu = false;
			AirControlActivity.debugMode = debug;
		}
	}
}
