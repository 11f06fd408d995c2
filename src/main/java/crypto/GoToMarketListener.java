package crypto;

import android.content.DialogInterface;

import dk.lantevik.aircontrol.AirControlActivity;

/** The message of the day's market button: opens the market link of the online properties. */
public final class GoToMarketListener implements DialogInterface.OnClickListener {
	final AirControlActivity activity;

	public GoToMarketListener(AirControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActivityUtils.openMarket(activity, RemoteConfig.instance.getMarketLink());
	}
}
