/*
 * Feeds purchase state changes for two map items straight into PurchaseDispatcher and checks what
 * follows. It checks which maps GameManager reports unlocked, the stored purchase state, whether
 * ads are removed, the rebuilt ad holder, and the toast on refund or cancel. GLRegistry keeps the
 * ads-removed flag in static state shared by tests, so setUp and tearDown both clear it.
 * purchase() calls GameHost.idle after each change, before any assert reads the result.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import dk.lantevik.ads.GlobalAdHolder;
import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.aircontrol.game.aircontrol.CarrierMap;
import dk.lantevik.aircontrol.game.aircontrol.ZeppelinMap;
import dk.lantevik.aircontrol.inapppurchase.Consts.PurchaseState;
import dk.lantevik.aircontrol.inapppurchase.PurchaseStateHelper;
import dk.lantevik.opengl.GLRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * What a purchase, refund or cancel of a map item does. The purchases are set by this test's
 * code, as the billing service would after verifying the market's signed data.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseStateTest {
    private static final String CARRIER = "aircontrol_blue_ocean_map";
    private static final String ZEPPELIN = "aircontrol_zeppelin_map";
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        ProcessReset.restart();
        GLRegistry.setAdsRemoved(false);
        // the game runs with the billing stand-in, which answers unpaid
        host = GameHost.start();
    }

    @After
    public void tearDown() {
        GLRegistry.setAdsRemoved(false);
        if (host != null) {
            host.stop();
        }
    }

    private void purchase(PurchaseState state, String itemId) {
        // Only the state and the item id vary between calls; the other arguments stay the same in
        // every test.
        PurchaseDispatcher.handlePurchaseStateChange(host.activity, state, itemId, 1L, null);
        GameHost.idle();
    }

    @Test
    public void unpaidThePaidMapsStayLockedAndAdsStay() {
        // Fresh map instances still report the purchase state, so unlocking is read from state
        // kept outside the map object.
        assertFalse(GameManager.isUnlocked(new CarrierMap()));
        assertFalse(GameManager.isUnlocked(new ZeppelinMap()));
        assertFalse(PurchaseStateHelper.hasRemovedAds());
        assertTrue(GLRegistry.adsEnabled());
    }

    @Test
    public void purchaseOfEitherMapUnlocksItAndRemovesAds() {
        AirControlMap carrier = new CarrierMap();
        AirControlMap zeppelin = new ZeppelinMap();
        GlobalAdHolder ads = GlobalAdHolder.instance;
        purchase(PurchaseState.PURCHASED, ZEPPELIN);
        // the started game hears it and builds its ads again, now without ads
        assertNotSame(ads, GlobalAdHolder.instance);
        assertFalse(GlobalAdHolder.isAvailable());
        // The zeppelin item is stored under this key as the Purchased ordinal; the default -1
        // tells a missing key apart from any ordinal.
        assertEquals(PurchaseStateHelper.PurchaseState.Purchased.ordinal(),
                Preferences.getPurchaseStore().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", -1));
        assertTrue(GameManager.isUnlocked(zeppelin));
        assertFalse(GameManager.isUnlocked(carrier));
        assertTrue(PurchaseStateHelper.hasRemovedAds());
        assertFalse(GLRegistry.adsEnabled());

        // The zeppelin entry is set to 0 and the ads flag cleared, so the carrier purchase is
        // checked on its own; the next asserts show the zeppelin then reads as locked.
        Preferences.getGame().put("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", 0);
        GLRegistry.setAdsRemoved(false);
        purchase(PurchaseState.PURCHASED, CARRIER);
        assertTrue(GameManager.isUnlocked(carrier));
        assertFalse(GameManager.isUnlocked(zeppelin));
        assertFalse(GLRegistry.adsEnabled());
        // the next start reads the stored purchase: ads stay removed
        GLRegistry.setAdsRemoved(false);
        // The flag is cleared and initialize runs again as on a new start; ads staying off shows
        // initialize reads the stored purchase.
        GLRegistry.initialize(host.activity, GLRegistry.uiHandler);
        assertFalse(GLRegistry.adsEnabled());
    }

    @Test
    public void refundOrCancelLocksTheMapAgainAndTellsTheUser() {
        purchase(PurchaseState.PURCHASED, CARRIER);
        purchase(PurchaseState.REFUNDED, CARRIER);
        assertFalse(GameManager.isUnlocked(new CarrierMap()));
        assertFalse(PurchaseStateHelper.hasRemovedAds());
        assertTrue(GLRegistry.adsEnabled());
        // The toast text is the word Refunded followed by the raw item id.
        assertEquals("Refunded purchase of " + CARRIER, ShadowToast.getTextOfLatestToast());

        purchase(PurchaseState.PURCHASED, ZEPPELIN);
        purchase(PurchaseState.CANCELED, ZEPPELIN);
        // A cancel stores the NotPurchased ordinal rather than leaving the key missing, which
        // would read as -1.
        assertEquals(PurchaseStateHelper.PurchaseState.NotPurchased.ordinal(),
                Preferences.getPurchaseStore().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", -1));
        assertEquals("Canceled purchase of " + ZEPPELIN, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneRefundKeepsAdsRemovedWhileTheOtherMapIsBought() {
        purchase(PurchaseState.PURCHASED, CARRIER);
        purchase(PurchaseState.PURCHASED, ZEPPELIN);
        purchase(PurchaseState.REFUNDED, CARRIER);
        // With the zeppelin still bought, refunding the carrier leaves ads removed, so removal
        // follows any map still purchased.
        assertFalse(GLRegistry.adsEnabled());
        assertTrue(GameManager.isUnlocked(new ZeppelinMap()));
    }

    @Test(expected = RuntimeException.class)
    public void unknownItemIsRejected() {
        // An item id that matches neither map makes the dispatcher throw a RuntimeException.
        purchase(PurchaseState.PURCHASED, "o1.order");
    }
}
