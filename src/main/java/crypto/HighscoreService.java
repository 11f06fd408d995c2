package crypto;

/**
 * Start-up step of the highscore screen, run on the UI thread from its onCreate: like the
 * Application, it records the UI thread that the thread checks compare with.
 */
public final class HighscoreService {
	private HighscoreService() {
	}

	public static void init() {
		AppStartup.init();
	}
}
