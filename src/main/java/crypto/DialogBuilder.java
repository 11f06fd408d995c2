package crypto;

/**
 * Collects the texts and the action of a Dialog2.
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

    public final Dialog2 build() {
        return new Dialog2(title, message, primaryText, primaryAction, secondaryText);
    }
}
