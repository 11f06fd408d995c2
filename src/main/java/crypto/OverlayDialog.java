/*
 * Builds a widget tree in its constructor (optional title, wrapped message and up to two buttons)
 * and draws it on layer 400. A button press clears the game manager's overlay slot before any
 * action runs.
 */
package crypto;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.opengl.GLRegistry;

/**
 * A modal dialog drawn over the current screen: title, message, a primary button that closes the
 * dialog and runs its action, and an optional secondary button that only closes it. Back closes it
 * when it is dismissable.
 */
public final class OverlayDialog extends DimmedScreen implements ClickListener {
    static final int DIALOG_LAYER = 400;
    private static final int PRIMARY = 1;
    private static final int SECONDARY = 2;
    public boolean dismissable = true;
    private final String title;
    private final String message;
    private final String primaryText;
    private final Runnable primaryAction;
    private final String secondaryText;

    OverlayDialog(String title, String message, String primaryText, Runnable primaryAction, String secondaryText) {
        super(false);
        this.title = title;
        this.message = message;
        this.primaryText = primaryText;
        this.primaryAction = primaryAction;
        this.secondaryText = secondaryText;
        // Called here, after every field is set, because init reads all of them.
        init();
    }

    @Override
    public final void init() {
        // Earlier children are removed first, so a repeated init rebuilds the tree instead of
        // adding a second copy.
        clearChildren();
        LinearLayout2 box = new LinearLayout2(false);
        box.setBackground(ScaledBitmapDefinitions.Drawable.dialogBackground);
        box.padding = 15;
        if (title != null) {
            box.add(new TextWidget(title, GLRegistry.getFont(GLRegistry.TextSize.Large)));
        }
        if (message != null) {
            // The message wraps at 60% of the game width, for example 480 units on an 800-wide
            // game.
            box.add(new WrappedTextLayout(GLRegistry.glSettings.gameWidth * 0.6f, message, GLRegistry.getFont(GLRegistry.TextSize.Medium)));
        }
        LinearLayout2 buttons = new LinearLayout2(true);
        if (primaryText != null) {
            buttons.add(new TextButton(primaryText, PRIMARY, this));
        }
        if (secondaryText != null) {
            buttons.add(new TextButton(secondaryText, SECONDARY, this));
        }
        box.add(buttons);
        addChild(box);
        box.applyAdPlacement(adPlacement);
        layout();
    }

    @Override
    protected final int baseLayer() {
        return DIALOG_LAYER;
    }

    @Override
    public final void onClick(int id) {
        // The overlay is cleared before the action runs, so an action that sets a new overlay
        // keeps it.
        GameManager.instance().setOverlay(null);
        if (id == PRIMARY && primaryAction != null) {
            primaryAction.run();
        }
    }

    /** Closes the dialog. */
    @Override
    public final boolean isBackEnabled() {
        // Closes on every back press and reports it handled; the dismissable field is not read
        // here.
        GameManager.instance().setOverlay(null);
        return true;
    }
}
