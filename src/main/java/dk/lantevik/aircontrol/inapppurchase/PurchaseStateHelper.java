/*
 * Reads purchase states stored as PurchaseState ordinals in Preferences and reports ads as removed
 * if either of two keys holds Purchased.
 */
package dk.lantevik.aircontrol.inapppurchase;

import crypto.Log2;
import crypto.Preferences;

public final class PurchaseStateHelper {

    private PurchaseStateHelper() {
    }


    /**
     * A missing key reads as NotPurchased (0); only 2 counts, so Authenticating (1) on both keys
     * gives false.
     */
    public static boolean hasRemovedAds() {
        if (Preferences.getInstance().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", PurchaseStateHelper.PurchaseState.NotPurchased.ordinal()) == PurchaseStateHelper.PurchaseState.Purchased.ordinal()
        	 || Preferences.getInstance().getInt("PREF_KEY_PURCHASE_STATE_CARRIER_MAP2", PurchaseStateHelper.PurchaseState.NotPurchased.ordinal()) == PurchaseStateHelper.PurchaseState.Purchased.ordinal()
        		) {
            if (Log2.debugEnabled) {
                new StringBuilder("removed ads ").append(Preferences.getInstance().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", -2))
                        .append(" ").append(Preferences.getInstance().getInt("PREF_KEY_PURCHASE_STATE_CARRIER_MAP2", -5));
            }
            return true;
        }
        return false;
    }

    /**
     * Stored values are ordinals, so reordering these constants would change what saved data
     * means.
     */
    public static enum PurchaseState {
        NotPurchased,
        Authenticating,
        Purchased
    }
}
