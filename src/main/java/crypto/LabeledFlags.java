package crypto;

/**
 * Two flags and a label sent with an ad event (MENU_ADS, INGAME_ADS).
 */
public final class LabeledFlags implements UiEventData {
    public final boolean first;
    public final boolean second;
    public final String label;

    public LabeledFlags(boolean first, boolean second, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
    }
}
