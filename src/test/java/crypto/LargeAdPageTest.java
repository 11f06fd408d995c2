/*
 * Builds LargeAdActivity on top of a game started with AdsTestHost, with the extras "EvNm" = "Lrg"
 * and "dur" = true. Setup only calls create, so most tests act on a created page: close, remove
 * ads, and back with and without a touchscreen or the remote adLargeBack setting. The last test
 * drives the page through start and resume on a sw600dp configuration. It checks that the page
 * finishes when it has no ad to show and that both ad handlers are detached after pause.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.google.common.base.Optional;

import dk.lantevik.ads.GlobalAdHolder;

import dk.lantevik.ads.LargeAdActivity;
import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrolhdfull.R;

/** The large-ad page: close, remove ads, back, and no page without an ad. */
@RunWith(RobolectricTestRunner.class)
public class LargeAdPageTest {
    private GameHost host;
    private AirControlActivity game;
    private ActivityController<LargeAdActivity> page;

    @Before
    public void openPage() throws Exception {
        host = AdsTestHost.start();
        game = host.activity;
        Intent intent = new Intent(game, LargeAdActivity.class).putExtra("EvNm", "Lrg").putExtra("dur", true);
        // Only create runs here; a test that needs the page started and resumed drives the
        // controller further itself.
        page = Robolectric.buildActivity(LargeAdActivity.class, intent).create();
    }

    @After
    public void stopGame() {
        host.stop();
    }

    @Test
    public void closeButtonClosesThePage() {
        page.get().findViewById(R.id.btnAdClose).performClick();
        // isFinishing shows finish was requested; the activity is not destroyed within the test.
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void removeAdsButtonOpensTheFullVersionPage() {
        page.get().findViewById(R.id.btnAdRemove).performClick();
        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The expected address is the market prefix string joined to the full-version package
        // string.
        assertEquals(Uri.parse(game.getString(R.string.market_url_prefix) + game.getString(R.string.packagename_fullversion)), opened.getData());
    }

    @Test
    public void backClosesOnlyWithoutTouchscreen() {
        PackageManager pm = page.get().getPackageManager();
        // The same page is pressed twice with the feature changed in between: with a touchscreen
        // back does not finish it, and without one it does.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        page.get().onBackPressed();
        assertFalse(page.get().isFinishing());

        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void remoteAdLargeBackLetsBackClose() {
        shadowOf(page.get().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        // The remote setting adLargeBack=1 lets back finish the page even though a touchscreen is
        // present.
        RemoteConfig.instance.update("adLargeBack=1");
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void pageWithNoAdToShowFinishesAndLetsGoOfBothAds() {
        // With no ad loaded, resume finishes the page at once, and pause then runs on a page that
        // is already finishing.
        page.start().resume();
        assertTrue(page.get().isFinishing());
        page.pause();
        GlobalAdHolder holder = GlobalAdHolder.instance;
        assertFalse(holder.getPrimaryHandler().attached);
        // The secondary handler is read from a private field. It is a Guava Optional, so get()
        // also requires it to be present, and it throws if absent.
        Optional<AdHandler> second = ReflectionHelpers.getField(holder, "secondaryHandler");
        assertFalse(second.get().attached);
    }
}
