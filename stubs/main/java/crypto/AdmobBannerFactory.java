// Ad network stand-in (stubs/): the ad network is not served here; see the class comment below.
package crypto;

import android.app.Activity;

/**
 * Stand-in for the ad network's banner source (the flag picks the secondary unit). The ad network
 * is not served here: it gives no ads.
 */
public final class AdmobBannerFactory implements AdUnit {
    public AdmobBannerFactory(Activity activity, boolean secondary) {
    }
}
