package crypto;

/**
 * Builds layouts inside a parent widget.
 */
public final class LayoutFactory {
    /** A new linear layout added to parent. */
    public static LinearLayout2 addLinearLayout(Widget parent, boolean horizontal) {
        LinearLayout2 layout = new LinearLayout2(horizontal);
        parent.addChild(layout);
        return layout;
    }
}
