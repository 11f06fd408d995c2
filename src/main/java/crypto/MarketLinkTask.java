/*
 * When run, builds a store address from a prefix resource and a package name, then opens it
 * through ActivityUtils.openMarket.
 */
package crypto;

import android.content.res.Configuration;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrolhdfull.R;

public final class MarketLinkTask implements Runnable {
	final AirControlActivity activity;

	public MarketLinkTask(AirControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String marketUrl;
		// large and xlarge screens are sent to the HD version
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			marketUrl = activity.getResources().getString(R.string.market_url_prefix)
					+ activity.getResources().getString(R.string.hd_version_google_market_package_name);
		} else {
			// Small, normal and undefined sizes all compare below LARGE and get the full-version
			// package.
			marketUrl = activity.getResources().getString(R.string.market_url_prefix)
					+ activity.getResources().getString(R.string.packagename_fullversion);
		}
		ActivityUtils.openMarket(activity, marketUrl);
	}
}
