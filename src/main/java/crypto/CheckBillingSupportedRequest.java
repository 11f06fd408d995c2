/*
 * Asks the billing service whether in-app billing is supported and reports the answer through
 * PurchaseDispatcher; start id -1 keeps this request from stopping any service.
 */
package crypto;

import android.os.Bundle;
import android.os.RemoteException;

import dk.lantevik.aircontrol.inapppurchase.Consts;
import dk.lantevik.aircontrol.inapppurchase.Consts.ResponseCode;

final class CheckBillingSupportedRequest extends BillingRequest {

	final BillingServiceConnection c;
	
	public CheckBillingSupportedRequest(BillingServiceConnection c) {
		super(c, -1);
		this.c = c;
	}

	@Override
	protected final long execute() throws RemoteException {
        final Bundle request = createBundle("CHECK_BILLING_SUPPORTED");
        Bundle response;
        boolean ex;
        try {
        	response = c.billingService.sendBillingRequest(request);
        	ex = true;
        } catch (NullPointerException e) {
        	ex = false;
        	response = null;
        }

        if (ex) {
            int responseCode = response.getInt("RESPONSE_CODE");
            new StringBuilder("CheckBillingSupported response code: ")
                    .append(ResponseCode.fromOrdinal(responseCode));
            // Only RESULT_OK counts as supported; any other code reports false.
            boolean billingSupported = (responseCode == ResponseCode.RESULT_OK.ordinal());
            PurchaseDispatcher.notifyBillingSupported(billingSupported);
        } else {
            PurchaseDispatcher.notifyBillingSupported(false);
        }
        return Consts.defaultRequestId;
	}

}
