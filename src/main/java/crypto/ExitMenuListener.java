/*
 * Dialog action that returns to the main menu through GameManager.restartMap when run.
 */
package crypto;

final class ExitMenuListener implements Runnable {
    final MenuScreen menu;

    ExitMenuListener(MenuScreen menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        GameManager.instance().restartMap();
    }
}
