/*
 * Owns the ad setup for one game activity. The constructor checks the app id, initializes the ads
 * SDK and may create the rewarded-video controller; setUpAds then picks an ad set and builds the
 * banner, handlers, interstitial objects and dialog banner, or no-op objects and absent Optionals
 * when ads are off. setUpAds must run before getPrimaryHandler or getLargeAdHandler, whose
 * Optionals it assigns. The static instance is read by isAvailable and getAdSet, which give false
 * and AdSet.NONE while it is null.
 */
package dk.lantevik.ads;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.common.base.Optional;

import crypto.ScreenMetrics;
import crypto.AdSetConfig;
import crypto.AdView;
import crypto.BannerAd;
import crypto.AdmobInterstitial;
import crypto.RewardedVideoController;
import crypto.NullBannerAd;
import crypto.NoOpAdController;
import crypto.InterstitialAdController;
import crypto.InterstitialListener;
import crypto.AdController;
import crypto.AdHandler;
import crypto.Analytics;
import crypto.DeviceConfig;
import crypto.RemoteConfig;
import crypto.Log2;
import crypto.RandomHolder;
import crypto.ActivityHooks;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.views.GameEventActivity;
import android.widget.RelativeLayout;
import com.google.common.collect.Lists;
import crypto.AdUnit;
import java.util.ArrayList;

public final class GlobalAdHolder extends ActivityHooks {
    /**
     * Shared entry point; LargeAdActivity reaches the controller, config and handlers through it.
     */
    public static GlobalAdHolder instance;
    @NonNull
    public Optional<AdHandler> primaryHandler;
    /**
     * Present only when ads are on and the screen is large; package-private and read directly by
     * LargeAdActivity.
     */
    Optional<AdHandler> secondaryHandler;
    public AdView bannerAd;
    public AdController adController;
    public AdSet adSet;
    /**
     * Whether ad-set config is active, independent of the percentage roll that actually decides
     * adSet.
     */
    public boolean adSetEnabled;
    private AdView diaAd;
    private Optional<AdmobInterstitial> largeAdHandler;
    private final GameEventActivity activity;
    private final int adViewId;
    private final InterstitialListener adListener;
    private final boolean showAds;
    private final boolean showDiaAds;
    public final GlobalAdHolder.AdConfig adConfig;
    /**
     * Null unless ads are shown or the rewards mode is ALWAYS.
     */
    public final RewardedVideoController rewards;

    public GlobalAdHolder(GameEventActivity activity, boolean showAds, boolean showDiaAds, int adViewId, GlobalAdHolder.AdConfig adConfig, InterstitialListener adListener) {
        this.activity = activity;
        this.adViewId = adViewId;
        this.adListener = adListener;
        this.showAds = showAds;
        this.showDiaAds = showDiaAds;
        this.adConfig = adConfig;
        // Ensures the banner has at least one layout rule set: bottom-centred when the caller
        // added none.
        if (adConfig.layoutParams.isEmpty()) {
            adConfig.addBottomCenterParams();
        }
        String appId = activity.getString(R.string.admob_app_id);
        // A null or empty app id aborts construction with IllegalStateException before the SDK is
        // touched.
        if (appId != null && !appId.isEmpty()) {
            MobileAds.initialize(activity, appId);
            if (this.showAds || adConfig.rewardsMode == GlobalAdHolder.AdConfig.RewardsEnabled.ALWAYS) {
                this.rewards = new RewardedVideoController(activity);
            } else {
                this.rewards = null;
            }
        } else {
            throw new IllegalStateException("Missing admobAppId");
        }
    }

    /**
     * Decides the ad set first, then fills every ad field inside the ScreenMetrics lock, with real
     * objects when showAds is set and no-op ones otherwise.
     */
    public final void setUpAds() {
        this.adSetEnabled = AdSetConfig.isActive();
        boolean adSetsActive = AdSetConfig.isActive();
        int percentage = RemoteConfig.instance.getInt("adsets.perc", 0);
        int roll = RandomHolder.random.nextInt(100);
        // Example: with adsets.perc 30, rolls 0 to 29 enable ad sets and 30 to 99 leave
        // AdSet.NONE; the default of 0 never enables them.
        boolean enabled = adSetsActive && roll < percentage;
        if (Log2.debugLog) {
            StringBuilder message = new StringBuilder();
            message.append("AdSets: Enabled=").append(enabled).append(", percentage=").append(percentage).append("%, random=").append(roll);
        }

        this.adSet = !enabled ? AdSet.NONE : pickAdSet(this.adConfig.adSetCount);
        synchronized(ScreenMetrics.getLock()) {
            if (this.showAds) {
                // The event name carries the chosen set's suffix.
                Analytics.events.submit(Analytics.eventPrefix() + "AdSetActStart" + this.adSet.nameSuffix, 20);
                ViewStub stub = (ViewStub)this.activity.findViewById(this.adViewId);
                // The first call inflates the stub; once inflated, the stub is no longer found by
                // its id, so the existing R.id.adview container is used instead.
                ViewGroup container = (ViewGroup)(stub != null ? stub.inflate() : this.activity.findViewById(R.id.adview));
                this.bannerAd = new BannerAd(this.activity, container, this.adConfig.primaryUnit, this.adSet, AdSize.BANNER, this.adConfig.stretchToFit, "Nor", this.adConfig.layoutParams);
                this.primaryHandler = Optional.of(this.createHandler());
                if (isLargeScreen()) {
                    this.secondaryHandler = Optional.of(this.createHandler());
                } else {
                    this.secondaryHandler = Optional.absent();
                }

                // Registers this holder for activity lifecycle hooks; the overrides below do
                // nothing.
                this.activity.addActivityHooks(this);
                this.largeAdHandler = Optional.of(new AdmobInterstitial(this.activity, this.adListener, this.adSet));
                this.adController = new InterstitialAdController(this.activity, this.adSet, this.adListener);
                // A missing adDiaRes yields Integer.MAX_VALUE, which passes the greater-than-2
                // test, so the dialog banner is built unless the set configures 2 or less; a debug
                // flag can force it.
                if (this.showDiaAds && (AdSetConfig.getValue(this.adSet, "adDiaRes", Integer.MAX_VALUE) > 2 || Log2.forceDialogAds)) {
                    if (this.showAds) {
                        this.diaAd = new BannerAd(activity, new FrameLayout(activity.getApplicationContext()), this.adConfig.secondaryUnit, this.adSet, AdSize.BANNER, this.adConfig.stretchToFit, "Dia");
                        this.diaAd.preload();
                    } else if (!(this.diaAd instanceof NullBannerAd)) {
                        this.diaAd = new NullBannerAd(activity.getApplicationContext());
                    }
                }
            } else {
                // With ads off every field still gets a value: absent Optionals, null-object
                // banners and a no-op controller.
                this.primaryHandler = Optional.absent();
                this.secondaryHandler = Optional.absent();
                this.bannerAd = new NullBannerAd(this.activity.getApplicationContext());
                this.diaAd = new NullBannerAd(this.activity.getApplicationContext());
                this.largeAdHandler = Optional.absent();
                this.adController = new NoOpAdController();
            }

        }
    }

    // Weighted random pick among the first ad sets; all weights are currently equal.
    private static AdSet pickAdSet(int maxSets) {
        // The remote adsets.cnt can only lower the caller's maximum; a count of zero leaves no
        // candidate and ends in the exception at the bottom.
        int count = Math.min(maxSets, RemoteConfig.instance.getInt("adsets.cnt", maxSets));
        int[] weights = new int[count];
        for(int i = 0; i < count; i++){
            weights[i] = 1;
        }

        AdSet[] sets = new AdSet[]{AdSet.SET1, AdSet.SET2, AdSet.SET3, AdSet.SET4};
        float target = RandomHolder.random.nextFloat();
        float sum = 0.0F;

        for(int index = 0; index < count; ++index) {
            if (weights[index] < 0) {
                throw new IllegalStateException("negative weight not allowed");
            }

            sum += weights[index];
        }

        // Scales the draw from [0,1) to [0,sum); e.g. count 3 and draw 0.5 give target 1.5, and
        // the running sums 1, 2 select index 1, SET2.
        target *= sum;
        sum = 0.0F;

        for(int index = 0; index < count; index++) {
            sum += weights[index];
            if (sum >= target) {
                return sets[index];
            }
        }

        throw new IllegalStateException("Unable to select random weigthed number, input array size: " + count);
    }

    public static boolean isLargeScreen() {
        // 600dp smallest width is Android's usual tablet threshold; a debug flag can force the
        // small-screen path.
        return DeviceConfig.getSmallestWidthDp() >= 600.0F && !Log2.disableLargeScreen;
    }

    private AdHandler createHandler() {
        return new AdHandler(this.activity, this.adConfig.primaryUnit, this.adSet, this.adConfig.stretchToFit);
    }

    public static boolean isAvailable() {
        // False before instance is set, or when it was built with showAds off.
        return instance != null && instance.showAds;
    }

    public static AdSet getAdSet() {
        return instance != null ? instance.adSet : AdSet.NONE;
    }

    public final AdHandler getPrimaryHandler() {
        return this.primaryHandler.orNull();
    }

    public final AdmobInterstitial getLargeAdHandler() {
        return this.largeAdHandler.orNull();
    }

    @Override
    public final void onActivityStart() {
    }

    @Override
    public final void onActivityPause() {
    }

    @Override
    public final void onActivityDestroy() {
    }

    /**
     * Counts a paused or stopped activity as running; only finishing makes it false.
     */
    public final boolean isActivityRunning() {
        return !this.activity.isFinishing();
    }

    /**
     * Caller-supplied ad settings; layoutParams starts empty with room for two and is filled by
     * the caller or by addBottomCenterParams.
     */
    public static final class AdConfig {
        public final String adUnitId;
        public final AdUnit primaryUnit;
        public final AdUnit secondaryUnit;
        public final boolean stretchToFit;
        /**
         * Upper bound handed to pickAdSet; if it stays 0 while ad sets are enabled, pickAdSet
         * throws.
         */
        public int adSetCount;
        public final ArrayList<ViewGroup.LayoutParams> layoutParams = Lists.newArrayListWithCapacity(2);
        final GlobalAdHolder.AdConfig.RewardsEnabled rewardsMode;

        public AdConfig(String adUnitId, AdUnit primaryUnit, AdUnit secondaryUnit, boolean stretchToFit, GlobalAdHolder.AdConfig.RewardsEnabled rewardsMode) {
            this.adUnitId = adUnitId;
            this.primaryUnit = primaryUnit;
            this.secondaryUnit = secondaryUnit;
            this.stretchToFit = stretchToFit;
            this.rewardsMode = rewardsMode;
        }

        @NonNull
        public static RelativeLayout.LayoutParams createLayoutParams() {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Appends rather than replaces, so calling it twice adds two identical entries.
         */
        public final void addBottomCenterParams() {
            RelativeLayout.LayoutParams params = createLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.layoutParams.add(params);
        }

        /**
         * ONLY_WITH_ADS ties rewards to showAds; ALWAYS creates them even when ads are off.
         */
        public static enum RewardsEnabled {
            ONLY_WITH_ADS,
            ALWAYS;
        }
    }
}
