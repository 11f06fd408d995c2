// Ad network stand-in (stubs/): the ad network is not served here; see the class comment below.
package crypto;

import android.view.View;
import android.view.ViewGroup;

import dk.lantevik.ads.AdSet;
import dk.lantevik.ads.AdSize;
import dk.lantevik.views.GameEventActivity;

import java.util.ArrayList;

/**
 * A banner in its container. The ad network is not served here, so no banner ever loads: this
 * keeps only the slot's state, shown or hidden, in game or not, and shows or hides the container.
 */
public final class BannerAd implements AdView {
    private final ViewGroup container;
    private boolean showing;
    private boolean inGame;
    private String label;

    public BannerAd(GameEventActivity activity, ViewGroup container, AdUnit unit, AdSet adSet, AdSize size, boolean stretchToFit, String label, ArrayList<ViewGroup.LayoutParams> placements) {
        this.container = container;
        this.label = label;
    }

    public BannerAd(GameEventActivity activity, ViewGroup container, AdUnit unit, AdSet adSet, AdSize size, boolean stretchToFit, String label) {
        this(activity, container, unit, adSet, size, stretchToFit, label, new ArrayList<ViewGroup.LayoutParams>());
    }

    @Override
    public void hide() {
        showing = false;
        inGame = false;
        container.setVisibility(View.GONE);
    }

    @Override
    public void hide(Runnable callback) {
        hide();
        callback.run();
    }

    @Override
    public void show(String label, int position) {
        this.label = label;
        showing = true;
        inGame = false;
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowingInGame() {
        return showing && inGame;
    }

    @Override
    public void showInGame(String label) {
        show(label, 0);
        inGame = true;
    }

    @Override
    public void preload() {
        // No ad network: nothing is requested.
    }

    @Override
    public void load(String label) {
        // No ad network: nothing is requested.
        this.label = label;
    }
}
