package crypto;

/** The GPU renderer string of the last GL context, for reports. */
public final class GlInfo {
	public static volatile String renderer = "";

	public static void store(String glRenderer) {
		renderer = glRenderer;
	}
}
