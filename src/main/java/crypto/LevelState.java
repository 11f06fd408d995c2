package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.highscore.HighscorePreferenceManager;

public final class LevelState {

	public final AirControlMap map;
	public final AircraftType[] targets;
	public final int[] spawnX;
	public final int[] spawnY;
	public final int[] spawnHeights;
	public final int maxRounds;
	public final int maxPassengers;
	public final int startDelays[];
	private final float spawnOffset;
	public double elapsed;
	public int landedCount;
	public int crashCount;
	public int currentX;
	public int currentY;
	public int currentHeight;
	public final int passengerTypes[];
	public int spawnCounter;
	public int cargoTypeCount;
	public int nextPlaneIndex;
	public boolean beginner;
	public boolean stopped;
	public AircraftType startTarget;
	public boolean waiting;
	SpawnPlacer spawner = new SpawnPlacer();

	public LevelState(AirControlMap airplanemap, float width, float height) {
		elapsed = 0d;
		landedCount = 0;
		crashCount = 0;
		cargoTypeCount = 2;
		spawnCounter = 0;
		beginner = false;
		startTarget = null;

		map = airplanemap;
		targets = airplanemap.planes;
		spawnX = airplanemap.getPlaneTypes();
		spawnY = airplanemap.getSpawnDelays();
		spawnHeights = airplanemap.getLevelDelays();
		maxRounds = airplanemap.getMaxPlanes();
		maxPassengers = airplanemap.getTimeLimit();
		startDelays = airplanemap.colors;
		// Spawns are inset from the corners by an eighth of the height; a height of 480 gives 60.
		spawnOffset = height / 8f;
		// These three arrays must each have at least one entry.
		currentX = spawnX[0];
		currentY = spawnHeights[0];
		currentHeight = spawnY[0];
		passengerTypes = airplanemap.getColors();

		// The player counts as a beginner below this verified score: 50 on cargo maps, 100
		// elsewhere.
		int lowScore = airplanemap.gameType == AirControlMap.GameType.CargoMap ? 50 : 100;
		if (HighscorePreferenceManager.getAllTimeGreatestScore(airplanemap.getNameHash()) < lowScore) {
			beginner = true;
		}
		if (airplanemap.getSpecialPlane() != null) {
			startTarget = airplanemap.getSpecialPlane();
			this.nextPlaneIndex = startTarget.firstLevel;
		} else {
			// -1 means the map has no special plane.
			nextPlaneIndex = -1;
		}
	}

	public final void spawnPlane(BallWorld context, AircraftType info) {
		// Avoids one twelfth of the perimeter on either side of the last two spawn spots.
		Ball ball = spawner.spawnAtSafePoint(info, context, spawnOffset, 0.083333336f);
		if (map.gameType == AirControlMap.GameType.CargoMap) {
			// Colour is drawn from 0 to cargoTypeCount - 1, starting with two kinds.
			ball.color = RandomHolder.colorRandom.nextInt(cargoTypeCount);
		}
	}
}
