package crypto;

import android.content.Context;
import android.content.SharedPreferences;

import dk.lantevik.views.GameActivity;

/**
 * Typed store over one SharedPreferences file. Keys are strings or string resources. Scores and
 * counts are stored as ints. A store opened with applyAtOnce writes every change at once; any
 * other store collects its changes until {@link #apply()}.
 */
public class Preferences2 extends Preferences {
	/** The key of the language preference ("" or absent: the device language). */
	public static final String LANGUAGE_KEY = "language";

	private final Context context;
	private final String name;
	private final SharedPreferences prefs;
	private final boolean applyAtOnce;
	private SharedPreferences.Editor editor;

	public Preferences2(Context context, String name, SharedPreferences prefs, boolean applyAtOnce) {
		this.context = context;
		this.name = name;
		this.prefs = prefs;
		this.applyAtOnce = applyAtOnce;
	}

	/** The name of the preferences file. */
	public String getKey() {
		return name;
	}

	private String key(int resId) {
		return context.getString(resId);
	}

	private SharedPreferences.Editor edit() {
		if (editor == null) {
			editor = prefs.edit();
		}
		return editor;
	}

	private SharedPreferences.Editor written() {
		SharedPreferences.Editor e = editor;
		if (applyAtOnce) {
			e.apply();
		}
		return e;
	}

	/** Writes the collected changes. */
	public synchronized void apply() {
		if (editor != null) {
			editor.apply();
		}
	}

	public synchronized boolean contains(String key) {
		return prefs.contains(key);
	}

	// --- defaults -------------------------------------------------------------------------

	public synchronized void setDefault(int resId, boolean value) {
		String k = key(resId);
		if (!prefs.contains(k)) {
			edit().putBoolean(k, value);
			written();
		}
	}

	public synchronized void setDefault(String key, int value) {
		if (!prefs.contains(key)) {
			edit().putInt(key, value);
			written();
		}
	}

	// --- booleans -------------------------------------------------------------------------

	@Override
	public synchronized boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public boolean getBoolean(int resId) {
		return getBoolean(key(resId), false);
	}

	public synchronized void putBoolean(String key, boolean value) {
		edit().putBoolean(key, value);
		written();
	}

	public void putBoolean(int resId, boolean value) {
		putBoolean(key(resId), value);
	}

	public void put(String key, boolean value) {
		putBoolean(key, value);
	}

	// --- numbers and strings --------------------------------------------------------------

	@Override
	public synchronized int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public synchronized void putInt(String key, int value) {
		edit().putInt(key, value);
		written();
	}

	public void put(String key, int value) {
		putInt(key, value);
	}

	/** Adds amount to the count stored under key (0 when absent). */
	public synchronized void putCount(String key, int amount) {
		putInt(key, prefs.getInt(key, 0) + amount);
	}

	@Override
	public synchronized long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public synchronized void putLong(String key, long value) {
		edit().putLong(key, value);
		written();
	}

	@Override
	public synchronized String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public synchronized void putString(String key, String value) {
		edit().putString(key, value);
		written();
	}

	// --- results --------------------------------------------------------------------------

	public synchronized GameResult get(String key) {
		return new GameResult(prefs.getInt(key, GameResult.DEFAULT.getValue()));
	}

	public void put(String key, GameResult value) {
		putInt(key, value.getValue());
	}

	public synchronized GameResult getScore(String key, GameResult defaultValue) {
		if (!prefs.contains(key)) {
			return defaultValue;
		}
		return new GameResult(prefs.getInt(key, defaultValue.getValue()));
	}

	/**
	 * Adds change to the value stored under key, starting from defaultValue when absent. The
	 * returned editor holds the change; apply() writes it (a store that applies at once has
	 * written it already).
	 */
	public synchronized SharedPreferences.Editor update(String key, GameResult change, GameResult defaultValue) {
		GameResult current = getScore(key, defaultValue);
		edit().putInt(key, current.plus(change).getValue());
		return written();
	}

	// --- language and counts --------------------------------------------------------------

	/** The chosen language code, "" for the device language. */
	public String getLanguage() {
		return getString(LANGUAGE_KEY, "");
	}

	/** The session is tied to the language: a changed language starts a new game session. */
	public String getSessionId() {
		return getLanguage();
	}

	/** The number of games played (the usage count that each game over adds to). */
	public int getLaunchCount() {
		return getInt(GameActivity.usageCountKey.name, 0);
	}
}
