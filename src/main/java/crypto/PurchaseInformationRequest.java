package crypto;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the market for the purchase information behind notification ids; the answer comes as a
 * PURCHASE_STATE_CHANGED broadcast with signed data.
 */
public final class PurchaseInformationRequest extends BillingRequest {
    private final String[] notifyIds;

    public PurchaseInformationRequest(BillingServiceConnection connection, int startId, String[] notifyIds) {
        super(connection, startId);
        this.notifyIds = notifyIds;
    }

    @Override
    protected long execute() throws RemoteException {
        Bundle request = createBundle("GET_PURCHASE_INFORMATION");
        request.putLong("NONCE", PurchaseDataParser.newNonce());
        request.putStringArray("NOTIFY_IDS", notifyIds);
        return send(request);
    }
}
