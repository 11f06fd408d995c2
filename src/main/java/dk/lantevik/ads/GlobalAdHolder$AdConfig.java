package dk.lantevik.ads;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.common.collect.Lists;

import crypto.AdUnit;

import java.util.ArrayList;

/**
 * Placement and unit settings for the ad holder. The layout params list is filled by callers or,
 * if left empty, by the holder.
 */
public final class GlobalAdHolder$AdConfig {
    public final String adUnitId;
    public final AdUnit primaryUnit;
    public final AdUnit secondaryUnit;
    public final boolean stretchToFit;
    public int adSetCount;
    public final ArrayList<ViewGroup.LayoutParams> layoutParams = Lists.newArrayListWithCapacity(2);
    final GlobalAdHolder$AdConfig$RewardsEnabled rewardsMode;

    public GlobalAdHolder$AdConfig(String adUnitId, AdUnit primaryUnit, AdUnit secondaryUnit, boolean stretchToFit, GlobalAdHolder$AdConfig$RewardsEnabled rewardsMode) {
        this.adUnitId = adUnitId;
        this.primaryUnit = primaryUnit;
        this.secondaryUnit = secondaryUnit;
        this.stretchToFit = stretchToFit;
        this.rewardsMode = rewardsMode;
    }

    @NonNull
    public static RelativeLayout.LayoutParams createLayoutParams() {
        // Both dimensions use WRAP_CONTENT (-2).
        return new RelativeLayout.LayoutParams(-2, -2);
    }

    public final void addBottomCenterParams() {
        RelativeLayout.LayoutParams params = createLayoutParams();
        // Rule 12 is ALIGN_PARENT_BOTTOM and rule 14 is CENTER_HORIZONTAL.
        params.addRule(12);
        params.addRule(14);
        this.layoutParams.add(params);
    }
}
