/*
 * Recomputes ad visibility whenever remote config loads: ads show only when the user is not
 * ad-free and the remote "iads2" flag, which defaults to true, allows them.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

final class AdFreedomSettingsListener implements RemoteConfigListener {
	final AdFreedomSettings s;

	AdFreedomSettingsListener(AdFreedomSettings s) {
		this.s = s;
	}

	@Override
	public final void onSettingsLoaded(RemoteConfig config) {
		boolean iads2 = config.getBoolean("iads2", true);
		boolean newValue;
		newValue = !s.isAdFree() && iads2;

		GLRegistry.setShowAds(newValue);
	}
}
