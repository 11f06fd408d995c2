/*
 * Starts the game with AdsTestHost and checks that the AC2 other-games view in the ads animator
 * and a MarketLinkTask each start a view intent. The intent's address is the market prefix joined
 * to a package string. assertOpened takes the next started intent from the activity's shadow and
 * compares its action and data.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrolhdfull.R;

/** The other-games buttons and the purchase button open market pages. */
@RunWith(RobolectricTestRunner.class)
public class MarketPagesTest {
    private GameHost host;
    private AirControlActivity activity;

    @Before
    public void startGame() throws Exception {
        host = AdsTestHost.start();
        activity = host.activity;
    }

    @After
    public void stopGame() {
        host.stop();
    }

    private void assertOpened(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    private String details(int packageResId) {
        // For example, the prefix string followed by the full-version package string gives the
        // address the purchase test expects.
        return activity.getString(R.string.market_url_prefix) + activity.getString(packageResId);
    }

    @Test
    public void anOtherGamesButtonOpensItsPage() {
        activity.controller.adAnimator.findViewById(R.id.otherGamesAC2).performClick();
        assertOpened(details(R.string.othergames_package_ac2));
    }

    @Test
    public void purchaseOpensFullVersion() {
        // run is called directly on the test thread, so the intent has been started before
        // assertOpened reads it.
        new MarketLinkTask(activity).run();
        assertOpened(details(R.string.packagename_fullversion));
    }
}
