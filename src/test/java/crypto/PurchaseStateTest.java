package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What a purchase, refund or cancel of a map item does. The purchases are set by this test's
 * code, as the billing service would after verifying the market's signed data.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseStateTest {
    private static final String CARRIER = "aircontrol_blue_ocean_map";
    private static final String ZEPPELIN = "aircontrol_zeppelin_map";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PurchaseDispatcher.clearObserver();
        Preferences.getGame().put("PREF_KEY_PURCHASE_STATE_CARRIER_MAP2", 0);
        Preferences.getGame().put("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", 0);
        GLRegistry.setAdsRemoved(false);
    }

    @After
    public void tearDown() {
        GLRegistry.setAdsRemoved(false);
    }

    private void purchase(PurchaseState state, String itemId) {
        PurchaseDispatcher.handlePurchaseStateChange(app, state, itemId, 1L, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseOfEitherMapUnlocksItAndRemovesAds() {
        AirControlMap carrier = new CarrierMap();
        AirControlMap zeppelin = new ZeppelinMap();
        purchase(PurchaseState.PURCHASED, ZEPPELIN);
        assertEquals(PurchaseStateHelper.PurchaseState.Purchased.ordinal(),
                Preferences.getPurchaseStore().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", -1));
        assertTrue(GameManager.isUnlocked(zeppelin));
        assertFalse(GameManager.isUnlocked(carrier));
        assertTrue(PurchaseStateHelper.hasRemovedAds());
        assertTrue(GLRegistry.isFullVersion());

        Preferences.getGame().put("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", 0);
        GLRegistry.setAdsRemoved(false);
        purchase(PurchaseState.PURCHASED, CARRIER);
        assertTrue(GameManager.isUnlocked(carrier));
        assertFalse(GameManager.isUnlocked(zeppelin));
        assertTrue(GLRegistry.isFullVersion());
    }

    @Test
    public void refundOrCancelLocksTheMapAgainAndTellsTheUser() {
        purchase(PurchaseState.PURCHASED, CARRIER);
        purchase(PurchaseState.REFUNDED, CARRIER);
        assertFalse(GameManager.isUnlocked(new CarrierMap()));
        assertFalse(PurchaseStateHelper.hasRemovedAds());
        assertFalse(GLRegistry.isFullVersion());
        assertEquals("Refunded purchase of " + CARRIER, ShadowToast.getTextOfLatestToast());

        purchase(PurchaseState.PURCHASED, ZEPPELIN);
        purchase(PurchaseState.CANCELED, ZEPPELIN);
        assertEquals(PurchaseStateHelper.PurchaseState.NotPurchased.ordinal(),
                Preferences.getPurchaseStore().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", -1));
        assertEquals("Canceled purchase of " + ZEPPELIN, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneRefundKeepsAdsRemovedWhileTheOtherMapIsBought() {
        purchase(PurchaseState.PURCHASED, CARRIER);
        purchase(PurchaseState.PURCHASED, ZEPPELIN);
        purchase(PurchaseState.REFUNDED, CARRIER);
        assertTrue(GLRegistry.isFullVersion());
        assertTrue(GameManager.isUnlocked(new ZeppelinMap()));
    }

    @Test(expected = RuntimeException.class)
    public void unknownItemIsRejected() {
        purchase(PurchaseState.PURCHASED, "o1.order");
    }
}
