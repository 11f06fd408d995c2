/*
 * Pause menu with resume, help and main-menu buttons plus a sound toggle, laid out for a bottom ad
 * area. Choosing the main menu first opens a confirmation overlay, whose primary action,
 * ExitMenuListener, calls GameManager.restartMap.
 */
package crypto;

import dk.lantevik.aircontrol.glguiframework.GLGUIScreen.AdPlacement;
import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrolhdfull.R;

public final class MenuScreen extends DimmedScreen implements ClickListener {
    private MenuScreen() {
        super(false);
        this.adPlacement = AdPlacement.Bottom;
    }

    public static MenuScreen create() {
        MenuScreen menu = new MenuScreen();
        menu.buildMenu();
        return menu;
    }

    @Override
    public final void init() {
        GameManager.instance().setScreen(create());
    }

    /**
     * Resume clears the screen field directly, without setScreen or onClose, then recomputes the
     * render mode and reposts the in-game ad state remembered in inGameAds.
     */
    @Override
    public final void onClick(int id) {
        switch(id) {
            case 1:
                GameManager manager = GameManager.instance();
                manager.currentScreen = null;
                manager.updateRenderMode();
                if(manager.inGameAds) {
                    manager.showIngameAds();
                } else {
                    manager.hideIngameAds();
                }
                break;
            case 2:
                this.isBackEnabled();
                break;
            case 3:
                GameManager.instance().showShop(false);
                break;
            case 4:
                // Flips the sound preference, applies it to SoundManager and rebuilds the menu so
                // the toggle icon matches.
                Preferences.getInstance().putBoolean(R.string.prefKeySoundOn, !Preferences.getInstance().getBoolean(R.string.prefKeySoundOn));
                SoundManager.setEnabled(Preferences.getInstance().getBoolean(R.string.prefKeySoundOn));
                this.buildMenu();
        }

    }

    /**
     * Clears existing children first, so a rebuild after a sound toggle replaces the widgets
     * instead of adding a second set; dimming is turned off.
     */
    private void buildMenu() {
        this.clearChildren();
        this.dimAlpha = 0.0F;
        LinearLayout2 menuColumn = new LinearLayout2(false);
        menuColumn.spacing = 0.5F;
        LinearLayout2 menuRow = new LinearLayout2(true);
        menuColumn.add(this.createButton(R.string.menu_resume, 1));
        menuColumn.add(menuRow);
        menuRow.add(this.createButton(R.string.menu_help, 3));
        menuRow.add(this.createButton(R.string.menu_mainmenu, 2));
        this.addChild(menuColumn);
        menuColumn.applyAdPlacement(this.adPlacement);
        ImageWidget soundToggle;
        if(Preferences.getInstance().getBoolean(R.string.prefKeySoundOn)) {
            soundToggle = new ImageWidget(ScaledBitmapDefinitions.Drawable.soundIsOn);
        } else {
            soundToggle = new ImageWidget(ScaledBitmapDefinitions.Drawable.soundIsOff);
        }

        this.addChild(soundToggle);
        soundToggle.setClickListener(this, 4);
        this.layout();
    }

    private TextButton createButton(int textId, int id) {
        TextButton button = new TextButton(textId, id, this);
        // all menu buttons share the width of the widest label
        button.textWidth = TextButton.maxTextWidth(new int[]{R.string.menu_resume, R.string.menu_help, R.string.menu_mainmenu});
        return button;
    }

    /**
     * Only opens the confirmation dialog and returns false; the menu stays set as the current
     * screen beneath the overlay.
     */
    @Override
    public final boolean isBackEnabled() {
        DialogBuilder builder = new DialogBuilder();
        builder.title = AppContext.context.getString(R.string.dialog_gotomain_title);
        builder.message = AppContext.context.getString(R.string.dialog_gotomain_body);
        builder.setPrimary(AppContext.context.getString(R.string.button_gotomain), new ExitMenuListener(this));
        builder.setSecondary(AppContext.context.getString(R.string.button_cancel));
        OverlayDialog dialog = builder.build();
        GameManager.instance().setOverlay(dialog);
        return false;
    }
}
