package crypto;

/**
 * Start-up step run on the UI thread by the Application and the main activity: it records the UI
 * thread for ThreadChecks.
 */
public final class AppStartup {
	private AppStartup() {
	}

	public static void init() {
		ThreadChecks.uiThreadId = Thread.currentThread().getId();
	}
}
