/*
 * Drives the rate-the-game dialog in a freshly launched game. gameOver follows the game-over path:
 * it submits a result, then runs RateGameTask directly on the test thread. One test checks after
 * which game over the dialog appears and that it does not come back. The other opens the dialog by
 * id and checks what each button does.
 */
package dk.lantevik.aircontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import crypto.GameResult;
import crypto.GameServices;
import crypto.RateGameTask;

import dk.lantevik.views.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rate dialog that game over asks for. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
	/**
	 * Dialogs are found by this exact title text, so changing the dialog's title string breaks
	 * both tests.
	 */
	private static final String TITLE = "Rate the Game?";
	private AirControlActivity game;

	@Before
	public void start() {
		game = StartGame.launch();
	}

	/** What game over does: counts the game, then asks for the dialog. */
	private void gameOver() {
		GameServices.getInstance().submit(GameActivity.current, GameResult.defaultResult);
		new RateGameTask(game).run();
	}

	@Test
	public void showsOnceFromThe35thGame() {
		// Seeds the game count with a single result. The next game over must not show the dialog,
		// and the one after must.
		GameServices.getInstance().submit(GameActivity.current, new GameResult(33));
		gameOver();
		assertNull(StartGame.dialog(TITLE));
		gameOver();
		AlertDialog rate = (AlertDialog) StartGame.dialog(TITLE);
		// The dialog is dismissed by hand. One more game over must then leave it closed, which is
		// the "once" in the test name.
		rate.dismiss();
		gameOver();
		assertFalse(rate.isShowing());
	}

	@Test
	public void rateOpensTheMarketPageAndNoThanksOnlyCloses() {
		// Opening the dialog by its id skips the game count, so only the buttons are under test.
		game.showDialog(AirControlActivity.Dialogs.RATE_THE_GAME_DIALOG.ordinal());
		AlertDialog rate = (AlertDialog) StartGame.dialog(TITLE);
		// The neutral button is the no-thanks choice. It must close the dialog without starting
		// any activity.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		StartGame.idle();
		assertFalse(rate.isShowing());
		assertNull(shadowOf(game).getNextStartedActivity());

		// Activity.showDialog reuses the dialog it created for the same id, so rate still refers
		// to the dialog now shown.
		game.showDialog(AirControlActivity.Dialogs.RATE_THE_GAME_DIALOG.ordinal());
		assertNotNull(StartGame.dialog(TITLE));
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartGame.idle();
		assertFalse(rate.isShowing());
		// The positive button starts an activity whose data is the market URL built from the
		// package name, and the game itself keeps running.
		assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
		assertFalse(game.isFinishing());
	}
}
