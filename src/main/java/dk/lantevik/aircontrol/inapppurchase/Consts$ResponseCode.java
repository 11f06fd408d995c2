package dk.lantevik.aircontrol.inapppurchase;

/**
 * The possible response codes sent with the billing response code intent.
 */
public enum Consts$ResponseCode {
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
    public static Consts$ResponseCode fromOrdinal(int index) {
        Consts$ResponseCode[] values = values();
        // A negative index, or 7 and above, maps to RESULT_ERROR.
        if (index < 0 || index >= values.length) {
            return RESULT_ERROR;
        }
        return values[index];
    }
}
