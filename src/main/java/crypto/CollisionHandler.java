package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.highscore.HighscorePreferenceManager;

public final class CollisionHandler implements CollisionListener {

	private final GamePlayScreen game;

	public CollisionHandler(GamePlayScreen gameplayscreen) {
		game = gameplayscreen;
	}

	@Override
	public final void onCollision(Ball ball, Ball ball1) {
		SoundManager.play(SoundManager.crashSound);
		// Only a pair with neither ball paused is counted; pausing both below stops the pair from
		// counting again.
		if (!ball1.paused && !ball.paused) {
			GamePlayScreen gameplayscreen = game;
			gameplayscreen.remainingAircraft.set(game.remainingAircraft.get() - 1);
			int j;
			if (Log2.VERBOSE) {
				j = 1;
			} else {
				j = 500;
				// 4000 ms instead of 500 once pending launches exceed the verified score minus
				// 100, e.g. 201 against 300.
				if (HighscorePreferenceManager.getAllTimeGreatestScore(AirControlMap.hashName(game.currentMap.getDisplayName())) - 100
						< game.pendingLaunches.get()) {
					j = 4000;
				}
			}
			game.nextAdTime = j + System.currentTimeMillis();
		}
		ball1.paused = true;
		ball.paused = true;
	}
}
