package crypto;

/**
 * The overlay screen state kept by the ads controller.
 */
public interface Screen {
}
