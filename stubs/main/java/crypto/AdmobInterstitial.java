// Ad network stand-in (stubs/): the ad network is not served here; see the class comment below.
package crypto;

import dk.lantevik.ads.AdSet;
import dk.lantevik.views.GameEventActivity;

/**
 * Stand-in for the ad network's large interstitial of the ad holder. The ad network is not
 * served here: it never loads.
 */
public final class AdmobInterstitial {
    public AdmobInterstitial(GameEventActivity activity, InterstitialListener listener, AdSet adSet) {
    }
}
