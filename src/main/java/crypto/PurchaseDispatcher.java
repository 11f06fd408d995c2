/*
 * Purchase state changes are first written to game preferences for the matching map item, then ad
 * removal is recomputed, and finally the observer is called through its handler via
 * PurchaseStateRunnable. The other notifications call the observer directly on the caller's
 * thread.
 */
package crypto;

import android.content.Context;
import android.widget.Toast;

import dk.lantevik.aircontrol.inapppurchase.Consts.PurchaseState;
import dk.lantevik.aircontrol.inapppurchase.Consts.ResponseCode;
import dk.lantevik.aircontrol.inapppurchase.PurchaseStateHelper;
import dk.lantevik.opengl.GLRegistry;

/**
 * Stores purchase results and passes billing events on to the registered
 * purchase observer.
 */
public class PurchaseDispatcher {
	/**
	 * One observer at a time: setObserver replaces it and clearObserver drops it, after which
	 * notifications are skipped.
	 */
	private static PurchaseObserver observer;

	public static synchronized void setObserver(PurchaseObserver observer) {
		PurchaseDispatcher.observer = observer;
	}

	public static synchronized void clearObserver() {
		observer = null;
	}

	public static void notifyBillingSupported(boolean supported) {
		if (observer != null) {
			observer.onBillingSupported(supported);
		}
	}

    public static void handlePurchaseStateChange(Context context, PurchaseState state, String
            itemId, long purchaseTime, String signedData) {
        if (state == PurchaseState.PURCHASED) {
        	// Only the two map item ids are known; any other id throws before the observer is
        	// notified.
        	if (itemId.equals("aircontrol_blue_ocean_map")) {
				Preferences.getGame().put("PREF_KEY_PURCHASE_STATE_CARRIER_MAP2",
						PurchaseStateHelper.PurchaseState.Purchased.ordinal());
        	} else if (itemId.equals("aircontrol_zeppelin_map")) {
				Preferences.getGame().put("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2",
						PurchaseStateHelper.PurchaseState.Purchased.ordinal());
        	} else
        		throw new RuntimeException("unknown purchase id: "+itemId);
			// Recomputed after the preference write, so PurchaseStateHelper sees the new state.
			GLRegistry.setAdsRemoved(
					PurchaseStateHelper.hasRemovedAds());
        }
        // Refunds and cancellations reset the item to NotPurchased and show a long toast, e.g.
        // "Refunded purchase of aircontrol_zeppelin_map".
        if (state == PurchaseState.REFUNDED || state == PurchaseState.CANCELED) {
        	if (itemId.equals("aircontrol_blue_ocean_map")) {
				Preferences.getGame().put("PREF_KEY_PURCHASE_STATE_CARRIER_MAP2",
						PurchaseStateHelper.PurchaseState.NotPurchased.ordinal());
        	} else if (itemId.equals("aircontrol_zeppelin_map")) {
				Preferences.getGame().put("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2",
						PurchaseStateHelper.PurchaseState.NotPurchased.ordinal());
        	} else
        		throw new RuntimeException("unknown purchase iddd: "+itemId);
			GLRegistry.setAdsRemoved(
					PurchaseStateHelper.hasRemovedAds());
        	Toast.makeText(context,
        			((state == PurchaseState.REFUNDED)? "Refunded": "Canceled")+" purchase of "+itemId,
        			Toast.LENGTH_LONG).show();

        }

		synchronized (PurchaseDispatcher.class) {
			if (observer != null) {
				// Posting runs onPurchaseStateChanged on the handler's thread; the start id passed
				// is always 1 here.
				observer.handler.post(
                        new PurchaseStateRunnable(
                        observer, state, itemId, 1, purchaseTime, signedData));
			}
		}
	}

	public static void notifyResponseCode(ResponseCode responseCode) {
		if (observer != null) {
			observer.onResponseCode(responseCode);
		}
	}
}
