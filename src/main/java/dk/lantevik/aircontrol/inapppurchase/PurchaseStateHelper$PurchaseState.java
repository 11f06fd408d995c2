package dk.lantevik.aircontrol.inapppurchase;

/**
 * Stored in preferences by ordinal, so reordering changes what saved values mean.
 */
public enum PurchaseStateHelper$PurchaseState {
    NotPurchased,
    Authenticating,
    Purchased
}
