/*
 * Full-screen activity that borrows the shared ad handlers from GlobalAdHolder.instance. onCreate
 * reads the event name and an optional elapsed time from the intent extras and wires the close and
 * remove buttons; onResume adds the primary handler's view and, when present, the secondary one to
 * this layout; onPause detaches them and empties both containers. When ads are unavailable, the
 * holder's activity is finishing, or no handler has a usable item, the activity finishes itself.
 */
package dk.lantevik.ads;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Optional;

import crypto.Durations;
import crypto.AdItem;
import crypto.AdSetConfig;
import crypto.CloseClickListener;
import crypto.RemoveClickListener;
import crypto.AdEventListener;
import crypto.AdHandler;
import crypto.Analytics;
import crypto.AnalyticsEvent;
import crypto.ErrorReporter;
import crypto.ToastHelper;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.androidapi5.SystemFeatures;
import dk.lantevik.views.GameActivity;

import java.util.List;

public class LargeAdActivity extends GameActivity {
    /**
     * Static fields, shared by every instance of this activity.
     */
    private static AdHandler primaryHandler;
    private static AdHandler secondaryHandler;
    public static int typeOne = 1;
    public static int typeTwo = 2;
    public static int typeDefault = 0;
    private ViewGroup primaryAdParent;
    private ViewGroup secondaryAdParent;
    private String eventName;
    private String adEventName;
    private int duration;
    private boolean hasDuration;
    /**
     * Set in onResume once ads are available; gates the cleanup in onPause.
     */
    private boolean adShown;
    /**
     * Limits the _PrsX event to once per start; onStart resets it.
     */
    private boolean prsTracked;

    public static String getAdEventName(LargeAdActivity activity) {
        return activity.adEventName;
    }

    public static int getDuration(LargeAdActivity activity) {
        return activity.duration;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips all setup if the activity is already finishing, leaving the fields null.
        if (!this.isFinishing()) {
            // Assumes the launching intent has extras; without them this line throws.
            Bundle extras = this.getIntent().getExtras();
            AdSet set = GlobalAdHolder.getAdSet();
            this.eventName = extras.getString("EvNm");
            this.adEventName = this.eventName + set.nameSuffix;
            this.hasDuration = extras.getBoolean("dur");
            if (this.hasDuration) {
                long lastShownTime = GlobalAdHolder.instance.adController.getLastShownTime();
                // The Durations.toSeconds result is rounded down to an even number by integer
                // division: 7 gives 6, 8 stays 8; the -1 below marks that no duration was asked
                // for.
                this.duration = Durations.toSeconds(SystemClock.uptimeMillis() - lastShownTime) / 2 * 2;
            } else {
                this.duration = -1;
            }

            GlobalAdHolder.isLargeScreen();
            Math.abs(AdSetConfig.getValue(set, "adLrgType", typeDefault));
            this.setContentView(R.layout.largeadinterstitial_above);
            this.primaryAdParent = (ViewGroup)this.findViewById(R.id.adparent);
            this.secondaryAdParent = (ViewGroup)this.findViewById(R.id.adparent2);
            this.findViewById(R.id.btnAdClose).setOnClickListener(new CloseClickListener(this));
            String adUnitId = GlobalAdHolder.instance.adConfig.adUnitId;
            this.findViewById(R.id.btnAdRemove).setOnClickListener(new RemoveClickListener(this, adUnitId));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.prsTracked = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalAdHolder holder = GlobalAdHolder.instance;
        // If either check fails, control falls through to finish() at the end.
        if (GlobalAdHolder.isAvailable() && holder.isActivityRunning()) {
            this.adShown = true;
            primaryHandler = holder.getPrimaryHandler();
            if (primaryHandler != null) {
                // shown ends true if either container got a usable item; the activity closes only
                // when both fail.
                boolean shown = this.attachAd(this.primaryAdParent, primaryHandler);
                secondaryHandler = holder.secondaryHandler.orNull();
                // The layout may lack the second container, hence its own null check.
                if (secondaryHandler != null && this.secondaryAdParent != null) {
                    shown |= this.attachAd(this.secondaryAdParent, secondaryHandler);
                }

                if (!shown) {
                    this.finish();
                    ToastHelper.showShortToast("Finishing LargeAdActivity - Ad not available");
                }

                // Returns here so the final finish() is skipped.
                return;
            }

            // Reached only when ads are available yet no primary handler exists; the problem is
            // reported, then the activity finishes.
            ErrorReporter.report(new IllegalStateException("LargeAdViewHandler null in LargeAdActivity, but " + GlobalAdHolder.isAvailable() + "," + holder.isActivityRunning()));
        }

        this.finish();
    }

    /**
     * Adds the handler's view, selects the first item that has not failed and makes the view
     * visible; e.g. items [failed, ok] select index 1. If every item failed, the handler is
     * detached and prepared again and false is returned. Listeners are installed on all items
     * either way.
     */
    private boolean attachAd(ViewGroup parent, AdHandler handler) {
        boolean shown = false;

        try {
            parent.addView(handler.view);
            handler.prepare();
            handler.attached = true;
            List<AdItem> items = handler.itemProvider.getItems();
            AdItem selectedItem = null;

            for(int i = 0; i < items.size(); ++i) {
                AdItem item = items.get(i);
                if (!item.isFailed()) {
                    selectedItem = item;
                    break;
                }
            }

            if (selectedItem == null) {
                handler.detach();
                handler.prepare();
            } else {
                selectedItem.setEventName(this.eventName);
                handler.selected = Optional.of(selectedItem);
                handler.view.setVisibility(View.VISIBLE);
                shown = true;
            }

            AdEventListener listener = new AdEventListener(this);
            AdItem[] allItems = handler.items;
            int count = allItems.length;

            for(int j = 0; j < count; ++j) {
                AdItem adItem = allItems[j];
                adItem.setListener(listener);
            }

            // attachAd runs for up to two handlers, but the event fires once; its duration is -1
            // when none was asked for.
            if (!this.prsTracked) {
                Analytics.timedEvents.submit(new AnalyticsEvent(Analytics.eventPrefix() + "Ad" + this.adEventName + "_PrsX", 1, this.duration), 10);
            }

            this.prsTracked = true;
        } catch (IllegalStateException e) {
            ErrorReporter.report(e);
            this.finish();
        }

        return shown;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This uses the static handlers last set in onResume.
        if (this.adShown) {
            AdHandler handler = primaryHandler;
            // Detaches only handlers still marked attached, so a second pause does nothing extra.
            if (handler.attached) {
                handler.detach();
                handler.attached = false;
            }

            if (secondaryHandler != null && secondaryHandler.attached) {
                secondaryHandler.detach();
                secondaryHandler.attached = false;
            }

            // Emptying the containers frees the handler views so a later addView can attach them
            // to a new parent.
            this.primaryAdParent.removeAllViews();
            if (this.secondaryAdParent != null) {
                this.secondaryAdParent.removeAllViews();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        AdSet set = GlobalAdHolder.getAdSet();
        // Back closes the activity only on devices reported without a touchscreen, or when the
        // set's adLargeBack is nonzero; otherwise it is ignored and the close button is the way
        // out.
        if (!SystemFeatures.hasSystemFeature(this, PackageManager.FEATURE_TOUCHSCREEN, true) || AdSetConfig.getValue(set, "adLargeBack", 0) != 0) {
            this.finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final Typeface getTypeface() {
        return null;
    }

    @Override
    protected final String getScreenName() {
        // Any call fails with RuntimeException, so screen-name analytics cannot run for this
        // activity.
        throw new RuntimeException("shouldnt use analytics in large ad activity...");
    }
}
