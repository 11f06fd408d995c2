package crypto;

/**
 * Activity lifecycle callbacks, forwarded by the activity to the controller registered with
 * registerAdController.
 */
public interface LifecycleListener {
    void onPause();

    void onResume();

    void onDestroy();
}
