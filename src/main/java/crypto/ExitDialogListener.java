package crypto;

import android.content.DialogInterface;

import dk.lantevik.aircontrol.AirControlActivity;

/** Dialog button listener that notifies the activity and finishes it unless the flag is set. */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
	final AirControlActivity activity;
	final boolean finishOnClick;

	public ExitDialogListener(AirControlActivity activity, boolean finishOnClick) {
		this.activity = activity;
		this.finishOnClick = finishOnClick;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		activity.postToUiThread();
		// The activity finishes only when finishOnClick is false; postToUiThread runs first in
		// either case.
		if (finishOnClick == false)
			activity.finish();
	}
}
