/*
 * Collects a title, a message and two button texts with their actions, then makes an OverlayDialog
 * from them in build. Any field left unset is passed on as null.
 */
package crypto;

/**
 * Collects the texts and the action of an OverlayDialog.
 */
public final class DialogBuilder {
    public String title;
    public String message;
    private String primaryText;
    private Runnable primaryAction;
    private String secondaryText;

    public final void setPrimary(String text, Runnable action) {
        this.primaryText = text;
        this.primaryAction = action;
    }

    public final void setSecondary(String text) {
        this.secondaryText = text;
    }

    /**
     * Each call makes a new dialog from the current fields, so one builder can be reused.
     */
    public final OverlayDialog build() {
        return new OverlayDialog(title, message, primaryText, primaryAction, secondaryText);
    }
}
