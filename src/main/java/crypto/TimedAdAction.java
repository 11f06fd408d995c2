package crypto;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import dk.lantevik.ads.GlobalAdHolder;
import dk.lantevik.aircontrol.AirControlActivity;

/**
 * Waits on the UI thread for the first interstitial: the listener runs once an ad is loaded and at
 * least minDelay ms have passed, or when timeout ms have passed without one.
 */
public final class TimedAdAction implements Runnable {
	private static final int POLL_INTERVAL = 100;
	final AirControlActivity activity;
	final int minDelay;
	final int timeout;
	final Runnable listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long startTime = -1;

	public TimedAdAction(AirControlActivity activity, int minDelay, int timeout, AdTimeoutListener listener) {
		this.activity = activity;
		this.minDelay = minDelay;
		this.timeout = timeout;
		this.listener = listener;
	}

	private static boolean adLoaded() {
		final GlobalAdHolder holder = GlobalAdHolder.instance;
		return holder != null && holder.adController != null && holder.adController.isLoaded();
	}

	@Override
	public final void run() {
		final long now = SystemClock.uptimeMillis();
		if (startTime < 0) {
			startTime = now;
		}
		final long waited = now - startTime;
		if (activity.isFinishing()) {
			return;
		}
		if ((waited >= minDelay && adLoaded()) || waited >= timeout) {
			listener.run();
		} else {
			handler.postDelayed(this, POLL_INTERVAL);
		}
	}
}
