/*
 * When run, asks the stored activity to show its message of the day.
 */
package crypto;

import dk.lantevik.aircontrol.AirControlActivity;

public final class MessageOfTheDayTask implements Runnable {
	final AirControlActivity activity;

	public MessageOfTheDayTask(AirControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showMessageOfTheDay();
	}
}
