/*
 * A check box image with a text label beside it. The box picture is chosen once, in the
 * constructor, from the checked flag. The layout then sizes the widget from contentWidth and
 * contentHeight, and drawSelf places both parts inside that size.
 */
package crypto;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.opengl.GLRegistry;

/**
 * A check box image followed by a label. Its owner rebuilds it with the new state when clicked.
 */
public final class CheckBoxItem extends Widget {
    private final Texture box;
    private final String label;
    private final Font font;

    public CheckBoxItem(int resId, Font font, boolean checked) {
        this.font = font;
        this.label = AppContext.context.getString(resId);
        this.box = ScaledBitmapDefinitions.getTexture(checked ? ScaledBitmapDefinitions.Drawable.checkBoxChecked : ScaledBitmapDefinitions.Drawable.checkBoxUnChecked);
    }

    @Override
    protected float contentWidth() {
        // One character width of font separates the box from the label. For example, a 32-wide
        // box, a charWidth of 10 and an 80-wide label give 122.
        return box.width + font.charWidth + font.measureWidth(label);
    }

    @Override
    protected float contentHeight() {
        // The shorter of the box and the text is centred vertically in this height in drawSelf.
        return Math.max(box.height, font.height);
    }

    @Override
    protected void drawSelf(int layer, boolean isPressed) {
        // The padding and indent offsets must match those the base class adds around the content
        // size, or the parts drift out of the widget's bounds.
        float x = absX + padding + paddingX + indent;
        float y = absY + padding + paddingY;
        DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
        bitmap.setTexture(box);
        GLRegistry.spriteBatcher.draw(bitmap, x, y + (contentHeight() - box.height) / 2f, layer);
        // While pressed, the label turns yellow; otherwise it is drawn in colour -1.
        drawText(label, font, 1f, isPressed ? 0xFFFFE060 : -1, x + box.width + font.charWidth, y + (contentHeight() - font.height) / 2f, layer);
    }
}
