package crypto;

/**
 * Start-up step: creates the analytics reporter once per process.
 */
public final class StartupInit {
	private StartupInit() {
	}

	public static void start() {
		if (Analytics.instance == null) {
			Analytics.instance = new Analytics();
		}
	}
}
