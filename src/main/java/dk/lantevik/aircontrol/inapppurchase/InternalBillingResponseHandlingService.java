/*
 * Started Android service that creates one BillingServiceConnection on its first start and routes
 * each billing intent by action: notification ids are confirmed or turned into a
 * purchase-information request, signed purchase updates are parsed and dispatched one purchase at
 * a time, and response codes go to a static dispatcher. After each intent it stops itself for that
 * start id if the connection has no pending requests, and otherwise runs a no-op request.
 */
package dk.lantevik.aircontrol.inapppurchase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import crypto.BillingServiceConnection;
import crypto.Log2;
import crypto.NoOpBillingRequest;
import crypto.PurchaseDataParser;
import crypto.PurchaseDispatcher;
import crypto.PurchaseInfo;
import crypto.PurchaseInformationRequest;
import crypto.ServiceInit;

import java.util.ArrayList;

/**
 * Handles the billing intents forwarded by {@link BillingReceiver}.
 */
public class InternalBillingResponseHandlingService extends Service {
    /**
     * Must be set before handleCommand2 runs, since that method dereferences it unconditionally;
     * both start callbacks create it on demand.
     */
    private BillingServiceConnection billingHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceInit.init(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // intents.
        return null;
    }

    /**
     * Older start callback; onStartCommand is overridden without calling super, so it does not
     * chain here and each intent is handled once.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        if (billingHandler == null) {
            billingHandler = new BillingServiceConnection(this);
        }
        handleCommand2(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (billingHandler == null) {
            billingHandler = new BillingServiceConnection(this);
        }
        handleCommand2(intent, startId);
        return START_STICKY;
    }

    private void handleCommand2(Intent intent, int startId) {
        String action = intent.getAction();
        new StringBuilder("handleCommand() action: ").append(action).append(", startid: ").append(startId);
        if ("CONFIRM_NOTIFICATION".equals(action)) {
            String[] notifyIds = intent.getStringArrayExtra("notification_id");
            billingHandler.confirmNotifications(startId, notifyIds);
        } else if ("GET_PURCHASE_INFORMATION".equals(action)) {
            String notifyId = intent.getStringExtra("notification_id");
            new PurchaseInformationRequest(billingHandler, startId, new String[] {notifyId}).run();
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");
            handlePurchaseUpdate(startId, signedData, signature);
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // Missing extras become -1 and RESULT_ERROR's ordinal, 6; fromOrdinal turns any index
            // outside 0 to 6, such as 9, into RESULT_ERROR as well.
            long requestId = intent.getLongExtra("request_id", -1L);
            int responseCodeIndex = intent.getIntExtra("response_code",
                    Consts.ResponseCode.RESULT_ERROR.ordinal());

            BillingServiceConnection.dispatchResponse(requestId, Consts.ResponseCode.fromOrdinal(responseCodeIndex));
        }
        // stop once no requests are pending, otherwise keep processing the queue
        if (billingHandler.pendingRequests.isEmpty()) {
            // stopSelf(int) stops the service only when startId is the latest start id it
            // received, so a newer intent still being handled keeps it running.
            billingHandler.service.stopSelf(startId);
        } else {
            new NoOpBillingRequest(billingHandler, startId).run();
        }
    }

    private void handlePurchaseUpdate(int startId, String signedData, String signature) {
        // A null result means nothing is dispatched or confirmed.
        ArrayList<PurchaseInfo> purchases = PurchaseDataParser.parse(signedData, signature);
        if (purchases != null) {
            ArrayList<String> notifyList = new ArrayList<String>();
            // Each purchase is dispatched even without a notification id; the ids are collected
            // and confirmed in one call after the loop, and only if at least one was found.
            for (PurchaseInfo vi : purchases) {
                // the notification id may be missing
                if (vi.notificationId != null) {
                    notifyList.add(vi.notificationId);
                }
                dispatchPurchaseStateChange(vi);
            }
            if (!notifyList.isEmpty()) {
                String[] notifyIds = notifyList.toArray(new String[notifyList.size()]);
                billingHandler.confirmNotifications(startId, notifyIds);
            }
        }
    }

    private void dispatchPurchaseStateChange(PurchaseInfo vi) {
        PurchaseDispatcher.handlePurchaseStateChange(this, vi.state, vi.itemId, vi.purchaseTime,
                vi.signature);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log2.debug("InternalResponseHandlingService", "Billing service onDestroy");
        billingHandler.unbindFromMarketService();
        billingHandler = null;
    }
}
