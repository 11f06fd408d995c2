/*
 * Returns the premium play count stored under the preference key PREF_KEY_PREMIUM_PLAYSS.
 */
package crypto;

public final class PremiumPreferences {
	public static int getPremiumPlays() {
		return Preferences.getInstance().get("PREF_KEY_PREMIUM_PLAYSS").getValue();
	}
}
