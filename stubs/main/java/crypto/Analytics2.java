// Analytics stand-in (stubs/): Google Play Services is not served here; see the class comment below.
package crypto;

import android.app.Activity;

/**
 * Google-Analytics style events. Google Play Services is not served, so the tracker is disabled
 * and events are only logged.
 */
public final class Analytics2 {
	/** The activity that last sent a screen view. */
	public static Activity currentActivity;

	private Analytics2() {
	}

	public static boolean isEnabled() {
		return false;
	}

	public static void logEvent(String category, String action, String label, long value) {
		Log2.log("Analytics2", category + "/" + action + "/" + label + "=" + value);
	}
}
