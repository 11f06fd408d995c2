package crypto;

/**
 * The game's settings service: typed values under typed keys (last version, usage count, ads
 * flag, fullscreen). {@link DefaultGameServices} keeps them in the local preference store.
 */
public abstract class GameServices {
	public static GameServices instance;

	/** A key with its name and the value read while nothing is stored. */
	public static final class Key<T> {
		public final String name;
		public final T defaultValue;

		public Key(String name, T defaultValue) {
			this.name = name;
			this.defaultValue = defaultValue;
		}
	}

	public static boolean isReady() {
		return instance != null;
	}

	public static boolean isAvailable() {
		return instance != null && instance.isEnabled();
	}

	public static GameServices get() {
		return instance;
	}

	public static GameServices getInstance() {
		return instance;
	}

	protected abstract boolean isEnabled();

	public abstract <T> T get(Key<T> key);

	protected abstract <T> void store(Key<T> key, T value);

	public void put(Key<Integer> key, Integer value) {
		store(key, value);
	}

	public Boolean getBoolean(Key<Boolean> key) {
		return get(key);
	}

	public void setBoolean(Key<Boolean> key, boolean value) {
		store(key, Boolean.valueOf(value));
	}

	public boolean getFlag(Key<Boolean> key) {
		return get(key).booleanValue();
	}

	/** Adds a result to the one stored under the key. */
	public void submit(Key<GameResult> key, GameResult result) {
		store(key, get(key).plus(result));
	}
}
