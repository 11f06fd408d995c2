package crypto;

/**
 * Lays its children out in a row (horizontal) or a column, with a gap of spacing times
 * SPACING_UNIT between them plus each child's weight after it. A row aligns its children at the
 * top; a column centres them.
 */
public final class LinearLayout2 extends Widget {
    static final float SPACING_UNIT = 10f;
    private final boolean horizontal;
    public float spacing = 1f;

    public LinearLayout2(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public final void add(Widget... widgets) {
        for (Widget w : widgets) {
            addChild(w);
        }
    }

    public final void addLabel(int resId, Font font) {
        addChild(new TextWidget(resId, font));
    }

    private float gapAfter(int i) {
        return i < children.size - 1 ? spacing * SPACING_UNIT + children.items[i].weight : 0;
    }

    @Override
    protected float contentWidth() {
        float w = 0;
        for (int i = 0; i < children.size; i++) {
            float cw = children.items[i].outerWidth();
            w = horizontal ? w + cw + gapAfter(i) : Math.max(w, cw);
        }
        return w;
    }

    @Override
    protected float contentHeight() {
        float h = 0;
        for (int i = 0; i < children.size; i++) {
            float ch = children.items[i].outerHeight();
            h = horizontal ? Math.max(h, ch) : h + ch + gapAfter(i);
        }
        return h;
    }

    @Override
    protected void arrange() {
        float width = contentWidth();
        float along = 0;
        for (int i = 0; i < children.size; i++) {
            Widget child = children.items[i];
            if (horizontal) {
                child.layoutParams.set(along, 0);
                along += child.outerWidth() + gapAfter(i);
            } else {
                child.layoutParams.set((width - child.outerWidth()) / 2f, along);
                along += child.outerHeight() + gapAfter(i);
            }
        }
    }
}
