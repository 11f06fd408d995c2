package crypto;

import dk.lantevik.ads.AdSet;
import dk.lantevik.views.GameEventActivity;

/**
 * The interstitial of the ad holder. The ad network is not served here, so no interstitial ever
 * loads: show answers false and the caller goes on at once.
 */
public final class InterstitialAdController implements AdController {

    public InterstitialAdController(GameEventActivity activity, AdSet adSet, AdListener2 listener) {
    }

    @Override
    public boolean show(boolean viaMenu) {
        // Only a loaded interstitial is shown.
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public long getLastShownTime() {
        // Never shown.
        return 0L;
    }
}
