/*
 * Runnable that reads the launch count and the shown flag from Preferences on each run and
 * compares the count against a fixed limit of 35.
 */
package crypto;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.AirControlActivity.Dialogs;
import dk.lantevik.aircontrolhdfull.R;

/**
 * Shows the rate-the-game dialog once the launch counter reaches
 * the limit and the dialog has not been shown before.
 */

public final class RateGameTask implements Runnable {
	final AirControlActivity activity;

	public RateGameTask(AirControlActivity activity) {
		this.activity = activity;
	}

  @Override
  public void run() {
    int launchCount = Preferences.getInstance().getLaunchCount();
    int LAUNCH_COUNT_LIMIT = 35;
    boolean shown = Preferences.getInstance().getBoolean(R.string.prefKeyShownRateGameDialog);
    if (Log2.debug)
      new StringBuilder().append("rateTheGameCounter: ").append(launchCount).append(", limit=").append(LAUNCH_COUNT_LIMIT).append(", already shown dialog: ").append(shown);

    if (launchCount >= LAUNCH_COUNT_LIMIT && !shown) {
    	// The flag is saved before showDialog, so every later run skips the dialog. For example, a
    	// count of 34 does nothing, while 35 with the flag false sets the flag and shows the
    	// dialog.
    	Preferences.getInstance().putBoolean(R.string.prefKeyShownRateGameDialog, true);
      // The dialog id passed here is the ordinal of RATE_THE_GAME_DIALOG.
      activity.showDialog(Dialogs.RATE_THE_GAME_DIALOG.ordinal());
    }
  }
}
