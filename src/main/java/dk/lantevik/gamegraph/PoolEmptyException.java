package dk.lantevik.gamegraph;

/**
 * Thrown when a fixed-size pool has no free object left.
 */
public class PoolEmptyException extends RuntimeException {
    public PoolEmptyException(String message) {
        super(message);
    }
}
