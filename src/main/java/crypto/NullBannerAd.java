/*
 * Fills the banner role with calls that do nothing; isShowingInGame always answers false, and
 * hide(callback) still runs its callback so the caller can go on.
 */
package crypto;

import android.content.Context;

/**
 * The banner used where ads are off: shows nothing.
 */
public final class NullBannerAd implements AdView {
    public NullBannerAd(Context context) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void hide(Runnable callback) {
        // Runs at once on the caller's thread, so the callback must not be null.
        callback.run();
    }

    @Override
    public void show(String label, int position) {
    }

    @Override
    public boolean isShowingInGame() {
        return false;
    }

    @Override
    public void showInGame(String label) {
    }

    @Override
    public void preload() {
    }

    @Override
    public void load(String label) {
    }
}
