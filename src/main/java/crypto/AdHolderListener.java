package crypto;

/**
 * The ads controller's listener for the interstitials of the ad holder.
 */
final class AdHolderListener implements InterstitialListener {
    final OverlayAdsController owner;

    AdHolderListener(OverlayAdsController owner) {
        this.owner = owner;
    }
}
