/*
 * Builds the end-of-game screen: a title, a congratulation line, the score, the rank name for that
 * score, its top-percent line and the points needed for the next rank, all above a row of buttons.
 * create reads the map's rank table and the stored best score and rank, and fills the text widgets
 * from them. Unless told to skip, it then writes back the rank, best score, flight time, peak
 * aircraft count and landing counts, and fires the rating, game-service and analytics calls. init
 * rebuilds the same screen from the saved inputs without recording statistics, and onClick hands
 * each button id to the game manager.
 */
package crypto;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.aircontrol.glguiframework.GLGUIScreen;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.views.GameActivity;

public final class GameOverScreen extends DimmedScreen implements ClickListener {
    private static final GLRegistry.TextSize mediumSize = GLRegistry.TextSize.Medium;
    private static final GLRegistry.TextSize xlSize = GLRegistry.TextSize.XL;
    /**
     * Fixed in the constructor. When true, the root layout gets extra padding and the screen is
     * flagged for redraw.
     */
    private final boolean adShown;
    private static int titleSpacing = 15;
    private static int textSpacing = 15;
    private static int topMarginNoAd = 50;
    private static int topMarginAd = 40;
    private static int buttonMarginNoAd = 50;
    private static int buttonMarginAd = 35;
    private static int buttonOffset = -20;
    private static int rankSpacing = 15;
    /**
     * Shared by all instances and advanced once per construction, so with freq 10 only the screens
     * built at counts 0, 10, 20 and so on can get the ad.
     */
    private static int adCounter = 0;
    /**
     * Static, so update sees the video button from the latest create call that took the no-replay
     * branch.
     */
    private static TextButton videoButton;
    /**
     * These inputs are kept so init can rebuild the screen with the same values.
     */
    private GameResult result;
    private int maxInAir;
    private long flightTime;
    private String mapName;
    private String mode;
    private final String topPercentPrefix = AppContext.context.getString(R.string.gameover_toppercent_1);
    private final String topPercentSuffix = AppContext.context.getString(R.string.gameover_toppercent_2);
    private final String nextRankPrefix = AppContext.context.getString(R.string.gameover_next_rank_1);
    private final String nextRankSuffix = AppContext.context.getString(R.string.gameover_next_rank_2);

    private GameOverScreen() {
        // The flag passed up is true exactly when the manager's current map is not available for
        // another game.
        super(!canPlayAgain());
        this.adPlacement = GLGUIScreen.AdPlacement.Bottom;
        this.dimAlpha = 0.0F;
        // Low-end devices use a period of 2 instead of 10.
        int freq = AppSettings.instance.lowEndDevice ? 2 : 10;
        // Only every freq-th game over screen on a wide, large screen leaves room for an ad
        this.adShown = adCounter++ % freq == 0 && GLRegistry.isLargeScreen() && GLRegistry.glSettings.gameWidth / GLRegistry.glSettings.gameHeight >= 1.6F;
        if (this.adShown) {
            this.needsRedraw = true;
        }

    }

    /**
     * The layout is built first and the text filled in afterwards. skipStats is false on first
     * display and true when init rebuilds, so persisted statistics are written once per game.
     */
    public static GameOverScreen create(GameResult result, int maxInAir, long flightTime, String mapName, String mode, boolean skipStats) {
        GameOverScreen screen = new GameOverScreen();
        boolean hasBelowAd = GLRegistry.isLargeScreen();
        screen.result = result;
        screen.maxInAir = maxInAir;
        screen.flightTime = flightTime;
        screen.mapName = mapName;
        screen.mode = mode;
        TextWidget scoreValue = new TextWidget(GLRegistry.getFont(xlSize));
        TextWidget rankValue = new TextWidget(GLRegistry.getFont(xlSize));
        TextWidget scoreTitle = new TextWidget(GLRegistry.getFont(mediumSize));
        TextWidget topText = new TextWidget(GLRegistry.getFont(mediumSize));
        TextWidget nextText = new TextWidget(GLRegistry.getFont(mediumSize));
        TextWidget congratsText = new TextWidget(GLRegistry.getFont(mediumSize));
        congratsText.topMargin = textSpacing;
        LinearLayout2 root = new LinearLayout2(false);
        // The root gets 83 units of padding when the ad is shown and none otherwise.
        root.padding = screen.adShown ? 83 : 0;
        root.spacing = 0.5F;
        screen.addChild(root);
        TextWidget title = new TextWidget(AppContext.context.getString(R.string.gameover_title), GLRegistry.getFont(GLRegistry.TextSize.XL));
        if (hasBelowAd) {
            title.bottomMargin = titleSpacing;
        }

        title.topMargin = textSpacing;
        root.add(title);
        root.add(congratsText);
        LinearLayout2 linear = new LinearLayout2(true);
        root.add(linear);
        // Large screens, the same test as hasBelowAd, use the tighter margins here and on the
        // button row.
        linear.topMargin = hasBelowAd ? topMarginAd : topMarginNoAd;
        LinearLayout2 column = new LinearLayout2(false);
        column.spacing = 0.5F;
        column.add(scoreTitle);
        column.add(scoreValue);
        column.padding = rankSpacing;
        linear.add(column);
        column = new LinearLayout2(false);
        column.spacing = 1.0F;
        float spaceWidth = GLRegistry.getFont(xlSize).charWidth;
        // The rank column is at least 22 XL characters wide; for example, a character width of 20
        // gives 440.
        column.minWidth = (int)(spaceWidth * 22.0F);
        LinearLayout2 rankStack = new LinearLayout2(false);
        column.add(rankStack);
        column.add(topText);
        rankStack.spacing = 0.5F;
        rankStack.add(new TextWidget(AppContext.context.getString(R.string.gameover_rank_achieved), GLRegistry.getFont(mediumSize)));
        rankStack.add(rankValue);
        column.indent = rankSpacing;
        linear.add(column);

        root.add(nextText);
        linear = new LinearLayout2(true);
        linear.topMargin = hasBelowAd ? buttonOffset : 0;
        linear.bottomMargin = hasBelowAd ? buttonMarginAd : buttonMarginNoAd;
        root.add(linear);
        // Ids 1 to 4 are the cases handled in onClick. The middle button is play again when the
        // map is available, and the video button otherwise.
        linear.add(new TextButton(R.string.menu_highscores, 1, screen));
        if (canPlayAgain()) {
            linear.add(new TextButton(R.string.menu_play_again, 3, screen));
        } else {
            videoButton = new TextButton(R.string.button_video, 4, screen);
            linear.add(videoButton);
        }

        linear.add(new TextButton(R.string.menu_mainmenu, 2, screen));
        int score = result.getValue();
        int mapHash = AirControlMap.hashName(mapName);
        RankTable ranks = HighscoreRepository.getInstance().getRanks(AirControlMap.hashName(mapName));
        // This rank index feeds the rank name and top-percent text, and is stored below as the
        // player's rank.
        int scoreRank = ranks.rankOf(score);
        int bestScore = HighscorePreferenceManager.getAllTimeGreatestScore(mapHash);
        scoreValue.setText(String.valueOf(score));
        // This test and the later congratulation tests read the stored best score and rank before
        // the statistics block below overwrites them with this game's values.
        if (score > bestScore) {
            scoreTitle.setText(AppContext.context.getString(R.string.gameover_new_high_score));
            scoreValue.textColor = -256;
        } else {
            scoreTitle.setTextResource(R.string.gameover_aircrafts_landed);
            scoreValue.textColor = -1;
        }

        int rank = HighscorePreferenceManager.getHighScoreRank(mapHash);
        rankValue.textColor = -1;
        if (ranks.isLoaded()) {
            int newRank = ranks.rankOf(score);
            rankValue.setText(ranks.nameAt(scoreRank));
            int nextRankTop = ranks.topPercentAt(scoreRank);
            // A top percent of 100 or more leaves the line empty. For example, a value of 5 gives
            // the prefix, a space, 5, then the suffix with no space before it.
            if (nextRankTop < 100) {
                topText.setText(new StringBuilder().append(new StringBuilder().append(screen.topPercentPrefix).append(" ").toString()).append(ranks.topPercentAt(scoreRank)).append(screen.topPercentSuffix).toString());
            } else {
                topText.setText("");
            }

            // The tests run in order, so beating the top score wins over a new rank, and a new
            // rank wins over a new best score. If none of them hold, the text is a single space.
            if (ranks.isBeyondTopScore(score)) {
                congratsText.setTextResource(R.string.gameover_congratulations_alltime_highest);
            } else if (newRank > rank) {
                congratsText.setTextResource(R.string.gameover_congratulations_newrank);
                rankValue.textColor = -256;
            } else if (score > HighscorePreferenceManager.getAllTimeGreatestScore(mapHash)) {
                congratsText.setTextResource(R.string.gameover_congratulations_newhighscore);
            } else {
                congratsText.setText(" ");
            }

            if (ranks.isTopRank(score)) {
                nextText.setTextResource(R.string.gameover_rank_highest);
            } else {
                // The next threshold is the current score plus the points still missing. For
                // example, a score of 40 with 10 to go gives 50, and the rank index of 50 picks
                // the name from AppContext.rankNames.
                int nextScore = ranks.pointsToNext(score) + score;
                int nextRank = ranks.rankOf(nextScore);
                String nextRankName = AppContext.rankNames[nextRank];
                nextText.setText(new StringBuilder().append(new StringBuilder().append(screen.nextRankPrefix).append(" ").toString()).append(nextScore).append(" ").append(screen.nextRankSuffix).toString() + " " + nextRankName);
            }
        } else {
            // Without a loaded table only the rank shows as unavailable; the top, congratulation
            // and next-rank texts are left unset.
            rankValue.setTextResource(R.string.gameover_rank_unavailable);
        }

        // Statistics are only recorded once, not when the screen is rebuilt
        if (!skipStats) {
            HighscorePreferenceManager.updateHighScoreRank(scoreRank, mapHash);
            HighscorePreferenceManager.updateAllTimeGreatestScore(score, mapHash);
            // Flight time is summed per map under a map-specific key, starting from 0 when none is
            // stored.
            String key = "flightTime_" + mapName;
            long currentFlight = GameStats.prefs.getLong(key, 0L);
            currentFlight += flightTime;
            GameStats.prefs.putLong(key, currentFlight);
            int previousMaxInAir = GameStats.getMaxInAir(mapName);
            // The peak number of aircraft in the air keeps the larger of the stored and new
            // values, and the landed score goes to both a per-map and an overall count.
            GameStats.prefs.putInt("maxInAir_" + mapName, Math.max(previousMaxInAir, maxInAir));
            GameStats.prefs.putCount("totalLandedPlanes" + mapName, score);
            GameStats.prefs.putCount("totalLandedPlanes", score);
            AirControlActivity ac = (AirControlActivity)GLRegistry.activity;
            // The rating task is posted to the activity's UI thread rather than run here.
            ac.runOnUiThread(new RateGameTask(ac));
            GameServices.getInstance().submit(GameActivity.current, GameResult.defaultResult);
            Preferences.getInstance().putCount("iaplayed" , 1);
            GoogleAnalyticsEvents.logEvent("ac_game_over", mapName, "no_label", score);
        }

        // Ad placement and layout run last, after all text is set, so sizes are measured with the
        // final contents.
        root.applyAdPlacement(screen.adPlacement);
        screen.layout();
        return screen;
    }

    /**
     * Replay requires the manager's current map to be available. The same test picks the
     * play-again or video button and sets the constructor flag.
     */
    private static boolean canPlayAgain() {
        GameManager gm = GameManager.instance();
        return GameManager.isMapAvailable(gm.map);
    }

    @Override
    public final void init() {
        // init builds a fresh screen from the saved inputs with skipStats true and swaps it in, so
        // re-initialising never records the game twice.
        GameManager.instance().setScreen(create(this.result, this.maxInAir, this.flightTime, this.mapName, this.mode, true));
    }

    @Override
    public final void update(float delta) {
        // Each frame the video button is recoloured by account state, which matches onClick, where
        // the video plays only for an active account.
        super.update(delta);
        if (videoButton != null) {
            if (AccountState.getInstance().isActive()) {
                videoButton.setTextColor(-1);
            } else {
                videoButton.setTextColor(-12303292);
            }
        }
    }

    @Override
    public final void onClick(int btn) {
        // The ids are those given in create: 1 high scores, 2 the main-menu button, 3 play again,
        // 4 the video button. Any other id does nothing.
        switch(btn) {
            case 1:
                GameManager.instance().showHighscore();
                break;
            case 2:
                GameManager.instance().restartMap();
                break;
            case 3:
                GameManager.instance().checkPremium();
                break;
            case 4:

                if (AccountState.getInstance().isActive()) {
                    GameManager.instance().showRewardedVideo();
                }

                break;
        }

    }

    @Override
    public final boolean isBackEnabled() {
        // Back restarts the map and reports the key as handled.
        GameManager.instance().restartMap();
        return true;
    }
}
