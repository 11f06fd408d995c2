package crypto;

import dk.lantevik.ads.LargeAdActivity;

/**
 * Listens to the items of the large-ad page: the page closes with its ad.
 */
public final class AdEventListener implements AdListener {
    final LargeAdActivity activity;

    public AdEventListener(LargeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }

    @Override
    public void onAdOpened() {
    }
}
