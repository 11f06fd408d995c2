package crypto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens market pages.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Opens the url; without a market or browser on the device it only logs. */
    public static void openMarket(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log2.error("Market", "Could not open " + url, e);
        }
    }
}
