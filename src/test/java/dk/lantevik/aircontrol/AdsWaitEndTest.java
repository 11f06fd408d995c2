/*
 * Tests the dialogs shown when the ads wait ends: the message of the day, shown only when its
 * number is new, and version expiry, driven by minVersion and maxVersion against the app's
 * versionCode.
 */
package dk.lantevik.aircontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import crypto.AppSettings;
import crypto.GameStats;
import crypto.RemoteConfig;

import dk.lantevik.aircontrolhdfull.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The end of the ads wait: message of the day and version expiry, from the online properties. */
@RunWith(RobolectricTestRunner.class)
public class AdsWaitEndTest {
	private AirControlActivity game;

	/** Starts the game; the properties arrive as a fetch would bring them, before the wait ends. */
	private void start(int storedMessageNumber, String properties) {
		game = StartGame.launch();
		// The stored number is set before the update, so the check at the end of the wait compares
		// against it.
		GameStats.setMessageOfDayNumber(storedMessageNumber);
		RemoteConfig.instance.update(properties);
		StartGame.endAdsWait(game);
	}

	@Test
	public void aNewMessageOfTheDayShowsAndIsStored() {
		start(3, "messageOfDayNumber=4\nmessageOfDay=Hello pilots");
		Dialog motd = StartGame.dialog(game.getString(R.string.message_of_the_day_title));
		assertEquals("Hello pilots", ((TextView) motd.findViewById(R.id.messageOfTheDay)).getText().toString());
		// Showing the message stores its number, which hides it next time.
		assertEquals(4, GameStats.prefs.getInt("messageOfDayNumber", -1));
	}

	@Test
	public void aMessageOfTheDaySeenBeforeStaysHidden() {
		start(4, "messageOfDayNumber=4\nmessageOfDay=Hello pilots");
		assertNull(StartGame.dialog(game.getString(R.string.message_of_the_day_title)));
	}

	@Test
	public void aVersionAboveTheMinimumIsWarnedAndTheGameGoesOn() {
		int version = AppSettings.instance.versionCode;
		// For version code v, minVersion is v-1 and maxVersion is v, so the test expects only a
		// warning.
		start(-1, "minVersion=" + (version - 1) + "\nmaxVersion=" + version);
		AlertDialog expired = (AlertDialog) StartGame.dialog(game.getString(R.string.expired_title));
		assertEquals(game.getString(R.string.expired_pleaseupdate_warning), shadowOf(expired).getMessage());
		expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartGame.idle();
		assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
		// After the warning the game stays open and ready.
		assertFalse(game.isFinishing());
		assertTrue(game.gameReady);
	}

	@Test
	public void aVersionAtTheMinimumIsExpiredAndOkClosesTheGame() {
		// minVersion equal to v counts as expired, and closing the dialog finishes the activity.
		start(-1, "minVersion=" + AppSettings.instance.versionCode + "\nmaxVersion=0");
		AlertDialog expired = (AlertDialog) StartGame.dialog(game.getString(R.string.expired_title));
		assertNotNull(expired);
		assertEquals(game.getString(R.string.expired_pleaseupdate), shadowOf(expired).getMessage());
		expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartGame.idle();
		assertTrue(game.isFinishing());
	}
}
