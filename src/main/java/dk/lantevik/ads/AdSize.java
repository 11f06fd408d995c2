package dk.lantevik.ads;

/**
 * Size of a banner slot.
 */
public enum AdSize {
    BANNER
}
