/*
 * Holds one activity so that running this Runnable calls that activity's onAdsFinished on the
 * calling thread.
 */
package crypto;

import dk.lantevik.aircontrol.AirControlActivity;

/** Ends the wait for ads. */
public final class AdTimeoutListener implements Runnable {
	final AirControlActivity activity;

	public AdTimeoutListener(AirControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.onAdsFinished();
	}
}
