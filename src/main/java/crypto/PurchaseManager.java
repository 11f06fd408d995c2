/*
 * Wires up billing for an activity. It creates the game observer and connection, registers the
 * observer with PurchaseDispatcher, then sends a billing-support check whose answer later sets
 * billingSupported through the observer.
 */
package crypto;

import android.app.Activity;
import android.os.Handler;

public final class PurchaseManager {
    private final String logTag = "ExampleStudio";

    boolean billingSupported = false;

    final Activity activity;
    /**
     * Bound to the constructing thread's Looper, so the manager must be built on a thread that has
     * one; purchase callbacks are posted here.
     */
    private final Handler handler = new Handler();
    public final PurchaseObserver observer;
    public final BillingServiceConnection billingConnection;

    public PurchaseManager(Activity a) {
    	observer = new GamePurchaseObserver(this, handler,
    		a);
    	billingConnection = new BillingServiceConnection(a);
        this.activity = a;
        PurchaseDispatcher.setObserver(observer);
        CheckBillingSupportedRequest r = new CheckBillingSupportedRequest(
        	billingConnection);
        if (!r.run()) {
        	this.billingSupported = false;
        }
        if (Log2.DEVELOP)
            Log2.info(logTag, "Purchasing manager initialised");
    }

}
