package crypto;

/**
 * Listener that the ad holder hands to its interstitials.
 */
public interface InterstitialListener {
}
