/*
 * Click handler for the location-unavailable alert that RadiusDialogController builds; a click
 * only dismisses the dialog it came from.
 */
package crypto;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
    final RadiusDialogController owner;

    DialogDismissListener(RadiusDialogController owner)
    {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
