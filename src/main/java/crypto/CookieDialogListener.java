/*
 * Dialog click handler that stores hasShownCookieDialog as true in the given preferences, ignoring
 * the dialog and which button was pressed.
 */
package crypto;

import android.content.DialogInterface;

final class CookieDialogListener implements DialogInterface.OnClickListener {
    final Preferences2 preferences;

    CookieDialogListener(final Preferences2 preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.preferences.putBoolean("hasShownCookieDialog", true);
    }
}
