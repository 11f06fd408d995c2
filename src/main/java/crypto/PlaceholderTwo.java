/*
 * Declares an empty final class, with no state or behavior.
 */
package crypto;

public final class PlaceholderTwo {
}
