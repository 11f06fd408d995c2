package crypto;

import android.os.Bundle;
import android.os.RemoteException;

import dk.lantevik.aircontrol.inapppurchase.Consts.ResponseCode;

/** Asks the market to send the state of every purchase of this app again. */
final class RestoreTransactionsRequest extends BillingRequest {

    RestoreTransactionsRequest(BillingServiceConnection connection) {
        super(connection, -1);
    }

    @Override
    protected long execute() throws RemoteException {
        Bundle request = createBundle("RESTORE_TRANSACTIONS");
        request.putLong("NONCE", PurchaseDataParser.newNonce());
        return send(request);
    }

    @Override
    protected void handleResponse(ResponseCode responseCode) {
        PurchaseDispatcher.notifyResponseCode(responseCode);
    }
}
