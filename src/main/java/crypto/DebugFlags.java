package crypto;

/**
 * Debug switches; all off in a release build.
 */
public final class DebugFlags {
	/** Enables the debug checks and assertions (ThreadChecks, Assertions, geometry checks). */
	public static boolean enabled;
	public static boolean threadChecks;
	public static boolean debugChecks;
	public static boolean logPoolExhausted;
	public static boolean poolSizeChecks;

	private DebugFlags() {
	}
}
