package crypto;

/**
 * An interstitial that can be shown over the game.
 */
public interface AdController {
    /** Shows a loaded interstitial and answers whether one is now up. */
    boolean show(boolean viaMenu);

    void show();

    void hide();

    boolean isLoaded();

    /** Uptime in milliseconds when an interstitial was last shown, 0 when never. */
    long getLastShownTime();
}
