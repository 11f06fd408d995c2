package crypto;

import android.content.Context;

import dk.lantevik.aircontrol.AirControlActivity;

/** Starts the game once the splash image has been shown. */
public final class LoadImageListener implements Runnable {
	final Context context;
	final AirControlActivity target;

	public LoadImageListener(Context context, AirControlActivity target) {
		this.context = context;
		this.target = target;
	}

	@Override
	public final void run() {
		if (!target.isFinishing()) {
			AirControlActivity.initGame(target);
		}
	}
}
