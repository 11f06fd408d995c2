/*
 * Widget that shows one string in a font and sizes itself to it. Null text is stored as empty, the
 * width is the font's measure of the text and the height is the font's line height.
 */
package crypto;

/**
 * One line of text in a font.
 */
public class TextWidget extends Widget {
    protected final Font font;
    protected String text = "";
    /** ARGB colour of the text; -1 is white. */
    public int textColor = -1;

    public TextWidget(Font font) {
        this.font = font;
    }

    public TextWidget(String text, Font font) {
        this.font = font;
        setText(text);
    }

    public TextWidget(int resId, Font font) {
        this(AppContext.context.getString(resId), font);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public final void setTextResource(int resId) {
        setText(AppContext.context.getString(resId));
    }

    @Override
    protected float contentWidth() {
        return font.measureWidth(text);
    }

    @Override
    protected float contentHeight() {
        return font.height;
    }

    @Override
    protected void drawSelf(int layer, boolean isPressed) {
        super.drawSelf(layer, isPressed);
        // The text goes one layer above the base widget, offset by padding and indent.
        drawText(text, font, 1f, textColor, absX + padding + paddingX + indent, absY + padding + paddingY, layer + 1);
    }
}
