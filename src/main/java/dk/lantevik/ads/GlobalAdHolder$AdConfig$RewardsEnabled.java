package dk.lantevik.ads;

public enum GlobalAdHolder$AdConfig$RewardsEnabled {
    /**
     * The default mode: the rewards controller is created only when ads are shown.
     */
    ONLY_WITH_ADS,
    ALWAYS;
}
