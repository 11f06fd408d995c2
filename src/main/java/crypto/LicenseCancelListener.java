package crypto;

import android.content.DialogInterface;

import dk.lantevik.aircontrol.AirControlActivity;

/** The license dialog's OK button: an unlicensed game closes. */
public final class LicenseCancelListener implements DialogInterface.OnClickListener {
	final AirControlActivity activity;

	public LicenseCancelListener(AirControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
