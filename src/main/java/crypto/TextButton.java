/*
 * Builds a text button: a wrapped text layout in the large font at half scale, with an outline
 * background, fixed padding and a click listener. The string constructor does the work; the id
 * constructor looks up the string first. maxTextWidth measures each given string in the large font
 * at full scale and returns the widest, or 0 when none is given.
 */
package crypto;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.opengl.GLRegistry;

public final class TextButton extends WrappedTextLayout {

    static int marginX;

    static int marginY;

    static {
        marginY = 20;
        marginX = 10;
    }

    public TextButton(int textId, int clickId, ClickListener listener) {
        this(AppContext.context.getString(textId), clickId, listener);
    }

    public TextButton(String text, int clickId, ClickListener listener) {
        super(text, GLRegistry.getFont(GLRegistry.TextSize.Large),1000);
        setClickListener(listener, clickId);
        paddingY = marginY;
        paddingX = marginX;
        setBackground(ScaledBitmapDefinitions.Drawable.uiButtonOutline);
        this.textScale = .5f;
    }

    public static int maxTextWidth(int... textIds) {
        int maxWidth = 0;
        for(int textId : textIds) {
            String string = AppContext.context.getString(textId);
            int width = (int) GLRegistry.getFont(GLRegistry.TextSize.Large).measureWidth(string);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }
}
