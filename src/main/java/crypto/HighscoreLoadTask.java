/*
 * Loads one map's highscore table in the background and passes the outcome to a
 * HighScoreViewController. doInBackground asks HighscoreRepository for the table. onPostExecute
 * stores a valid table and sets the controller's state, then calls updateView whether the load
 * worked or not.
 */
package crypto;

import dk.lantevik.highscore.HighScoreViewController;

public final class HighscoreLoadTask extends HighscoreAsyncTask
{
    final HighScoreViewController controller;

    public HighscoreLoadTask(HighScoreViewController controller)
    {
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // The params array must be an Integer[] whose first element is the map id; any other array
        // type throws ClassCastException.
        Integer mapId = ((Integer[]) params)[0];
        return HighscoreRepository.getInstance().getHighscore(mapId);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        HighscoreTable table = (HighscoreTable) result;
        if ((null != table) && !table.isInvalid())
        {
            controller.highscoreTable = table;
            controller.state = HighScoreViewController.State.dataReady;
        }
        else
        {
            controller.state = HighScoreViewController.State.failed;
        }
        controller.updateView();
    }
}
