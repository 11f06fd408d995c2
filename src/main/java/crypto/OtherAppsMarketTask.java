/*
 * When run, opens the store page named by the market_url_otherapps string, read through
 * AppContext.context rather than the stored activity.
 */
package crypto;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrolhdfull.R;

public final class OtherAppsMarketTask implements Runnable {
	final AirControlActivity activity;

	public OtherAppsMarketTask(AirControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ActivityUtils.openMarket(activity, AppContext.context.getString(
				R.string.market_url_otherapps));
	}
}
