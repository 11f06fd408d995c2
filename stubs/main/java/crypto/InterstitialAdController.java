// Ad network stand-in (stubs/): the ad network is not served here; see the class comment below.
package crypto;

import dk.lantevik.ads.AdSet;
import dk.lantevik.views.GameEventActivity;

/**
 * The interstitial of the ad holder. The ad network is not served here, so no interstitial ever
 * loads: show answers false and the caller goes on at once, as with no ads at all.
 */
public final class InterstitialAdController extends NoOpAdController {

    public InterstitialAdController(GameEventActivity activity, AdSet adSet, InterstitialListener listener) {
    }
}
