/*
 * Dialog button handler that passes its url in an ACTION_VIEW intent, started from the game
 * activity, to whatever app can view it.
 */
package crypto;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import dk.lantevik.aircontrol.AirControlActivity;

/** Opens the message of the day's link. */
public final class OpenLinkListener implements DialogInterface.OnClickListener {
	final AirControlActivity activity;
	final String url;

	public OpenLinkListener(AirControlActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog and the button index are not used.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
