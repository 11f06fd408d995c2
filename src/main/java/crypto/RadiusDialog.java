/*
 * Themed dialog where the player picks the highscore radius. showRadiusDialog builds it and
 * attaches a RadiusDialogController, which supplies the layout and handles clicks. The caller must
 * show the returned dialog itself.
 */
package crypto;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.highscore.HighscoreActivity;

public final class RadiusDialog extends Dialog
{
    /**
     * showRadiusDialog sets this field, and onKeyDown needs it to be non-null.
     */
    RadiusDialogController content;

    public RadiusDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public static Dialog showRadiusDialog(HighscoreActivity activity)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.highscore_radius_dialog_mushroomstyle, null);
        RadiusDialog dialog = new RadiusDialog(activity, R.style.AppBaseTheme_Transparent_Dimmed);
        dialog.content = new RadiusDialogController(activity, dialog, R.layout.highscore_radius_dialog_mushroomstyle);
        return dialog;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // restore the stored selection when the dialog is closed without confirming
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) content.updateCheckedRadio();
        return super.onKeyDown(keyCode, event);
    }
}
