package crypto;

import dk.lantevik.highscore.HighScoreViewController;

public final class HighscoreLoadTask extends HighscoreAsyncTask
{
    final HighScoreViewController controller;

    public HighscoreLoadTask(HighScoreViewController presenter)
    {
        this.controller = presenter;
    }

    @Override
    protected final Object doInBackground(Object[] objects)
    {
        Integer highscoreId = ((Integer[]) objects)[0];
        return HighscoreRepository.getInstance().getHighscore(highscoreId);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        HighscoreTable rankData = (HighscoreTable) result;
        HighScoreViewController control = this.controller;
        if ((null != rankData) && !rankData.isInvalid())
        {
            control.rankData = rankData;
            control.state = HighScoreViewController.State.dataReady;
        }
        else
        {
            control.state = HighScoreViewController.State.failed;
        }
        control.updateView();
    }
}
