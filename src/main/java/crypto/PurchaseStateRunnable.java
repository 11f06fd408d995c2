/*
 * Defers one purchase state change to the observer's handler; run passes on only the state and
 * item id, while the start id, purchase time and signed data are kept but not forwarded.
 */
package crypto;

import dk.lantevik.aircontrol.inapppurchase.Consts.PurchaseState;

final class PurchaseStateRunnable implements Runnable {
	final long purchaseTime;
	final String itemId, signedData;
	final PurchaseState state;
	final int startId;
	final PurchaseObserver observer;

    PurchaseStateRunnable(PurchaseObserver observer, PurchaseState state, String
            itemId, int startId, long purchaseTime, String signedData) {
    	this.observer = observer;
        this.state = state;
        this.itemId = itemId;
        this.startId = startId;
        this.purchaseTime = purchaseTime;
        this.signedData = signedData;
    }

	@Override
	public final void run() {
        observer.onPurchaseStateChanged(state, itemId);
	}
}
