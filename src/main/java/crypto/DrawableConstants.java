/*
 * Declares no members; the class is final and empty.
 */
package crypto;

public final class DrawableConstants {
}
