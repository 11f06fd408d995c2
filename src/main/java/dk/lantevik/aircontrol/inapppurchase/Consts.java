package dk.lantevik.aircontrol.inapppurchase;



public final class Consts {
    /**
     * This matches the -1 used when a request_id extra is missing.
     */
    public static long defaultRequestId = -1;

    /**
     * Possible states of a purchase.
     */
    public static enum PurchaseState {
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
        public static Consts.PurchaseState fromOrdinal(int ordinal) {
            Consts.PurchaseState[] values = values();
            // An unknown index never decodes as PURCHASED.
            if (ordinal < 0 || ordinal >= values.length) {
                return CANCELED;
            }
            return values[ordinal];
        }
    }

    /**
     * The possible response codes sent with the billing response code intent.
     */
    public static enum ResponseCode {
        /**
         * Declaration order defines the ordinals sent in response_code extras, from RESULT_OK=0 to
         * RESULT_ERROR=6.
         */
        RESULT_OK,

        RESULT_USER_CANCELED,

        RESULT_SERVICE_UNAVAILABLE,

        RESULT_BILLING_UNAVAILABLE,

        RESULT_ITEM_UNAVAILABLE,

        RESULT_DEVELOPER_ERROR,

        RESULT_ERROR;

        /**
         * Converts the ordinal value of the enum to a ResponseCode. Returns
         * RESULT_ERROR if an invalid index is provided.
         * 
         * @param index the ordinal value of the enum
         * @return the ResponseCode enum
         */
        public static Consts.ResponseCode fromOrdinal(int index) {
            Consts.ResponseCode[] values = values();
            // A negative index, or 7 and above, maps to RESULT_ERROR.
            if (index < 0 || index >= values.length) {
                return RESULT_ERROR;
            }
            return values[index];
        }
    }
}
