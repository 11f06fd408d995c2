package crypto;

import dk.lantevik.aircontrol.AirControlActivity;

/**
 * Runnable that shows the message of the day on the given activity.
 */
public final class ActivityRunnable implements Runnable {
	final AirControlActivity activity;

	public ActivityRunnable(AirControlActivity aircontrolactivity) {
		activity = aircontrolactivity;
	}

	@Override
	public final void run() {
		activity.showMessageOfTheDay();
	}
}
