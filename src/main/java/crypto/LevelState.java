/*
 * Holds a level's settings copied from a map, along with the counters that change while it runs.
 * The constructor takes the map's limit, delay and color arrays and starts each current value at
 * its array's first entry. It flags a beginner from the stored best score and schedules the
 * special plane, if any. spawnPlane leaves placement to a SpawnPlacer and, on cargo maps, gives
 * the new plane a random cargo color.
 */
package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.highscore.HighscorePreferenceManager;

public final class LevelState {

	public final AirControlMap map;
	public final AircraftType[] planes;
	public final int[] inAirLimits;
	public final int[] levelPauses;
	public final int[] spawnIntervals;
	public final int maxRounds;
	public final int timeLimit;
	public final int colors[];
	private final float spawnOffset;
	public double elapsed;
	public int landedCount;
	public int crashCount;
	public int inAirLimit;
	public int spawnInterval;
	public int levelPause;
	public final int colorJoinLevels[];
	public int spawnCounter;
	public int cargoTypeCount;
	public int nextSpecialLevel;
	public boolean beginner;
	public boolean stopped;
	public AircraftType specialPlane;
	public boolean waiting;
	SpawnPlacer spawner = new SpawnPlacer();

	public LevelState(AirControlMap map, float width, float height) {
		elapsed = 0d;
		landedCount = 0;
		crashCount = 0;
		cargoTypeCount = 2;
		spawnCounter = 0;
		beginner = false;
		specialPlane = null;

		this.map = map;
		planes = map.planes;
		inAirLimits = map.getInAirLimits();
		levelPauses = map.getSpawnDelays();
		spawnIntervals = map.getLevelDelays();
		maxRounds = map.getMaxPlanes();
		timeLimit = map.getTimeLimit();
		colors = map.colors;
		// The spawn margin is an eighth of the height; for example, a height of 480 gives 60.
		spawnOffset = height / 8f;
		// Index 0 of each array is read, so every array needs at least one entry.
		inAirLimit = inAirLimits[0];
		spawnInterval = spawnIntervals[0];
		levelPause = levelPauses[0];
		colorJoinLevels = map.getColorJoinLevels();

		// Beginner means a best score below 50 on cargo maps or below 100 on others; a best of 80
		// is a beginner only on a non-cargo map.
		int lowScore = map.gameType == AirControlMap.GameType.CargoMap ? 50 : 100;
		if (HighscorePreferenceManager.getAllTimeGreatestScore(map.getNameHash()) < lowScore) {
			beginner = true;
		}
		if (map.getSpecialPlane() != null) {
			specialPlane = map.getSpecialPlane();
			this.nextSpecialLevel = specialPlane.firstLevel;
		} else {
			// -1 means no special plane is scheduled.
			nextSpecialLevel = -1;
		}
	}

	public final void spawnPlane(BallWorld world, AircraftType type) {
		// 0.083333336 is 1/12, so the skip threshold is a twelfth of the border perimeter.
		Ball ball = spawner.spawnAtSafePoint(type, world, spawnOffset, 0.083333336f);
		if (map.gameType == AirControlMap.GameType.CargoMap) {
			// The color is drawn from 0 to cargoTypeCount - 1, so with the initial count of 2 it
			// is 0 or 1.
			ball.color = RandomHolder.colorRandom.nextInt(cargoTypeCount);
		}
	}
}
