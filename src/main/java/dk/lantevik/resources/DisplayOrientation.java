package dk.lantevik.resources;

/**
 * Screen orientation of the game's display.
 */
public enum DisplayOrientation {
    LANDSCAPE,
    PORTRAIT
}
