package crypto;

import dk.lantevik.ads.AdSet;

/**
 * Ad set settings from the remote properties. A value is looked up under its key followed by the
 * set's event name, so each set can have its own value.
 */
public final class AdSetConfig {
    private AdSetConfig() {
    }

    /** Ad sets are on when the remote properties give them to some share of the players. */
    public static boolean isActive() {
        return RemoteConfig.instance.getInt("adsets.perc", 0) > 0;
    }

    public static int getValue(AdSet set, String key, int defaultValue) {
        return RemoteConfig.instance.getInt(key + set.nameSuffix, defaultValue);
    }
}
