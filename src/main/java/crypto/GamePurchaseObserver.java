/*
 * Reacts to billing events for the game. Once billing is reported supported, it restores earlier
 * transactions until a successful response marks them restored, and a completed purchase removes
 * ads through the activity's controller.
 */
package crypto;

import android.app.Activity;
import android.os.Handler;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.inapppurchase.Consts.PurchaseState;
import dk.lantevik.aircontrol.inapppurchase.Consts.ResponseCode;
import dk.lantevik.opengl.GLRegistry;

final class GamePurchaseObserver extends PurchaseObserver {
    final PurchaseManager m;

    public GamePurchaseObserver(PurchaseManager m, Handler handler,
                                Activity activity) {
        super(activity, handler);
        this.m = m;
    }

	@Override
	public final void onBillingSupported(boolean supported) {
		this.m.billingSupported = supported;
		if (supported) {
			PurchaseManager m = this.m;
			// restore earlier purchases once per installation
			if (!Preferences.getGame().getBoolean("PREF_KEY_TRANSACTIONS_RESTORED", false)) {
				BillingServiceConnection c = m.billingConnection;

				new StringBuilder("restore transactions service object: ").append(c);

				RestoreTransactionsRequest req = new RestoreTransactionsRequest(c);
				req.run();
			}
		}
	}

	@Override
	public final void onPurchaseStateChanged(PurchaseState purchaseState,
			String itemId) {
        new StringBuilder("onPurchaseStateChange() itemId: ").append(itemId)
                .append(" ").append(purchaseState);

        if (purchaseState == PurchaseState.PURCHASED) {
            // The manager's activity must be an AirControlActivity, or this cast throws.
            AirControlActivity a = (AirControlActivity) this.m.activity;
			GLRegistry.setAdsRemoved(true);
            a.controller.showAds();
		}
	}

	@Override
	public final void onResponseCode(ResponseCode responseCode) {
		// Any RESULT_OK response sets the restored flag, whichever request it answers.
		if (responseCode == ResponseCode.RESULT_OK) {
			Preferences.getGame().put("PREF_KEY_TRANSACTIONS_RESTORED", true);
		} else {
	        new StringBuilder("RestoreTransactions error: ")
            .append(responseCode);
		}
	}
}
