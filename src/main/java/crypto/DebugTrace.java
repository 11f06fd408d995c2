package crypto;

import android.content.Context;
import android.os.SystemClock;

/**
 * Start-up trace: marks are logged with the time since init when debug logging is on.
 */
public final class DebugTrace {
	private static long startTime;

	private DebugTrace() {
	}

	public static void init(Context context) {
		startTime = SystemClock.uptimeMillis();
	}

	public static void mark(String name) {
		Log2.log("DebugTrace", name + " +" + (SystemClock.uptimeMillis() - startTime) + "ms");
	}
}
