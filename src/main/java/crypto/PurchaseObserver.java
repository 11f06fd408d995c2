/*
 * Base for billing callbacks: subclasses receive support, purchase state and response events, and
 * the handler given here is where PurchaseDispatcher posts purchase state changes.
 */
package crypto;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import dk.lantevik.aircontrol.inapppurchase.Consts.PurchaseState;
import dk.lantevik.aircontrol.inapppurchase.Consts.ResponseCode;

import java.lang.reflect.Method;

public abstract class PurchaseObserver {
    /**
     * Parameter types of Activity.startIntentSender(IntentSender, Intent, int, int, int), which
     * getMethod must match exactly.
     */
    private static final Class[] START_INTENT_SENDER_PARAMS =
    { IntentSender.class, Intent.class, int.class, int.class, int.class };
    private final Object[] startIntentSenderArgs = new Object[5];
    final Handler handler;

    private final Activity activity;
    private Method startIntentSenderMethod;

    public PurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // look up startIntentSender reflectively; null when unavailable
        try {
            // getMethod finds only public methods, including inherited ones; on failure the field
            // stays null.
            startIntentSenderMethod = this.activity.getClass().getMethod("startIntentSender", START_INTENT_SENDER_PARAMS);
        }
        catch (SecurityException | NoSuchMethodException e) {
            startIntentSenderMethod = null;
        }
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChanged(PurchaseState purchaseState,
            String itemId);

    public abstract void onResponseCode(ResponseCode responseCode);
}
