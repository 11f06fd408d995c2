package crypto;

import android.content.DialogInterface;

/** Dismisses the dialog when one of its buttons is clicked. */
public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface d, int which) {
		// Closes the dialog for any button; which is not read.
		d.dismiss();
	}
}
