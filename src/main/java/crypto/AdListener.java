package crypto;

/**
 * Callbacks of one ad item.
 */
public interface AdListener {
    void onAdClosed();

    void onAdOpened();
}
