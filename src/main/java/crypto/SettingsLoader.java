package crypto;

import dk.lantevik.highscore.HighscorePreferenceManager;

/**
 * Loads the settings store that the highscore screen reads (name, radius, scores, ranks).
 */
public final class SettingsLoader {
	private SettingsLoader() {
	}

	public static void init() {
		HighscorePreferenceManager.init();
	}
}
