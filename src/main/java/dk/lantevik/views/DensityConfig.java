package dk.lantevik.views;

/**
 * Image density used when loading images.
 */
public enum DensityConfig {
    DENSITY_DEFAULT
}
