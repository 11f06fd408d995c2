package crypto;

import java.util.LinkedHashMap;

/** Diagnostic keys (view and game size) kept for crash reports. */
public final class Telemetry {
	static final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public static synchronized void record(String key, int value) {
		values.put(key, String.valueOf(value));
	}

	public static synchronized void record(String key, float value) {
		values.put(key, String.valueOf(value));
	}

	public static synchronized void record(String event) {
		values.put(event, "");
	}
}
