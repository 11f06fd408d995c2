package dk.lantevik.aircontrol.inapppurchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import crypto.Log2;
import crypto.ThreadChecks;

/**
 * {@link BillingReceiver} receives the asynchronous billing messages from
 * Android Market. It filters the command and starts the
 * {@link InternalBillingResponseHandlingService} with the arguments extracted
 * from the intent.
 */
public class BillingReceiver extends BroadcastReceiver {

    /**
     * Forwards the three billing actions to the handling service and only logs any other action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log2.debug("Dungeon", "BillingReceiver.onReceive, action=" + action);

        if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");
            purchaseStateChanged(context, signedData, signature);
        } else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
            String notifyId = intent.getStringExtra("notification_id");
            notify(context, notifyId);
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // A missing request id becomes -1, and a missing response code becomes RESULT_ERROR's
            // ordinal.
            long requestId = intent.getLongExtra("request_id", -1L);
            int responseCodeIndex = intent.getIntExtra("response_code",
                    Consts.ResponseCode.RESULT_ERROR.ordinal());
            checkResponseCode(context, requestId, responseCodeIndex);
        } else {
            Log2.debug("BillingReceiver", "unexpected action: " + action);
        }
    }

    /**
     * Forwards a response code for an earlier request to the handling service.
     *
     * @param context the context
     * @param requestId the identifier for the request
     * @param responseCodeIndex a response status code index for the request
     */
    private void checkResponseCode(Context context, long requestId, int responseCodeIndex) {
        ThreadChecks.checkUiThread();
        Intent intent = new Intent("com.android.vending.billing.RESPONSE_CODE");
        intent.setPackage("com.android.vending");
        // setClass makes this intent explicit, so only the handling service receives it.
        intent.setClass(context, InternalBillingResponseHandlingService.class);
        intent.putExtra("request_id", requestId);
        intent.putExtra("response_code", responseCodeIndex);
        context.startService(intent);
    }

    /**
     * Forwards a purchase state change to the handling service.
     * 
     * @param context the context
     * @param signedData the signed JSON data for the purchases
     * @param signature the signature for the signed data
     */
    private void purchaseStateChanged(Context context, String signedData, String signature) {
        ThreadChecks.checkUiThread();
        Intent intent = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
        intent.setPackage("com.android.vending");
        intent.setClass(context, InternalBillingResponseHandlingService.class);
        intent.putExtra("inapp_signed_data", signedData);
        intent.putExtra("inapp_signature", signature);
        context.startService(intent);
    }

    /**
     * Asks the handling service to fetch the purchase information for a
     * notification.
     * 
     * @param context the context
     * @param notifyId the notification id
     */
    private void notify(Context context, String notifyId) {
        ThreadChecks.checkUiThread();
        Intent intent = new Intent("GET_PURCHASE_INFORMATION");
        intent.setPackage("com.android.vending");
        intent.setClass(context, InternalBillingResponseHandlingService.class);
        intent.putExtra("notification_id", notifyId);
        context.startService(intent);
    }
}
