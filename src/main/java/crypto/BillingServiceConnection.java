/*
 * Holds the binding to the market billing service and runs queued billing requests once it
 * connects. Requests run in FIFO order; if one cannot run, the connection rebinds and stops
 * draining. When built around a Service, each finished request with a non-negative start id asks
 * that service to stop. A static map routes asynchronous responses by request id.
 */
package crypto;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import dk.lantevik.aircontrol.inapppurchase.Consts.ResponseCode;

import java.util.HashMap;
import java.util.LinkedList;

public final class BillingServiceConnection implements ServiceConnection {

	IMarketBilling billingService;
	final Context context;
	public final Service service;
    /**
     * The head request stays queued until it has run, so a failed run is retried after rebinding.
     */
    public final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
    /**
     * Static, so a response reaches its request whichever connection sent it; entries are removed
     * in dispatchResponse.
     */
    static HashMap<Long, BillingRequest> requestsById = new HashMap<Long, BillingRequest>();
	
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.billingService = IMarketBilling.Stub.asInterface(service);
        for(;;) {
        	BillingRequest r = pendingRequests.peek();
        	if (r == null)
        		break;
        	int sid = r.startId;
        	// False means the service went away mid-drain; breaking here leaves the request at the
        	// head.
        	boolean done = r.runIfConnected();
        	if (!done) {
        		// not connected any more: bind again and retry later
        		bindToMarketService();
        		break;
        	}
        	pendingRequests.remove();
        	if (this.service != null)
	        	if (sid >= 0) {
                    new StringBuilder("stopping service, startId: ")
                     .append(sid)
                     .append(" (will only stop service if this is the last startid received)");
		        	this.service.stopSelf(sid);
	        	}
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log2.info("BillingServiceConnection", "Billing service disconnected");
        this.billingService = null;
    }


    /**
     * Returns true only when bindService accepts the binding, and the interface then arrives
     * through onServiceConnected; a refusal or SecurityException is logged and yields false.
     */
    final boolean bindToMarketService() {
        try {
            if (this.context.bindService(
                    new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE)) {
                return true;
            } else {
                Log2.warn("BillingServiceConnection", "Could not bind to service.");
            }
        } catch (SecurityException e) {
            Log2.warn("BillingServiceConnection", "Security exception: " + e);
        }
        return false;
    }

    public BillingServiceConnection(Context c) {
    	this.service = null;
    	this.context = c;
    }
    public BillingServiceConnection(Service s) {
    	this.service = s;
    	this.context = s;
    }

    public final void unbindFromMarketService() {
        // Unbinding while not bound throws IllegalArgumentException, which is ignored so repeated
        // calls do no harm.
        try {
            Log2.info("BillingServiceConnection", "Market Billing service unbind");
            this.context.unbindService(this);
        } catch (java.lang.IllegalArgumentException e) {
        }
    }

    public final boolean confirmNotifications(int startId, String[] notifications) {
        return new ConfirmNotificationsRequest(this, startId, notifications).run();
    }

    public static void dispatchResponse(long requestId, ResponseCode responseCode) {
        BillingRequest request = requestsById.get(requestId);
        if (request != null) {
            new StringBuilder("checkResponseCode: ")
             .append(request.getClass().getSimpleName())
             .append(": ")
             .append(responseCode);
            request.handleResponse(responseCode);
        }
        // Runs even when no request matched, so an unknown id is simply dropped.
        requestsById.remove(requestId);
    }

}
