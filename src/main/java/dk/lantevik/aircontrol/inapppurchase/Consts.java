package dk.lantevik.aircontrol.inapppurchase;

public final class Consts {
    /**
     * This matches the -1 used when a request_id extra is missing.
     */
    public static long defaultRequestId = -1;
}
