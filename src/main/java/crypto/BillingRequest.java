package crypto;

import android.os.Bundle;
import android.os.RemoteException;

import dk.lantevik.aircontrol.inapppurchase.Consts.ResponseCode;

/**
 * One request to the market's billing service. It runs at once when the service is bound;
 * otherwise the connection binds and runs it from onServiceConnected.
 */
public abstract class BillingRequest {
    final BillingServiceConnection connection;
    final int startId;

    public BillingRequest(BillingServiceConnection connection, int startId) {
        this.connection = connection;
        this.startId = startId;
    }

    /**
     * Runs the request now if the service is bound, else binds and queues it.
     *
     * @return false only when the service cannot be bound
     */
    public boolean run() {
        if (runIfConnected()) {
            return true;
        }
        if (connection.bindToMarketService()) {
            connection.pendingRequests.add(this);
            return true;
        }
        return false;
    }

    /**
     * Sends the request if the service is bound. A request id of 0 or more is kept so that the
     * later RESPONSE_CODE broadcast reaches {@link #handleResponse}.
     *
     * @return false when the service is not bound or the call failed
     */
    boolean runIfConnected() {
        if (connection.billingService == null) {
            return false;
        }
        try {
            long requestId = execute();
            if (requestId >= 0) {
                BillingServiceConnection.requestsById.put(requestId, this);
            }
            return true;
        } catch (RemoteException e) {
            Log2.warn("BillingRequest", "remote billing service crashed: " + e);
            // lost: the next run binds again
            connection.billingService = null;
            return false;
        }
    }

    /** Sends the request and answers its request id, or -1 when no response will follow. */
    protected abstract long execute() throws RemoteException;

    /** A request bundle for the given method, with the API version and this package's name. */
    protected Bundle createBundle(String method) {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 1);
        request.putString("PACKAGE_NAME", connection.context.getPackageName());
        return request;
    }

    /** The market's asynchronous answer to this request; ignored unless a request needs it. */
    protected void handleResponse(ResponseCode responseCode) {
    }

    /** Sends the bundle and answers the request id it got, or -1. */
    final long send(Bundle request) throws RemoteException {
        Bundle response = connection.billingService.sendBillingRequest(request);
        new StringBuilder(getClass().getSimpleName()).append(" response code: ")
                .append(ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE")));
        return response.getLong("REQUEST_ID", -1L);
    }
}
