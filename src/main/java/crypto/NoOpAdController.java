package crypto;

/**
 * The interstitial controller used where ads are off: never shows one.
 */
public class NoOpAdController implements AdController {
    public NoOpAdController() {
    }

    @Override
    public boolean show(boolean viaMenu) {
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
        return 0L;
    }
}
