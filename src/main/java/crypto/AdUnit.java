package crypto;

/**
 * One source of banner ads, handed to the banners and the large-ad handlers.
 */
public interface AdUnit {
}
