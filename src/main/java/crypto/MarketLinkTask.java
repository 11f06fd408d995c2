package crypto;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrolhdfull.R;

/**
 * Opens the market page of the full version that suits this screen size.
 */
public final class MarketLinkTask implements Runnable {
	final AirControlActivity activity;

	public MarketLinkTask(AirControlActivity aircontrolactivity) {
		activity = aircontrolactivity;
	}

	@Override
	public final void run() {
		// Masking with 15 keeps only the screen size bits; 3 is large and 4 is xlarge.
		String s;
		// large and xlarge screens are sent to the HD version
		if ((activity.getResources().getConfiguration().screenLayout & 15) >= 3) {
			s = activity.getResources().getString(R.string.market_url_prefix)
					+ activity.getResources().getString(R.string.hd_version_google_market_package_name);
		} else {
			s = activity.getResources().getString(R.string.market_url_prefix)
					+ activity.getResources().getString(R.string.packagename_fullversion);
		}
		ActivityUtils.openMarket(activity, s);
	}
}
