/*
 * Decides whether in-game ads show. At construction it pushes the stored ad-free flag to the
 * renderer registry, then registers a listener so that later remote config loads recompute the
 * same setting.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

public final class AdFreedomSettings {
	private final String adsPrefsName = "iads2";
	private final String adFreedomKey = "UnlockedIngameAdFreedom";
	private final String mapUnlockKey = "UnlockedMap";

	public final Preferences2 prefs = Preferences.getDefault();

	public AdFreedomSettings() {
		boolean hasSubscription = this.isAdFree();
		GLRegistry.setShowAds(!hasSubscription);
		// listen for remote config changes
		RemoteConfig.instance.addListener(new AdFreedomSettingsListener(
				AdFreedomSettings.this));

	}

	public final boolean isAdFree() {
		// A missing key counts as not ad-free.
		return prefs.getBoolean(adFreedomKey, false);
	}
}
