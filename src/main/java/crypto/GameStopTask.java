/*
 * When its activity is running and not finishing, traces onStop, disconnects the game helper's API
 * client if it is connected, clears the connecting and resolving flags, and drops the helper's
 * activity reference.
 */
package crypto;

import dk.lantevik.gameservices.basegameutils.BaseGameActivity;

public final class GameStopTask implements Runnable {

	final BaseGameActivity activity;

	public GameStopTask(BaseGameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.running && !activity.isFinishing()) {
			activity.gameHelper.trace("onStop");
			if (activity.gameHelper.apiClient.isConnected()) {
				activity.gameHelper.apiClient.disconnect();
			}
			activity.gameHelper.connecting = false;
			activity.gameHelper.resolving = false;
			activity.gameHelper.activity = null;
		}
	}

}
