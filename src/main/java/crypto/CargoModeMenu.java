package crypto;

import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsCargoMap;
import dk.lantevik.aircontrolhdfull.R;

public final class CargoModeMenu extends HelpScreen {
    private final boolean startMode;
    private final GreenFieldsCargoMap cargoMap;
    private final MapSettings cargoSettings;

    private CargoModeMenu(boolean startMode) {
        super(true);
        this.startMode = startMode;
        this.cargoMap = new GreenFieldsCargoMap();
        this.cargoSettings = new MapSettings(false, cargoMap, false);
    }

    /**
     * The back label depends on startMode. Opening this menu always records playedCargoMode, and
     * the menu has two pages.
     */
    public static CargoModeMenu create(boolean startMode) {
        CargoModeMenu menu = new CargoModeMenu(startMode);
        if(menu.startMode) {
            menu.backLabelId = R.string.button_start;
        } else {
            menu.backLabelId = R.string.button_back;
        }
        GameStats.prefs.putBoolean("playedCargoMode", true);
        menu.setPageCount(2);
        menu.onPageChanged();
        return menu;
    }

    @Override
    public final void init() {
        GameManager.instance().setScreen(create(startMode));
    }

    @Override
    protected final void onPageChanged() {
        // The active state behind the help page becomes the tutorial demo for the current page:
        // the first tutorial for page 0, the second for any other.
        layout(cargoTitles[currentPage], cargoTexts[currentPage]);
        if(currentPage == 0) {
            GameManager.instance().setState(new FirstTutorialScreen(cargoSettings));
        } else {
            GameManager.instance().setState(new SecondTutorialScreen(cargoSettings));
        }
    }

    @Override
    public final boolean isBackEnabled() {
        // Disposes the active state, then restores the previous state or falls back to the main
        // menu. Start mode checks premium instead of going back to the menu. Always returns true.
        GameManager manager = GameManager.instance();
        manager.activeState.dispose();
        if(manager.previousState != null) {
            manager.activeState = manager.previousState;
            manager.previousState = null;
        } else {
            manager.setScreen(MainMenuScreen.create());
        }
        if(!startMode) {
            manager.backToMenu();
        } else if(startMode) {
            manager.checkPremium();
        }
        return true;
    }
}
