/*
 * Map selection screen that shows one map's title, stats, highscore and rank, or a purchase prompt
 * when the map is not available. Its buttons page through maps, select, buy, play a video and
 * toggle cargo mode. create builds the whole widget tree at once and map content is never changed
 * in place: a change of map goes through GameManager.switchMap and startGame, then pauseAds, whose
 * call to init rebuilds this screen at currentIndex. Paging wraps around GameManager.mapClasses.
 * Leaving, by back or by select, stores the current rank for the next comparison and returns to
 * the main menu through restartMap.
 */
package crypto;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap.GameType;
import dk.lantevik.aircontrol.glguiframework.GLGUIScreen;
import dk.lantevik.aircontrol.glguiframework.GLGUIScreen.AdPlacement;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.GLRegistry.TextSize;

public final class MapSelectScreen extends GLGUIScreen implements ClickListener {
    Font mediumFont;
    Font xlFont;
    /**
     * Layout constants: the title margin, three column weights, and the depth given to each leaf
     * of the stats row.
     */
    private static int textMargin;
    private static int labelColumnWeight;
    private static int valueColumnWeight;
    private static int scoreLabelColumnWeight;
    private static int innerDepth;
    private final GameType gameType;
    /**
     * currentIndex is the map's index into mapClasses and moves with paging.
     */
    private int currentIndex;
    private int startIndex;
    private AirControlMap map;
    /**
     * Created only for locked maps and null otherwise, which both create and update check.
     */
    private TextButton videoButton;

    static {
        textMargin = 20;
        labelColumnWeight = 20;
        valueColumnWeight = 20;
        scoreLabelColumnWeight = 20;
        innerDepth = 5;
    }

    private MapSelectScreen(int index, GameType gameType, AirControlMap map) {
        super(true);
        this.mediumFont = GLRegistry.getFont(TextSize.Medium);
        this.xlFont = GLRegistry.getFont(TextSize.XL);
        // The bottom placement is what create uses to place the buttons above getContentBottom.
        this.adPlacement = AdPlacement.Bottom;
        this.startIndex = index;
        this.currentIndex = index;
        this.gameType = gameType;
        this.map = map;
    }

    /**
     * Builds the screen for the map at index. A content column holds the title and either stats
     * with a rank message or a purchase note, and a button column is aligned to the bottom. Stats
     * show only when GameManager.isMapAvailable holds, meaning the map is unlocked or premium
     * plays remain.
     */
    public static MapSelectScreen create(int index, GameType gameType, AirControlMap map) {
        MapSelectScreen screen = new MapSelectScreen(index, gameType, map);
        LayoutFactory factory = GameManager.screenFactory;
        screen.videoButton = null;
        TextWidget titleText = new TextWidget(screen.xlFont);
        titleText.margin = textMargin;
        LinearLayout2 content = new LinearLayout2(false);
        content.spacing = 0.5F;
        content.add(titleText);
        TextButton selectButton;
        if(GameManager.isMapAvailable(screen.map)) {
            LinearLayout2 statsRow = new LinearLayout2(true);
            content.add(statsRow);
            LinearLayout2 labelColumn = new LinearLayout2(false);
            LinearLayout2 valueColumn = new LinearLayout2(false);
            valueColumn.spacing = 1.0F;
            LinearLayout2 scoreLabelColumn = new LinearLayout2(false);
            LinearLayout2 scoreValueColumn = new LinearLayout2(false);
            scoreValueColumn.spacing = 1.0F;
            labelColumn.weight = labelColumnWeight;
            valueColumn.weight = valueColumnWeight;
            scoreLabelColumn.weight = scoreLabelColumnWeight;
            // There are four columns: stat labels, stat values, score labels and score values; the
            // score-value column keeps its default weight.
            statsRow.add(labelColumn, valueColumn, scoreLabelColumn, scoreValueColumn);
            labelColumn.addLabel(R.string.map_total_aircrafts, screen.mediumFont);
            labelColumn.addLabel(R.string.map_flight_time, screen.mediumFont);
            labelColumn.addLabel(R.string.map_max_in_air, screen.mediumFont);
            TextWidget totalAircraftText = new TextWidget(screen.mediumFont);
            TextWidget maxInAirText = new TextWidget(screen.mediumFont);
            TextWidget flightTimeText = new TextWidget(screen.mediumFont);
            // Values are added in the same order as the labels: total aircraft, flight time, max
            // in air.
            valueColumn.add(totalAircraftText, flightTimeText, maxInAirText);
            scoreLabelColumn.add(new Widget[]{screen.createLabel(R.string.map_your_highscore), screen.createLabel(R.string.map_rank)});
            TextWidget highscoreText = new TextWidget(screen.mediumFont);
            TextWidget rankText = new TextWidget(screen.mediumFont);
            scoreValueColumn.add(new Widget[]{highscoreText, rankText});
            String mapName = screen.map.getDisplayName();
            // Scores and ranks are keyed by the hash of the display name, the same key
            // showHighscore uses.
            int highscore = HighscorePreferenceManager.getAllTimeGreatestScore(AirControlMap.hashName(screen.map.getDisplayName()));
            int savedRank = HighscorePreferenceManager.getHighScoreRank(AirControlMap.hashName(screen.map.getDisplayName()));
            HighscoreRepository repository = HighscoreRepository.getInstance();
            int mapHash = AirControlMap.hashName(mapName);
            RankTable ranks = repository.getRanks(mapHash);
            // rank is the current position of the best score in the map's RankTable, with -1
            // treated as no rank.
            int rank = ranks.rankOf(highscore);
            // Without a saved rank the current one is adopted, so no change message appears.
            if(savedRank == -1 && rank != -1) {
                savedRank = rank;
            }

            highscoreText.setText(String.valueOf(highscore));
            rankText.setText("" + ranks.nameAt(rank));
            totalAircraftText.setText("" + GameStats.prefs.getInt("totalLandedPlanes" + mapName, 0));
            maxInAirText.setText("" + GameStats.getMaxInAir(mapName));
            StringBuilder builder = new StringBuilder();
            // Flight time is stored in milliseconds. For example, 3,725,000 ms gives 3725 s, then
            // 1 h with 125 s left, then 2 min and 5 s, shown as 1:02:05.
            long totalSeconds = GameStats.prefs.getLong("flightTime_" + mapName, 0L) / 1000L;
            long hours = totalSeconds / 3600L;
            long remainder = totalSeconds - 3600L * hours;
            long minutes = remainder / 60L;
            long seconds = remainder - 60L * minutes;
            // flight time as h:mm:ss
            StringBuffer timeText = new StringBuffer();
            timeText.append(hours + ":");
            if(minutes < 10L) {
                timeText.append("0");
            }

            timeText.append(minutes + ":");
            if(seconds < 10L) {
                timeText.append("0");
            }

            flightTimeText.setText(builder.append(timeText.append(seconds).toString()).toString());
            String rankMessage;
            // A lower rank index than the saved one selects the decreased message, naming the
            // saved rank and adding the score that rank requires when it is above 0. A higher
            // index selects the increased message. Equal or unknown ranks give an empty message.
            if(rank < savedRank && rank != -1 && savedRank != -1) {
                rankMessage = AppContext.context.getString(R.string.map_score_decreased_1) + " " + ranks.nameAt(savedRank) + AppContext.context.getString(R.string.map_score_period);
                int requiredScore = ranks.scoreAt(savedRank);
                if(requiredScore > 0) {
                    rankMessage = rankMessage + " " + AppContext.context.getString(R.string.map_score_decreased_2) + " " + requiredScore + " " + AppContext.context.getString(R.string.map_score_decreased_3);
                }
            } else if(rank > savedRank && rank != -1 && savedRank != -1) {
                rankMessage = AppContext.context.getString(R.string.map_rank_increased_1) + " " + ranks.nameAt(savedRank) + AppContext.context.getString(R.string.map_score_period);
            } else {
                rankMessage = "";
            }

            // The message wraps at 90% of the game width.
            content.add(new WrappedTextLayout(GLRegistry.glSettings.gameWidth * 0.9F, rankMessage, screen.mediumFont));
            // Each leaf in the stats row gets depth 5, recursing through the nested columns.
            screen.setChildrenLayer(statsRow, innerDepth);
            String selectText = AppContext.context.getString(R.string.button_select);
            // Locked maps show the remaining premium plays after the label; with three plays left,
            // (3) is appended.
            if(!GameManager.isUnlocked(screen.map)) {
                selectText = selectText + "(" + PremiumPreferences.getPremiumPlays() + ")";
            }

            selectButton = new TextButton(selectText, 0, screen);
        } else {
            // An unavailable map gets a wrapped watch-video note 100 units narrower than the game,
            // and its center button becomes purchase with id 3 instead of select with id 0.
            content.add(new WrappedTextLayout((int)GLRegistry.glSettings.gameWidth - 100, AppContext.context.getString(R.string.watch_video_text), screen.mediumFont));
            selectButton = new TextButton(R.string.button_purchase, 3, screen);
        }

        // The video button, id 5, appears for any locked map, whether available or not.
        if(!GameManager.isUnlocked(screen.map)) {
            screen.videoButton = new TextButton(R.string.button_video, 5, screen);
        }

        TextButton prevButton = new TextButton(R.string.button_prev, 1, screen);
        TextButton nextButton = new TextButton(R.string.button_next, 2, screen);
        LinearLayout2 buttonColumn = LayoutFactory.addLinearLayout(screen, false);
        buttonColumn.spacing = 0.5F;
        // The cargo checkbox, id 4, exists only for maps with the bonus enabled and starts checked
        // when the current map is a cargo map.
        if(screen.map.isBonusEnabled()) {
            CheckBoxItem cargoCheckBox = new CheckBoxItem(R.string.map_game_type_cargo, screen.mediumFont, screen.isCargoMap());
            cargoCheckBox.setClickListener(screen, 4);
            cargoCheckBox.depth = 15;
            buttonColumn.add(cargoCheckBox);
        }

        LinearLayout2 buttonRow = LayoutFactory.addLinearLayout(buttonColumn, true);
        // Button order is prev, select or purchase, video when present, then next.
        if(screen.videoButton != null) {
            buttonRow.add(prevButton, selectButton, screen.videoButton, nextButton);
        } else {
            buttonRow.add(prevButton, selectButton, nextButton);
        }

        screen.addChild(content);
        titleText.setText(screen.map.name);
        // The button column is centered, with its bottom 5 units above the content bottom left by
        // the ad placement; the content column is centered at top offset 5. Both positions use the
        // columns' measured sizes, so the children are added before this point.
        buttonColumn.position.set(GLRegistry.glSettings.gameWidth / 2.0F - buttonColumn.getWidth() / 2.0F, getContentBottom(screen.adPlacement) - buttonColumn.getHeight() - 5.0F);
        content.position.set(GLRegistry.glSettings.gameWidth / 2.0F - content.getWidth() / 2.0F, 5.0F);
        screen.layout();
        return screen;
    }

    private boolean isCargoMap() {
        return this.map.gameType == AirControlMap.GameType.CargoMap;
    }

    /**
     * Sets depth on each non-layout descendant and recurses into nested LinearLayout2s; the
     * layouts themselves keep their own depth.
     */
    private void setChildrenLayer(LinearLayout2 layout, int depth) {
        for(int i = 0; i < layout.children.size; ++i) {
            Widget child = layout.getChild(i);
            if(child instanceof LinearLayout2) {
                this.setChildrenLayer((LinearLayout2)child, depth);
            } else {
                child.depth = depth;
            }
        }

    }

    /**
     * Runs every frame, so the video button color follows video availability as it changes.
     */
    @Override
    public final void update(float delta) {
        super.update(delta);
        if(this.videoButton != null) {
            TextButton button = this.videoButton;
            // gray out the video button while no video is available
            int color = AccountState.getInstance().isVideoAvailable()?-1:-12303292;
            button.setTextColor(color);
        }

    }

    private TextWidget createLabel(int textId) {
        return new TextWidget(textId, this.mediumFont);
    }

    /**
     * Builds a fresh screen for the current index, type and map and makes it current; pauseAds
     * relies on this to refresh after a map change.
     */
    @Override
    public final void init() {
        GameManager.instance().setScreen(create(this.currentIndex, this.gameType, this.map));
    }

    /**
     * Dispatches the button ids set in create: 0 select, 1 prev, 2 next, 3 purchase, 4 cargo
     * toggle, 5 video. Any other id throws.
     */
    @Override
    public final void onClick(int id) {
        GameManager manager = GameManager.instance();
        switch(id) {
            case 0:
                // Select leaves the same way as back, saving the rank and returning to the main
                // menu; the chosen map is already loaded.
                this.isBackEnabled();
                break;
            case 1:
                // Wraps below zero: with 5 maps, index 0 becomes -1 and then 4.
                --this.currentIndex;
                this.currentIndex = this.currentIndex < 0?this.currentIndex + GameManager.instance().mapClasses.size():this.currentIndex;
                // Paging always resets the game type to AirControl; pauseAds then rebuilds the
                // screen through init.
                this.selectMap(this.currentIndex, GameType.AirControl);
                manager.pauseAds();
                break;
            case 2:
                // Wraps at the end: with 5 maps, index 4 becomes 5 and then 0.
                ++this.currentIndex;
                this.currentIndex = this.currentIndex == GameManager.instance().mapClasses.size()?0:this.currentIndex;
                this.selectMap(this.currentIndex, GameType.AirControl);
                manager.pauseAds();
                break;
            case 3:
                // The market link task runs on the activity's UI thread.
                AirControlActivity activity = (AirControlActivity)GLRegistry.activity;
                activity.runOnUiThread(new MarketLinkTask(activity));
                break;
            case 4:
                // Switches between the cargo and plain type for the same map index.
                GameType newType = this.isCargoMap()?GameType.AirControl:GameType.CargoMap;
                this.selectMap(this.currentIndex, newType);
                manager.pauseAds();
                break;
            case 5:
                // Nothing happens while no video is available; a resulting reward is granted later
                // in GameManager.resume.
                if(AccountState.getInstance().isVideoAvailable()) {
                    GameManager.instance();
                    GameManager.showRewardedVideo();
                }
                break;
            default:
                throw new IllegalStateException("id: " + id + " / ");
        }

    }

    /**
     * Recomputes the current rank and saves it only when it is known and differs from the stored
     * one, so the next visit compares against it. It then returns to the main menu and returns
     * true.
     */
    @Override
    public final boolean isBackEnabled() {
        String mapName = this.map.getDisplayName();
        int highscore = HighscorePreferenceManager.getAllTimeGreatestScore(AirControlMap.hashName(this.map.getDisplayName()));
        int savedRank = HighscorePreferenceManager.getHighScoreRank(AirControlMap.hashName(this.map.getDisplayName()));
        HighscoreRepository repository = HighscoreRepository.getInstance();
        int mapHash = AirControlMap.hashName(mapName);
        int rank = repository.getRanks(mapHash).rankOf(highscore);
        if(rank != savedRank && rank != -1) {
            HighscorePreferenceManager.setHighScoreRank(rank, AirControlMap.hashName(this.map.getDisplayName()));
        }

        GameManager.instance().restartMap();
        return true;
    }

    /**
     * switchMap builds and records the map and startGame shows it behind this screen; the returned
     * map replaces this.map so the rebuild shows it.
     */
    private void selectMap(int index, GameType type) {
        this.map = GameManager.instance().switchMap(index, type);
        GameManager.instance().startGame();
    }
}
