/*
 * Reacts to a collision between two balls by playing the crash sound and, when neither ball was
 * already paused, taking one crash from the game's remaining count and scheduling game over after
 * a delay. Both balls are paused afterwards, so any later collision involving either of them costs
 * no further crash.
 */
package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.highscore.HighscorePreferenceManager;

public final class CollisionHandler implements CollisionListener {

	private final GamePlayScreen game;

	public CollisionHandler(GamePlayScreen game) {
		this.game = game;
	}

	@Override
	public final void onCollision(Ball ball, Ball other) {
		SoundManager.play(SoundManager.crashSound);
		if (!other.paused && !ball.paused) {
			game.crashesLeft.set(game.crashesLeft.get() - 1);
			int delay;
			// With verbose logging on, game over follows after only 1 ms.
			if (Log2.VERBOSE) {
				delay = 1;
			} else {
				delay = 500;
				// 4000 ms instead of 500 once the landed count exceeds the verified score minus
				// 100, e.g. 201 against 300.
				if (HighscorePreferenceManager.getAllTimeGreatestScore(AirControlMap.hashName(game.currentMap.getDisplayName())) - 100
						< game.landedCount.get()) {
					delay = 4000;
				}
			}
			// gameOverTime is an absolute wall-clock time; each counted crash sets it again from
			// the current time.
			game.gameOverTime = delay + System.currentTimeMillis();
		}
		other.paused = true;
		ball.paused = true;
	}
}
