/*
 * Button handler that opens the market page of the package named by the full-version string
 * resource, then finishes the activity.
 */
package crypto;

import android.content.DialogInterface;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrolhdfull.R;

/** The license dialog's purchase button: opens the full version's market page. */
public final class PurchaseClickListener implements DialogInterface.OnClickListener {
	final AirControlActivity activity;

	public PurchaseClickListener(AirControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MarketLauncher.open(activity, R.string.packagename_fullversion);
		// Ends this activity once the market page has been started from it.
		activity.finish();
	}
}
