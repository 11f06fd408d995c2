package crypto;

/**
 * Told when the online properties are loaded.
 */
public interface RemoteConfigListener {
	void onSettingsLoaded(RemoteConfig config);
}
