// Ad network stand-in (stubs/): the ad network is not served here; see the class comment below.
package crypto;

import android.view.View;
import android.widget.FrameLayout;

import com.google.common.base.Optional;

import dk.lantevik.ads.AdSet;
import dk.lantevik.views.GameEventActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The ads of the large-ad page and the view that holds them. The ad network is not served here,
 * so the handler has no items and never has an ad to show.
 */
public final class AdHandler {
    public final AdItem[] items = new AdItem[0];
    public final View view;
    public boolean attached;
    public final ItemProvider itemProvider = new ItemProvider();
    public Optional<AdItem> selected = Optional.absent();

    public AdHandler(GameEventActivity activity, AdUnit unit, AdSet adSet, boolean stretchToFit) {
        this.view = new FrameLayout(activity);
    }

    /** Gets ready for the next showing: the view stays hidden until an item is selected. */
    public void prepare() {
        view.setVisibility(View.GONE);
    }

    /** Drops the shown item and hides the view. */
    public void detach() {
        selected = Optional.absent();
        view.setVisibility(View.GONE);
    }

    /** Gives the items in their order of preference. */
    public final class ItemProvider {
        public List<AdItem> getItems() {
            return Arrays.asList(items);
        }
    }
}
