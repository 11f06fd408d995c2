package crypto;

import android.util.Log;

/**
 * Logging facade. Every switch is off in a release build; errors and warnings are always logged,
 * the rest only once debug logging is enabled.
 */
public final class Log2 {
	public static boolean debugEnabled;
	public static boolean enabled;
	public static boolean errorEnabled;
	public static boolean enableErrors;
	public static boolean verbose;
	public static boolean VERBOSE;
	public static boolean debug;
	public static boolean debugLog;
	public static boolean debugBuild;
	public static boolean debugProduct;
	public static boolean DEVELOP;
	public static boolean timing;
	public static boolean timingEnabled;
	public static boolean ranksEnabled;
	public static boolean pathLoggingEnabled;
	public static boolean poolLogging;
	public static boolean glDebug;
	public static boolean glInfo;
	public static boolean surfaceDebug;
	public static boolean logAds;
	public static boolean logIntents;
	public static boolean logOnlineProperties;
	public static boolean logLoads;
	public static boolean logLoaded;
	public static boolean logEnlarged;
	public static boolean logBitmapInfo;
	public static boolean logAllocations;
	public static boolean logAddedObjects;
	/** Refresh the online properties on every start. */
	public static boolean forceRefresh;
	public static boolean forceDialogAds;
	/** Runs game time 50 times faster (GameManager). */
	public static boolean fastForward;
	public static boolean disableLargeScreen;

	private Log2() {
	}

	public static void setDebugEnabled(boolean on) {
		debugEnabled = on;
	}

	public static void log(String tag, String message) {
		if (debugEnabled) {
			Log.d(tag, message);
		}
	}

	public static void log(String tag, Throwable t) {
		if (debugEnabled) {
			Log.d(tag, String.valueOf(t.getMessage()), t);
		}
	}

	/** Logs a message of an object that belongs to the activity with the given id. */
	public static void log(Object source, int activityId, String message) {
		if (debugEnabled) {
			Log.d(source.getClass().getSimpleName(), "[" + activityId + "] " + message);
		}
	}

	public static void debug(String tag, String message) {
		log(tag, message);
	}

	public static void info(String tag, String message) {
		if (debugEnabled) {
			Log.i(tag, message);
		}
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void error(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}

	public static void error(String tag, String message, String detail, Throwable t) {
		Log.e(tag, message + " " + detail, t);
	}

	public static void logError(String tag, String message) {
		error(tag, message);
	}

	public static void logError(String tag, String message, Throwable t) {
		error(tag, message, t);
	}
}
