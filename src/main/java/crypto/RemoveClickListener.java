package crypto;

import android.view.View;

import dk.lantevik.ads.LargeAdActivity;
import dk.lantevik.aircontrolhdfull.R;

/**
 * The "remove ads" button of the large-ad page: opens the market page of the ad-free version,
 * whose package name it is given.
 */
public final class RemoveClickListener implements View.OnClickListener {
    final LargeAdActivity activity;
    final String packageName;

    public RemoveClickListener(LargeAdActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.openMarket(activity, activity.getString(R.string.market_url_prefix) + packageName);
    }
}
