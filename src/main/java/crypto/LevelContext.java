/*
 * Bundles the game screen, ball world and spawn limit of a level, and reads the taxi simulation
 * preference once at construction. spawnCount starts at 0 and is the only mutable field.
 */
package crypto;

import dk.lantevik.aircontrolhdfull.R;

public final class LevelContext {

	public final GamePlayScreen game;
	public final BallWorld world;
	public final int limit;
	public final boolean taxiSimulationEnabled;
	public int spawnCount;

	public LevelContext(GamePlayScreen game,
			BallWorld world,
			int spawnLimit) {
		this.game = game;
		this.world = world;
		this.limit = spawnLimit;
		this.taxiSimulationEnabled = Preferences.getInstance().getBoolean(R.string.prefKeyTaxiSimulation);
	}
}
