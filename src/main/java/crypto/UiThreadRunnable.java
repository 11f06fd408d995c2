/*
 * Runnable that, each time it runs, hands its action to the owner's activity so the action
 * executes on the UI thread.
 */
package crypto;

public final class UiThreadRunnable implements Runnable {

    final ScreenController owner;
    final Runnable action;

    public UiThreadRunnable(ScreenController owner, Runnable action) {
        super();
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void run() {
        owner.activity.runOnUiThread(action);
    }

}
