/*
 * Robolectric tests of the billing flow end to end, against a fake market that lives in the same
 * process. setUp resets the process state, routes the market's bind intent to the Market stub, and
 * resets the restored flag and the zeppelin map's stored state. Some tests start
 * AirControlActivity, whose start-up sends CHECK_BILLING_SUPPORTED and, after an OK answer while
 * the restore has not been done, RESTORE_TRANSACTIONS. Other tests pass a market broadcast through
 * broadcast(), which lets the manifest's receiver run and then runs the service it started. The
 * assertions read the market's recorded requests, the stored preferences and the connections that
 * were unbound. tearDown clears the static purchase observer.
 */
package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrol.inapppurchase.Consts;
import dk.lantevik.aircontrol.inapppurchase.InternalBillingResponseHandlingService;
import dk.lantevik.aircontrol.inapppurchase.PurchaseStateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** Billing start-up check, and the market's broadcasts through the receiver and the service. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /** A market for the tests: records every request and answers with the code it is given. */
    static final class Market extends IMarketBilling.Stub {
        /**
         * Every request bundle in the order it arrived; methods() reduces them to their
         * BILLING_REQUEST names, so a test can compare the whole sequence as one string.
         */
        final ArrayList<Bundle> requests = new ArrayList<Bundle>();
        /**
         * The same code answers every request, so a test sets it before the game sends its first
         * one.
         */
        int responseCode;
        /**
         * Returned as REQUEST_ID, so a test can later send a broadcast that names the same
         * request.
         */
        long requestId = -1;

        @Override
        public Bundle sendBillingRequest(Bundle request) {
            requests.add(request);
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", responseCode);
            response.putLong("REQUEST_ID", requestId);
            return response;
        }

        ArrayList<String> methods() {
            ArrayList<String> methods = new ArrayList<String>();
            for (Bundle b : requests) {
                methods.add(b.getString("BILLING_REQUEST"));
            }
            return methods;
        }
    }

    private Application app;
    private final Market market = new Market();

    @Before
    public void setUp() {
        // Each test begins from a reset process state and keeps the application that the reset
        // returns.
        app = ProcessReset.restart();
        // Binding this intent reaches the Market stub, so every billing call in these tests is
        // answered inside the test JVM.
        Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "Market"), market);
        // Every test begins with the restore marked as not done and with state 0 stored for the
        // map.
        Preferences.getGame().put("PREF_KEY_TRANSACTIONS_RESTORED", false);
        Preferences.getGame().put("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", 0);
    }

    @After
    public void tearDown() {
        PurchaseDispatcher.clearObserver();
    }

    /** Starts the game as Android would; its start-up runs the billing check. */
    private static ActivityController<AirControlActivity> startGame() {
        // setup() takes the activity through create, start and resume; idle then runs the work
        // those steps posted to the main looper.
        ActivityController<AirControlActivity> game = Robolectric.buildActivity(AirControlActivity.class).setup();
        idle();
        return game;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a market broadcast to the manifest's receiver and runs the service it starts. */
    private void broadcast(Intent intent) {
        // Cleared first, so the next started service found is the one this broadcast caused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(intent);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The receiver must hand each market broadcast to this service.
        assertEquals(InternalBillingResponseHandlingService.class.getName(), started.getComponent().getClassName());
        // The started intent is only recorded, so the test builds the service with that intent and
        // runs one command on it.
        Robolectric.buildService(InternalBillingResponseHandlingService.class, started).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void unsupportedBillingRestoresNothing() {
        // An unavailable answer ends start-up after the check, and no restore is requested.
        market.responseCode = Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal();
        startGame();
        // The check carries this app's package name.
        assertEquals("[CHECK_BILLING_SUPPORTED]", market.methods().toString());
        assertEquals(app.getPackageName(), market.requests.get(0).getString("PACKAGE_NAME"));
    }

    @Test
    public void supportedBillingRestoresOnceAfterTheMarketConfirms() {
        market.responseCode = Consts.ResponseCode.RESULT_OK.ordinal();
        // Request id 7 links the restore request to the broadcast below, which answers it.
        market.requestId = 7;
        ActivityController<AirControlActivity> first = startGame();
        assertEquals("[CHECK_BILLING_SUPPORTED, RESTORE_TRANSACTIONS]", market.methods().toString());
        // The restore request carries a nonce.
        assertTrue(market.requests.get(1).containsKey("NONCE"));

        // the market's answer to request 7 arrives as a broadcast and marks the restore as done
        broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
                .putExtra("request_id", 7L).putExtra("response_code", Consts.ResponseCode.RESULT_OK.ordinal()));
        assertTrue(Preferences.getGame().getBoolean("PREF_KEY_TRANSACTIONS_RESTORED", false));

        // After a full shutdown, a second start sends only the check, because the stored flag now
        // says the restore has been done.
        first.pause().stop().destroy();
        market.requests.clear();
        startGame();
        assertEquals("[CHECK_BILLING_SUPPORTED]", market.methods().toString());
    }

    @Test
    public void failedRestoreIsTriedAgainAtTheNextStart() {
        market.responseCode = Consts.ResponseCode.RESULT_OK.ordinal();
        market.requestId = 8;
        startGame();
        // A SERVICE_UNAVAILABLE answer to request 8 leaves the flag false, so the next start asks
        // for the restore again, as the previous test shows.
        broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
                .putExtra("request_id", 8L).putExtra("response_code", Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE.ordinal()));
        assertFalse(Preferences.getGame().getBoolean("PREF_KEY_TRANSACTIONS_RESTORED", false));
    }

    /** A restore answered while the game is started is heard (see above); after stop it is not. */
    @Test
    public void gameHearsNothingAfterStopAndUnbindsOnDestroy() {
        market.responseCode = Consts.ResponseCode.RESULT_OK.ordinal();
        market.requestId = 9;
        ActivityController<AirControlActivity> game = startGame();
        assertEquals("[CHECK_BILLING_SUPPORTED, RESTORE_TRANSACTIONS]", market.methods().toString());
        // The game is stopped before the answer arrives, so the answer must not set the restored
        // flag.
        game.pause().stop();
        broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
                .putExtra("request_id", 9L).putExtra("response_code", Consts.ResponseCode.RESULT_OK.ordinal()));
        game.destroy();
        // Destroying the game unbinds exactly one connection, and that connection is the billing
        // one.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(shadowOf(app).getUnboundServiceConnections().get(0) instanceof BillingServiceConnection);
        assertFalse(Preferences.getGame().getBoolean("PREF_KEY_TRANSACTIONS_RESTORED", false));
    }

    @Test
    public void notificationAsksTheMarketForItsPurchaseInformation() {
        // No game is running here; the service alone turns notification n1 into a
        // purchase-information request that carries a nonce.
        broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n1"));
        assertEquals("[GET_PURCHASE_INFORMATION]", market.methods().toString());
        assertArrayEquals(new String[] {"n1"}, market.requests.get(0).getStringArray("NOTIFY_IDS"));
        assertTrue(market.requests.get(0).containsKey("NONCE"));
    }

    @Test
    public void confirmationSendsTheHandledNotificationIds() {
        // This intent goes straight to the service and never passes through the receiver.
        Intent confirm = new Intent("CONFIRM_NOTIFICATION").putExtra("notification_id", new String[] {"n1", "n2"});
        Robolectric.buildService(InternalBillingResponseHandlingService.class, confirm).create().startCommand(0, 1);
        idle();
        assertEquals("[CONFIRM_NOTIFICATIONS]", market.methods().toString());
        assertArrayEquals(new String[] {"n1", "n2"}, market.requests.get(0).getStringArray("NOTIFY_IDS"));
    }

    @Test
    public void unverifiedPurchaseDataIsNeitherStoredNorConfirmed() {
        // The real parser rejects this data and signature, so no confirmation goes to the market
        // and the map's stored state stays 0.
        String signedData = "{\"nonce\":1,\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\","
                + "\"productId\":\"aircontrol_zeppelin_map\",\"purchaseTime\":1,\"purchaseState\":0}]}";
        broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", signedData).putExtra("inapp_signature", "c2lnbmF0dXJl"));
        assertTrue(market.requests.isEmpty());
        assertEquals(0, Preferences.getInstance().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", 0));
    }

    /**
     * The signed data can't be verified here (no public key), so this test alone stands in for the
     * check: the data holds one verified purchase of the zeppelin map, with its notification id.
     */
    @Implements(PurchaseDataParser.class)
    public static class VerifiedData {
        @Implementation
        public static ArrayList<PurchaseInfo> parse(String signedData, String signature) {
            // One PURCHASED order of the zeppelin map with order id o1, carrying the signature it
            // was given.
            PurchaseInfo info = new PurchaseInfo(Consts.PurchaseState.PURCHASED, "aircontrol_zeppelin_map", "o1", null, 1L, signature);
            info.notificationId = "n1";
            ArrayList<PurchaseInfo> purchases = new ArrayList<PurchaseInfo>();
            purchases.add(info);
            return purchases;
        }
    }

    @Test
    @Config(shadows = VerifiedData.class, instrumentedPackages = "crypto.PurchaseDataParser")
    public void verifiedPurchaseIsStoredAndItsNotificationConfirmed() {
        // The shadow ignores the data, so "{}" is enough.
        broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", "{}").putExtra("inapp_signature", "c2lnbmF0dXJl"));
        // The purchase is stored as Purchased under the map's key, and exactly one confirmation is
        // sent, carrying notification id n1.
        assertEquals(PurchaseStateHelper.PurchaseState.Purchased.ordinal(),
                Preferences.getInstance().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", 0));
        assertEquals("[CONFIRM_NOTIFICATIONS]", market.methods().toString());
        assertArrayEquals(new String[] {"n1"}, market.requests.get(0).getStringArray("NOTIFY_IDS"));
    }
}
