/*
 * Robolectric tests of the billing code's edge rules, run without starting the game. The decoding
 * tests pin how the market's ordinals map onto PurchaseState and ResponseCode, and they check that
 * out-of-range values never decode as a success. The receiver tests feed BillingReceiver intents
 * directly and inspect the service the application was asked to start. The last two tests check
 * that PurchaseDataParser returns null for input it cannot verify or parse, and that a request
 * whose bind is refused returns false and queues nothing.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import dk.lantevik.aircontrol.inapppurchase.BillingReceiver;
import dk.lantevik.aircontrol.inapppurchase.Consts.PurchaseState;
import dk.lantevik.aircontrol.inapppurchase.Consts.ResponseCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Decoding of the market's values, the signed-data check and the error paths of a request. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void unknownPurchaseStateNeverDecodesAsPurchased() {
        // Ordinal 0 is PURCHASED; -1 lies outside the range and decodes as CANCELED, not as a
        // purchase.
        assertEquals(PurchaseState.PURCHASED, PurchaseState.fromOrdinal(0));
        assertEquals(PurchaseState.REFUNDED, PurchaseState.fromOrdinal(2));
        assertEquals(PurchaseState.CANCELED, PurchaseState.fromOrdinal(3));
        assertEquals(PurchaseState.CANCELED, PurchaseState.fromOrdinal(-1));
    }

    @Test
    public void unknownResponseCodeDecodesAsError() {
        assertEquals(ResponseCode.RESULT_BILLING_UNAVAILABLE, ResponseCode.fromOrdinal(3));
        // Both 7 and -1 lie outside the known codes, and both come back as RESULT_ERROR.
        assertEquals(ResponseCode.RESULT_ERROR, ResponseCode.fromOrdinal(7));
        assertEquals(ResponseCode.RESULT_ERROR, ResponseCode.fromOrdinal(-1));
    }

    @Test
    public void responseWithoutCodeOrIdIsForwardedAsErrorOfNoRequest() {
        // The intent has neither a request_id nor a response_code extra. Because the test reads
        // request_id with a default of 0, the assertion of -1 shows that the receiver really
        // filled the value in.
        new BillingReceiver().onReceive(app, new Intent("com.android.vending.billing.RESPONSE_CODE"));
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(-1L, forwarded.getLongExtra("request_id", 0));
        assertEquals(ResponseCode.RESULT_ERROR.ordinal(), forwarded.getIntExtra("response_code", 0));
    }

    @Test
    public void otherActionsStartNoService() {
        new BillingReceiver().onReceive(app, new Intent("com.android.vending.billing.OTHER"));
        // Null here means the receiver started no service at all for an action it does not know.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void purchaseDataWithoutVerifiedSignatureIsRejected() {
        // The data are well-formed JSON with a nonce from the parser itself. With the given
        // signature, with no signature, with nothing at all, and with text that is not JSON, parse
        // must return null.
        String data = "{\"nonce\":" + PurchaseDataParser.newNonce() + ",\"orders\":[{\"productId\":"
                + "\"aircontrol_blue_ocean_map\",\"purchaseTime\":1,\"purchaseState\":0}]}";
        assertNull(PurchaseDataParser.parse(data, "c2lnbmF0dXJl"));
        assertNull(PurchaseDataParser.parse(data, null));
        assertNull(PurchaseDataParser.parse(null, null));
        assertNull(PurchaseDataParser.parse("not json", "c2lnbmF0dXJl"));
    }

    @Test
    public void requestThatCannotBindReportsFailureAndQueuesNothing() {
        // Robolectric refuses this bind action, so the connection cannot bind.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
        BillingServiceConnection connection = new BillingServiceConnection(app);
        // run reports the failure by returning false, and it leaves nothing in pendingRequests to
        // be retried later.
        assertFalse(new ConfirmNotificationsRequest(connection, -1, new String[] {"n1"}).run());
        assertTrue(connection.pendingRequests.isEmpty());
    }
}
