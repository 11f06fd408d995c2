package crypto;

import dk.lantevik.aircontrol.AirControlActivity;

/** The update and rate action: opens this game's market page. */
public final class OwnMarketPageTask implements Runnable {
	final AirControlActivity activity;

	public OwnMarketPageTask(AirControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MarketLauncher.open(activity);
	}
}
