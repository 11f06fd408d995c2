/*
 * Fills the table once, at class load, giving the four named dialogs the numbers 1 to 4; any other
 * dialog keeps 0. Each assignment has its own try, so a constant missing at run time is skipped
 * and the rest are still filled.
 */
package crypto;

import dk.lantevik.aircontrol.AirControlActivity;

/*
 * Maps each dialog's ordinal to its case number in a switch.
 */
public final class DialogSwitchMap {
	/**
	 * Sized by the enum's constant count, so every ordinal is a valid index.
	 */
	public static final int[] DIALOG_CASES = new int[AirControlActivity.Dialogs.values().length];

	static {
		try {
			DIALOG_CASES[AirControlActivity.Dialogs.EXPIRED_DIALOG.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			DIALOG_CASES[AirControlActivity.Dialogs.RELEASE_NOTE_DIALOG.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			DIALOG_CASES[AirControlActivity.Dialogs.LICENSE_INVALID_DIALOG.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			DIALOG_CASES[AirControlActivity.Dialogs.RATE_THE_GAME_DIALOG.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
