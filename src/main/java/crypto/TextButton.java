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

    public TextButton(int textid, int rid, ClickListener listener) {
        this(AppContext.context.getString(textid), rid, listener);
    }

    /**
     * Padding is copied from the static margins at construction, so changing the margins affects
     * only buttons created later.
     */
    public TextButton(String text, int clickId, ClickListener listener) {
        super(text, GLRegistry.getFont(GLRegistry.TextSize.Large),1000);
        setClickListener(listener, clickId);
        paddingY = marginY;
        paddingX = marginX;
        setBackground(ScaledBitmapDefinitions.Drawable.uiButtonOutline);
        this.textScale = .5f;
    }

    /**
     * Measures with the Large font; returns 0 when no ids are given.
     */
    public static int maxTextWidth(int... text) {
        int maxWidth = 0;
        for(int textId : text) {
            String string = AppContext.context.getString(textId);
            int width = (int) GLRegistry.getFont(GLRegistry.TextSize.Large).measureWidth(string);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }
}
