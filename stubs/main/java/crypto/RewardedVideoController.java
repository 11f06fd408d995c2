// Ad network stand-in (stubs/): the ad network is not served here; see the class comment below.
package crypto;

import dk.lantevik.views.GameEventActivity;

/**
 * The rewarded video of the ad holder. The ad network is not served here, so no video ever loads
 * and no reward is granted.
 */
public final class RewardedVideoController {
    public final RewardedAd rewardedAd = new RewardedAd();

    public RewardedVideoController(GameEventActivity activity) {
    }

    /** Asks for a video; none arrives. */
    public void loadAd() {
    }

    /** The video itself: never loaded. */
    public static final class RewardedAd {
        public boolean isLoaded() {
            return false;
        }

        public void show() {
        }
    }
}
