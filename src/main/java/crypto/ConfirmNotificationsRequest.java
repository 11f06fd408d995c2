/*
 * Sends a CONFIRM_NOTIFICATIONS request carrying the handled notification ids through the billing
 * connection, and returns the result of send.
 */
package crypto;

import android.os.Bundle;
import android.os.RemoteException;

/** Tells the market that the purchase notifications with these ids were handled. */
final class ConfirmNotificationsRequest extends BillingRequest {
    /**
     * Put into the request bundle as given; an empty array is sent as it is.
     */
    private final String[] notifyIds;

    ConfirmNotificationsRequest(BillingServiceConnection connection, int startId, String[] notifyIds) {
        super(connection, startId);
        this.notifyIds = notifyIds;
    }

    @Override
    protected long execute() throws RemoteException {
        Bundle request = createBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        // The returned long is whatever send gives for this request.
        return send(request);
    }
}
