/*
 * Robolectric tests of OverlayAdsController's event handling when there is nothing to show. Each
 * test starts the game in a reset process through AdsTestHost. It finds the other-games view and
 * the banner inside the controller's ad animator, and it installs a pending action that only
 * counts its runs. The menu and in-game events are driven with LabeledFlags and checked through
 * view visibility. The interstitial and rewarded-video paths are checked through the run count and
 * the account state. The host is stopped after every test.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.glgui.UiEventCode;
import dk.lantevik.aircontrolhdfull.R;

/** The menu and in-game ad events, the interstitial and the rewarded video, with no ad loaded. */
@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {
    private GameHost host;
    private AirControlActivity activity;
    private OverlayAdsController controller;
    private View otherGames;
    private View banner;
    /**
     * Starts at zero in every test, because JUnit builds a new test instance for each test method.
     */
    private int runs;

    @Before
    public void startGame() throws Exception {
        host = AdsTestHost.start();
        activity = host.activity;
        controller = activity.controller;
        otherGames = controller.adAnimator.findViewById(R.id.view_othergames);
        banner = controller.adAnimator.findViewById(R.id.adview);
        // Replaces any action the controller held, so runs counts only what the controller does
        // during the test.
        controller.pendingAction = new Runnable() {
            @Override
            public void run() {
                runs++;
            }
        };
    }

    @After
    public void stopGame() {
        host.stop();
    }

    @Test
    public void menuEventsShowAndHideBannerAndOtherGames() {
        // Across the three calls, the first flag decides whether the banner shows, the second
        // decides whether the other-games view shows, and the animator stays visible while either
        // one is on.
        controller.handleEvent(UiEventCode.MENU_ADS, new LabeledFlags(true, true, "Std"));
        assertEquals(View.VISIBLE, otherGames.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, controller.adAnimator.getVisibility());

        controller.handleEvent(UiEventCode.MENU_ADS, new LabeledFlags(false, true, "Std"));
        assertEquals(View.VISIBLE, otherGames.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, controller.adAnimator.getVisibility());

        // With both flags off, the animator itself is hidden, not just the views inside it.
        controller.handleEvent(UiEventCode.MENU_ADS, new LabeledFlags(false, false, "Std"));
        assertEquals(View.GONE, otherGames.getVisibility());
        assertEquals(View.GONE, controller.adAnimator.getVisibility());
    }

    @Test
    public void inGameBannerShowsOfflineAndHidesOnLeave() {
        // A null active network makes the device look offline; the in-game banner must show
        // anyway.
        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The second flag is false, so the other-games view stays hidden during play.
        controller.handleEvent(UiEventCode.INGAME_ADS, new LabeledFlags(true, false, "InG"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, otherGames.getVisibility());
        assertEquals(View.VISIBLE, controller.adAnimator.getVisibility());

        controller.handleEvent(UiEventCode.INGAME_ADS, new LabeledFlags(false, false, "InG"));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, controller.adAnimator.getVisibility());
    }

    @Test
    public void interstitialWithNoneLoadedRunsPendingActionAtOnce() {
        // With no interstitial to show, the pending action runs at once and is then cleared, so a
        // later request cannot run it a second time.
        controller.showInterstitial(true);
        assertEquals(1, runs);
        assertNull(controller.pendingAction);
        // The next request finds no pending action and goes on with the game.
        controller.showInterstitial(false);
        assertEquals(1, runs);
    }

    @Test
    public void rewardedVideoWithNoneLoadedGrantsNothing() {
        // The video event with nothing to play also runs the pending action once, and it leaves no
        // pending reward and no video marked as available.
        controller.handleEvent(UiEventCode.SHOW_REWARDED_VIDEO, null);
        assertEquals(1, runs);
        assertNull(AccountState.getInstance().getPendingReward());
        assertFalse(AccountState.getInstance().isVideoAvailable());
    }
}
