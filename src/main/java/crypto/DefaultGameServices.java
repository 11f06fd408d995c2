/*
 * Reads and writes game-service keys as boolean, int or GameResult preferences under key.name. get
 * picks the preference type from the key's default value, and store picks it from the value's own
 * type. Any other type throws IllegalArgumentException. Both methods are synchronized on this
 * object.
 */
package crypto;

import android.content.Context;

/**
 * The game services kept in the local preference store (Preferences.get()), so a value set here
 * is seen by the preference readers under the key's name.
 */
public class DefaultGameServices extends GameServices {
	private final boolean enabled;

	public DefaultGameServices(Context context, boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	protected boolean isEnabled() {
		return enabled;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> T get(Key<T> key) {
		Preferences2 prefs = Preferences.get();
		Object def = key.defaultValue;
		// The default value's runtime type decides how the stored value is read, so a key must
		// keep the same type in get and store.
		Object value;
		if (def instanceof Boolean) {
			value = Boolean.valueOf(prefs.getBoolean(key.name, ((Boolean) def).booleanValue()));
		} else if (def instanceof Integer) {
			value = Integer.valueOf(prefs.getInt(key.name, ((Integer) def).intValue()));
		} else if (def instanceof GameResult) {
			// The GameResult default is handed to getScore, which decides what comes back when no
			// score is stored.
			value = prefs.getScore(key.name, (GameResult) def);
		} else {
			throw new IllegalArgumentException("unsupported key type: " + key.name);
		}
		// This cast is unchecked, so a key declared with the wrong T fails only when the caller
		// uses the result.
		return (T) value;
	}

	@Override
	protected synchronized <T> void store(Key<T> key, T value) {
		Preferences2 prefs = Preferences.get();
		// A null value matches no branch and ends in the IllegalArgumentException.
		if (value instanceof Boolean) {
			prefs.putBoolean(key.name, ((Boolean) value).booleanValue());
		} else if (value instanceof Integer) {
			prefs.putInt(key.name, ((Integer) value).intValue());
		} else if (value instanceof GameResult) {
			prefs.put(key.name, (GameResult) value);
		} else {
			throw new IllegalArgumentException("unsupported key type: " + key.name);
		}
	}
}
