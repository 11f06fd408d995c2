/*
 * Mutable record of one purchase as reported by billing; the constructor fills every field except
 * notificationId, which stays null until assigned.
 */
package crypto;

import dk.lantevik.aircontrol.inapppurchase.Consts.PurchaseState;

public final class PurchaseInfo {
	public PurchaseState state;
	public String itemId, orderId, developerPayload, signature;
	public String notificationId;
	public long purchaseTime;

	public PurchaseInfo(PurchaseState state, String itemId, String orderId,
			String developerPayload, long purchaseTime, String signature) {
		this.state = state;
		this.itemId = itemId;
		this.orderId = orderId;
		this.developerPayload = developerPayload;
		this.purchaseTime = purchaseTime;
		this.signature = signature;
	}
}
