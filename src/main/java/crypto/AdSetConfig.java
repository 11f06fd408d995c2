package crypto;

import dk.lantevik.ads.AdSet;

/**
 * Ad set settings from the remote properties. A value is looked up under its key followed by the
 * set's event name, so each set can have its own value.
 */
public final class AdSetConfig {
    private AdSetConfig() {
    }

    /** Whether the remote properties switch ad sets on (off by default). */
    public static boolean isActive() {
        return RemoteConfig.instance.getBoolean("adsets.active", false);
    }

    public static int getValue(AdSet set, String key, int defaultValue) {
        return RemoteConfig.instance.getInt(key + set.submitEventName, defaultValue);
    }
}
