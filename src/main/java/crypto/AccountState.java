package crypto;

import dk.lantevik.ads.GlobalAdHolder;

/**
 * Rewarded-video state: whether a video can be shown, and the reward earned by the last video
 * until the game takes it. With no loaded video it offers none, and only a finished video
 * (update(true)) leaves a reward.
 */
public final class AccountState {
    private static final AccountState instance = new AccountState();
    private volatile Object pendingReward;

    private AccountState() {
    }

    public static AccountState getInstance() {
        return instance;
    }

    /** Records the outcome of a video: true leaves a reward, false drops any old one. */
    public final void update(boolean rewarded) {
        this.pendingReward = rewarded ? Boolean.TRUE : null;
    }

    /** Takes the pending reward, or null if there is none. */
    public final Object getPendingReward() {
        Object reward = this.pendingReward;
        this.pendingReward = null;
        return reward;
    }

    /** True when a rewarded video is loaded and can be shown. */
    public final boolean isVideoAvailable() {
        GlobalAdHolder holder = GlobalAdHolder.instance;
        RewardedVideoController rewards = holder == null ? null : holder.rewards;
        return rewards != null && rewards.rewardedAd.isLoaded();
    }

    public final boolean isActive() {
        return isVideoAvailable();
    }
}
