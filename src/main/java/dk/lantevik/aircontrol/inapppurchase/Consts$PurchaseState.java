package dk.lantevik.aircontrol.inapppurchase;

/**
 * Possible states of a purchase.
 */
public enum Consts$PurchaseState {
    /**
     * fromOrdinal decodes by declaration order, PURCHASED=0, CANCELED=1, REFUNDED=2, so reordering
     * changes what received values mean.
     */
    PURCHASED, CANCELED, REFUNDED;

    /**
     * Converts the ordinal value of the enum to a PurchaseState. Returns
     * {@link #CANCELED} if an invalid index is provided.
     *
     * @param ordinal The index of the PurchaseState to return.
     * @return The PurchaseState associated with the index.
     */
    public static Consts$PurchaseState fromOrdinal(int ordinal) {
        Consts$PurchaseState[] values = values();
        // An unknown index never decodes as PURCHASED.
        if (ordinal < 0 || ordinal >= values.length) {
            return CANCELED;
        }
        return values[ordinal];
    }
}
