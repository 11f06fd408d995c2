package crypto;

/**
 * Lifecycle hooks that an activity forwards to the ad holders added with addActivityHooks.
 */
public abstract class ActivityHooks {
    public abstract void onActivityStart();

    public abstract void onActivityPause();

    public abstract void onActivityDestroy();
}
