package crypto;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The one-time notice on what the game stores on the device, with a link to its store page. OK
 * records that it was shown, so it appears only until then.
 */
public final class Links {
	public static String storeUrl = "market://details?id=dk.lantevik.aircontrolhdfull";

	private Links() {
	}

	public static void open(final Activity activity) {
		final Preferences2 preferences = Preferences.get();
		if (preferences.getBoolean("hasShownCookieDialog", false)) {
			return;
		}
		new AlertDialog.Builder(activity).
				setTitle("Your data").
				setMessage("The game keeps its settings, scores and statistics on this device.").
				setCancelable(false).
				setPositiveButton("OK", new CookieDialogListener(preferences)).
				setNeutralButton("Store page", new StoreLinkListener(activity)).
				show();
	}
}
