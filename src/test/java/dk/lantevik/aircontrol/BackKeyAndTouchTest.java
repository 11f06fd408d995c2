/*
 * Tests that touches do nothing until the ads wait ends, that Start then begins a game with its
 * first HUD and counters, and that back outside a game finishes the activity.
 */
package dk.lantevik.aircontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import crypto.GameManager;
import crypto.GamePlayScreen;
import crypto.MainMenuScreen;
import crypto.ShadowScoreRead;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The back key and touches of the running game. Starting a game reads the verified best score,
 * whose signature uses hidden values and cannot be computed, so here that read stands in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dk.lantevik.highscore", shadows = ShadowScoreRead.class)
public class BackKeyAndTouchTest {
	private AirControlActivity game;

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
		// Ten frames after the tap, the menu is still shown and the game is not ready, so the tap
		// was dropped.
		StartGame.frames(10, 0);
		assertFalse(game.gameReady);
		assertTrue(GameManager.instance().currentScreen instanceof MainMenuScreen);
		StartGame.endAdsWait(game);
		StartGame.tap(game, "Start");
		StartGame.runUntil(() -> GameManager.instance().currentScreen == null, 16);
		GameManager manager = GameManager.instance();
		assertTrue(manager.inGame);
		GamePlayScreen play = (GamePlayScreen) manager.activeState;
		assertSame(manager.map, play.currentMap);
		// A new game starts with two HUD buttons, one crash left and no landings.
		assertEquals(2, play.getHudButtons().count);
		assertEquals(1, play.crashesLeft.get());
		assertEquals(0, play.landedCount.get());
	}

	@Test
	public void backOutsideAGameClosesTheGame() {
		StartGame.endAdsWait(game);
		back();
		// With no game running, back closes the activity.
		assertTrue(game.isFinishing());
	}
}
