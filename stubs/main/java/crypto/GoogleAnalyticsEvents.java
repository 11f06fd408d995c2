// Analytics stand-in (stubs/): Google Play Services is not served here; see the class comment below.
package crypto;

import android.app.Activity;

/**
 * Google-Analytics style events. Google Play Services is not served, so the tracker is disabled
 * and events are only logged.
 */
public final class GoogleAnalyticsEvents {
	/** The activity that last sent a screen view. */
	public static Activity currentActivity;

	private GoogleAnalyticsEvents() {
	}

	public static boolean isEnabled() {
		return false;
	}

	public static void logEvent(String category, String action, String label, long value) {
		Log2.log("GoogleAnalyticsEvents", category + "/" + action + "/" + label + "=" + value);
	}
}
