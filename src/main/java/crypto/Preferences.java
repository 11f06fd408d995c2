package crypto;

import android.content.Context;

/**
 * Access to the game's preference stores. The Application sets {@link #instance} to the store over
 * the default shared preferences (the file the settings screen writes). Settings, counts, scores,
 * the language and the purchase state all live in that one store, whichever accessor reaches it.
 */
public abstract class Preferences {
	public static Preferences instance;
	public static boolean initialized;
	public static Preferences2 nonBackupablePrefs;
	public static Preferences2 backupPrefs;

	/** Opens a store over the private shared preferences file of the given name. */
	public static Preferences2 open(Context context, boolean applyAtOnce, String name) {
		return new Preferences2(context, name, context.getSharedPreferences(name, Context.MODE_PRIVATE), applyAtOnce);
	}

	public static Preferences2 get() {
		return (Preferences2) instance;
	}

	public static Preferences2 getInstance() {
		return get();
	}

	public static Preferences2 getDefault() {
		return get();
	}

	/** The store of the purchase state and the restored-transactions flag. */
	public static Preferences2 getGame() {
		return get();
	}

	public static Preferences2 getPurchaseStore() {
		return get();
	}

	public abstract boolean getBoolean(String key, boolean defaultValue);

	public abstract int getInt(String key, int defaultValue);

	public abstract long getLong(String key, long defaultValue);

	public abstract String getString(String key, String defaultValue);
}
