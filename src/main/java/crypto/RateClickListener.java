package crypto;

import android.content.DialogInterface;

import dk.lantevik.aircontrol.AirControlActivity;

/** Notifies the activity and dismisses the dialog when one of its buttons is clicked. */
public final class RateClickListener implements DialogInterface.OnClickListener {
	final AirControlActivity activity;

	public RateClickListener(AirControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// Every button notifies the activity, then dismisses; this listener never finishes the
		// activity.
		activity.postToUiThread();
		d.dismiss();
	}
}
