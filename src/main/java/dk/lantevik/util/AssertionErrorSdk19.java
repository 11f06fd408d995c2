package dk.lantevik.util;

/**
 * The assertion error thrown by crypto.Assertions.
 */
public class AssertionErrorSdk19 extends AssertionError {
    public AssertionErrorSdk19(String message) {
        super(message);
    }
}
