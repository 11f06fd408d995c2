package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.lantevik.ads.GlobalAdHolder;
import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.inapppurchase.Consts;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

/** The ad holder at start, the end of the ads wait, the ad switches and a purchase. */
@RunWith(RobolectricTestRunner.class)
public class AdHolderStartTest {
    private GameHost host;

    @After
    public void restoreAdSwitches() {
        // These switches are process-wide and outlive the test.
        GLRegistry.setAdsRemoved(false);
        GLRegistry.setShowAds(true);
        host.stop();
    }

    @Test
    public void holderIsBuiltAndLoadingViewGoesWhenAdsWaitEnds() throws Exception {
        host = AdsTestHost.start();
        AirControlActivity activity = host.activity;
        GlobalAdHolder holder = GlobalAdHolder.instance;
        assertNotNull(holder);
        assertTrue(holder.bannerAd instanceof BannerAd);
        assertNotNull(activity.controller.adAnimator.findViewById(R.id.loadimage));

        AdsTestHost.endAdsWait(host);
        assertNull(activity.controller.adAnimator.findViewById(R.id.loadimage));
        assertTrue(activity.controller.adReady);
        assertEquals(View.VISIBLE, activity.controller.adAnimator.getVisibility());
    }

    @Test
    public void adFreeFlagAndRemoteSwitchDecideWhetherAdsShow() throws Exception {
        host = AdsTestHost.start();
        assertTrue(GLRegistry.adsEnabled());
        // A fetched properties text arrives as the fetcher hands it on.
        RemoteConfig.instance.update("iads2=false");
        RemoteConfig.instance.refresh(true);
        assertFalse(GLRegistry.adsEnabled());
        RemoteConfig.instance.update("iads2=true");
        RemoteConfig.instance.refresh(true);
        assertTrue(GLRegistry.adsEnabled());

        Preferences.getDefault().put("UnlockedIngameAdFreedom", true);
        new AdFreedomSettings();
        assertFalse(GLRegistry.adsEnabled());
        RemoteConfig.instance.refresh(true);
        assertFalse(GLRegistry.adsEnabled());
    }

    @Test
    public void adsAreRemovedAfterPurchase() throws Exception {
        host = AdsTestHost.start();
        AirControlActivity activity = host.activity;
        GlobalAdHolder before = GlobalAdHolder.instance;
        // A purchase arrives only through the billing service; this test hands one in directly.
        PurchaseDispatcher.handlePurchaseStateChange(activity, Consts.PurchaseState.PURCHASED, "aircontrol_blue_ocean_map", 0L, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, GlobalAdHolder.instance);
        assertFalse(GlobalAdHolder.isAvailable());
        assertTrue(GlobalAdHolder.instance.bannerAd instanceof NullBannerAd);
        assertTrue(GlobalAdHolder.instance.adController instanceof NoOpAdController);
    }
}
