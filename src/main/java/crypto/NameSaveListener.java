/*
 * Dialog OK handler that reads the typed player name, shortens it and stores it with
 * HighscorePreferenceManager. It then closes the dialog and redraws the controller's view if a
 * controller was given.
 */
package crypto;

import android.content.DialogInterface;
import android.widget.EditText;

import dk.lantevik.highscore.HighScoreViewController;
import dk.lantevik.highscore.HighscorePreferenceManager;

public final class NameSaveListener implements DialogInterface.OnClickListener
{
    final EditText nameInput;
    final HighScoreViewController controller;

    public NameSaveListener(EditText nameInput, HighScoreViewController controller)
    {
        this.nameInput = nameInput;
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // String concatenation turns the Editable into a plain String.
        String name = nameInput.getText() + "";
        // names are cut to at most 20 characters
        name = name.substring(0, Math.min(name.length(), 20));
        name = name.replaceAll("", "_");

        HighscorePreferenceManager.setHighscoreName(name);
        dialog.dismiss();
        if (controller != null)
        {
            controller.updateView();
        }
    }
}
