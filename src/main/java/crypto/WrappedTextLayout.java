package crypto;

import java.util.ArrayList;
import java.util.List;

/**
 * Text broken into lines at spaces, either at a number of characters or at a width, drawn at
 * textScale. A button sets textWidth (in unscaled font units) to give several buttons one width,
 * and buttonHeight to give them one height.
 */
public class WrappedTextLayout extends Widget {
    protected final Font font;
    private final int wrapChars;
    private final float wrapWidth;
    private final List<String> lines = new ArrayList<String>();
    public float textScale = 1f;
    /** Width of the text area in unscaled font units; 0 takes the widest line. */
    public float textWidth;
    /** Height of the text area; 0 takes the height of the lines. */
    public float buttonHeight;
    private int textColor = -1;

    /** Wraps after at most wrapChars characters a line. */
    public WrappedTextLayout(String text, Font font, int wrapChars) {
        this.font = font;
        this.wrapChars = wrapChars;
        this.wrapWidth = 0;
        wrap(text);
    }

    /** Wraps at the given width. */
    public WrappedTextLayout(float width, String text, Font font) {
        this.font = font;
        this.wrapChars = 0;
        this.wrapWidth = width;
        wrap(text);
    }

    public final void setTextColor(int color) {
        this.textColor = color;
    }

    private void wrap(String text) {
        lines.clear();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && !fits(candidate)) {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            lines.add(line.toString());
        }
    }

    private boolean fits(String line) {
        if (wrapChars > 0) {
            return line.length() <= wrapChars;
        }
        return font.measureWidth(line) * textScale <= wrapWidth;
    }

    @Override
    protected float contentWidth() {
        if (textWidth > 0) {
            return textWidth * textScale;
        }
        float max = 0;
        for (String line : lines) {
            max = Math.max(max, font.measureWidth(line));
        }
        return max * textScale;
    }

    @Override
    protected float contentHeight() {
        return buttonHeight > 0 ? buttonHeight : lines.size() * font.height * textScale;
    }

    /** Lines are centred in the text area, which is centred vertically. */
    @Override
    protected void drawSelf(int layer, boolean isPressed) {
        super.drawSelf(layer, isPressed);
        float areaWidth = contentWidth();
        float lineHeight = font.height * textScale;
        float x = absX + padding + paddingX + indent;
        float y = absY + padding + paddingY + (contentHeight() - lines.size() * lineHeight) / 2f;
        for (String line : lines) {
            float lineWidth = font.measureWidth(line) * textScale;
            drawText(line, font, textScale, textColor, x + (areaWidth - lineWidth) / 2f, y, layer + 1);
            y += lineHeight;
        }
    }
}
