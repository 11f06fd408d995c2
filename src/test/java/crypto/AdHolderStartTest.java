package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.lantevik.ads.GlobalAdHolder;
import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

/** The ad holder at start, the end of the ads wait and the ad switches (a purchase: PurchaseStateTest). */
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
        // a holder set up with ads off has no large-ad page
        host.activity.controller.showAds();
        assertNull(GlobalAdHolder.instance.getLargeAdHandler());
    }
}
