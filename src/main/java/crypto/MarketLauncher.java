package crypto;

import android.app.Activity;

import dk.lantevik.aircontrolhdfull.R;

/**
 * Opens the market page of an app.
 */
public final class MarketLauncher {
    private MarketLauncher() {
    }

    /** The page of this app. */
    public static void open(Activity activity) {
        ActivityUtils.openMarket(activity, activity.getString(R.string.market_url_prefix) + activity.getPackageName());
    }

    /** The page of the app whose package name is the given string resource. */
    public static void open(Activity activity, int packageNameResId) {
        ActivityUtils.openMarket(activity, activity.getString(R.string.market_url_prefix) + activity.getString(packageNameResId));
    }
}
