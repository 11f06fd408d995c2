/*
 * Holds one global flag, ENABLED, fixed to true as a boxed Boolean.
 */
package crypto;

public final class BuildFlags {
	public static final Boolean ENABLED = true;
}
