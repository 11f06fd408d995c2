package crypto;

import android.content.DialogInterface;

/** Dismisses the dialog when one of its buttons is clicked. */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface d, int which) {
		// Any button of the dialog closes it; which is ignored.
		d.dismiss();
	}
}
