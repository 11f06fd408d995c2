package dk.lantevik.aircontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import crypto.GameManager;
import crypto.MainMenuScreen;
import crypto.MenuScreen;

import dk.lantevik.highscore.HighscorePreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The back key and touches of the running game. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dk.lantevik.highscore.HighscorePreferenceManager",
		shadows = BackKeyAndTouchTest.NoStoredScore.class)
public class BackKeyAndTouchTest {
	private AirControlActivity game;

	/**
	 * A game's start reads the best score, whose signature check rests on hidden strings and throws
	 * (HANDBOOK: Hidden strings). In this test alone that read answers "no score stored".
	 */
	@Implements(HighscorePreferenceManager.class)
	public static class NoStoredScore {
		@Implementation
		public static int getAllTimeGreatestScore(int scoreGroup) {
			return 0;
		}
	}

	@Before
	public void start() {
		game = StartGame.launch();
	}

	private void back() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void touchesReachTheGameOnlyAfterTheAdsWait() {
		StartGame.runUntil(() -> GameManager.instance().currentScreen instanceof MainMenuScreen, 0);
		StartGame.tap(game, "Start");
		StartGame.frames(10, 0);
		assertFalse(game.gameReady);
		assertTrue(GameManager.instance().currentScreen instanceof MainMenuScreen);
		StartGame.endAdsWait(game);
		StartGame.tap(game, "Start");
		StartGame.runUntil(() -> GameManager.instance().currentScreen == null, 16);
		assertTrue(GameManager.instance().inGameTransition);
	}

	@Test
	public void backInAGameAsksTheGameForItsMenu() {
		StartGame.endAdsWait(game);
		StartGame.tap(game, "Start");
		StartGame.runUntil(() -> GameManager.instance().currentScreen == null, 16);
		back();
		StartGame.runUntil(() -> GameManager.instance().currentScreen instanceof MenuScreen, 16);
		assertTrue(GameManager.instance().currentScreen instanceof MenuScreen);
		assertFalse(game.isFinishing());
	}

	@Test
	public void backOutsideAGameClosesTheGame() {
		StartGame.endAdsWait(game);
		back();
		assertTrue(game.isFinishing());
	}
}
