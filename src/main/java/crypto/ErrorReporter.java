package crypto;

import android.util.Log;

/**
 * Reports errors that the game recovers from. No crash service is served, so they are logged.
 */
public final class ErrorReporter {
	private static final String TAG = "ErrorReporter";

	private ErrorReporter() {
	}

	public static void report(Throwable t) {
		Log.e(TAG, "reported: " + t, t);
	}

	/** For errors that should never happen, such as a failing audio system. */
	public static void reportUnexpected(Throwable t) {
		Log.e(TAG, "unexpected: " + t, t);
	}
}
