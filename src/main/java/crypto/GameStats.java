package crypto;

/**
 * The game's statistics store ("AirControl" preferences): per-map landed planes, flight time and
 * most planes in the air, the map choice, the sound switch and the message-of-the-day number.
 */
public final class GameStats {
	public static Preferences2 prefs;

	private GameStats() {
	}

	public static void recordLaunch(int count) {
		prefs.putCount("launchCount", count);
	}

	public static void setMessageOfDayNumber(int number) {
		prefs.putInt("messageOfDayNumber", number);
	}

	/** Remembers the chosen map, so the next start opens it again. */
	public static void saveMapChoice(int mapId) {
		prefs.putInt("lastMapChoice", mapId);
	}

	public static int getMaxInAir(String mapName) {
		return prefs.getInt("maxInAir_" + mapName, 0);
	}
}
