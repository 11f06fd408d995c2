/*
 * Builds the main menu: a centred title over two columns of three buttons, positioned by the
 * bottom ad setting. onClick turns each button id into a game manager action, a UI-thread task or
 * a settings event. init swaps in a freshly built menu.
 */
package crypto;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.aircontrol.glgui.UiEventCode;
import dk.lantevik.aircontrol.glguiframework.GLGUIScreen;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

public final class MainMenuScreen extends DimmedScreen implements ClickListener {
    private static int menuTopMargin = 20;

    private MainMenuScreen() {
        super(true);
        this.adPlacement = GLGUIScreen.AdPlacement.Bottom;
        this.dimAlpha = 0.0F;
    }

    public static MainMenuScreen create() {
        MainMenuScreen screen = new MainMenuScreen();
        TextWidget title = new TextWidget(R.string.mainMenutitle, GLRegistry.getFont(GLRegistry.TextSize.XL));
        screen.addChild(title);
        // The title is centred horizontally; for example, a game width of 800 and a title 200 wide
        // give x 300.
        title.layoutParams.setPosition(GLRegistry.glSettings.gameWidth / 2.0F - title.outerWidth() / 2.0F, 5.0F);
        LinearLayout2 root = new LinearLayout2(true);
        LinearLayout2 leftColumn = new LinearLayout2(false);
        LinearLayout2 rightColumn = new LinearLayout2(false);
        leftColumn.add(screen.createButton(R.string.button_start, 1));
        leftColumn.add(screen.createButton(R.string.menu_help, 4));
        leftColumn.add(screen.createButton(R.string.menu_highscores, 8));
        rightColumn.add(screen.createButton(R.string.button_preferences, 7));
        rightColumn.add(screen.createButton(R.string.button_selectmap, 6));
        rightColumn.add(screen.createButton(R.string.button_other_games, 5));
        leftColumn.spacing = 0.5F;
        rightColumn.spacing = 0.5F;
        root.add(leftColumn);
        root.add(rightColumn);
        screen.addChild(root);
        root.applyAdPlacement(screen.adPlacement);
        // On large screens the columns move down by menuTopMargin after ad placement has set their
        // top.
        if( GLRegistry.isLargeScreen()){
            LayoutParams p = root.layoutParams;
            p.setTop( p.getTop() + menuTopMargin);
        }
        screen.layout();
        return screen;
    }

    // All menu buttons share the width of the widest label
    private TextButton createButton(int labelId, int event) {
        // Each call measures all six labels, so every button takes the width of the widest one.
        TextButton b = new TextButton(labelId, event, this);
        b.textWidth = TextButton.maxTextWidth(new int[]{
                R.string.button_start,
                R.string.menu_help,
                R.string.menu_highscores,
                R.string.button_preferences,
                R.string.button_selectmap,
                R.string.button_other_games
        });
        b.buttonHeight = 30;
        return b;
    }

    @Override
    public final void init() {
        GameManager.instance().setScreen(create());
    }

    @Override
    public final void onClick(int btn) {
        AirControlActivity ac;
        GameManager gm = GameManager.instance();
        switch(btn) {
            case 1:
                // Start on a cargo map opens the shop in its true mode until the playedCargoMode
                // flag is set. Otherwise it goes through checkPremium.
                if(gm.map.gameType == AirControlMap.GameType.CargoMap && !GameStats.prefs.getBoolean("playedCargoMode", false)) {
                    gm.showShop(true);
                    break;
                }
                gm.checkPremium();
                break;
            case 4:
                gm.showShop(false);
                break;
            case 5:
                ac = (AirControlActivity)GLRegistry.activity;
                ac.runOnUiThread(new OtherAppsMarketTask(ac));
                break;
            case 6:
                // A game is started first unless the active state is already a LevelScreen. Map
                // selection then opens for the current map id, type and map.
                if(!(gm.activeState instanceof LevelScreen)) {
                    gm.startGame();
                }

                gm.setScreen(MapSelectScreen.create(gm.mapId, gm.map.gameType, gm.map));
                break;
            case 7:
                // Settings are requested through an event to the UI handler. Ids with no case are
                // ignored.
                GLRegistry.uiHandler.postEvent(UiEventCode.SHOW_SETTINGS);
                break;
            case 8:
                gm.showHighscore();
        }

    }
}
