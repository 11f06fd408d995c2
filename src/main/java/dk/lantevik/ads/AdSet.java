package dk.lantevik.ads;

/**
 * The ad set a holder runs with. NONE when ad sets are off; its event name suffix is then empty.
 */
public enum AdSet {
    NONE(""),
    SET1("S1"),
    SET2("S2"),
    SET3("S3"),
    SET4("S4");

    /** Appended to the analytics event names of this set. */
    public final String nameSuffix;

    AdSet(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }
}
