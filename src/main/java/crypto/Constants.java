/*
 * Package-private final class with no members, so it offers nothing to call or read.
 */
package crypto;

final class Constants {
}
