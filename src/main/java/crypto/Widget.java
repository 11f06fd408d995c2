package crypto;

import dk.lantevik.aircontrol.glguiframework.GLGUIScreen;
import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.opengl.GLRegistry;

/**
 * Base of the in-GL widget tree (screens, layouts, texts, buttons, images). Units are game units,
 * origin top-left, y down. A widget's outer box is its size plus margins; layoutParams (also named
 * position) places the outer box in the parent's content. layout() on the root works out the
 * absolute places, and update() queues the drawing of the whole tree every frame. A widget with a
 * click listener is clicked when a touch is pressed and released on it.
 */
public class Widget {
    /** Draw layer of a screen's widgets; a widget draws at the base layer plus its depth. */
    static final int SCREEN_LAYER = 300;
    /** Tint of a pressed widget's background. */
    private static final int PRESSED_COLOR = 0xFFFFE060;

    public final Children children = new Children();
    public final LayoutParams layoutParams = new LayoutParams();
    public final LayoutParams position = layoutParams;
    public int depth;
    public float margin;
    public float topMargin;
    public float bottomMargin;
    public float padding;
    public float paddingX;
    public float paddingY;
    public float indent;
    public float minWidth;
    /** Extra space after this widget in a linear layout. */
    public float weight;

    protected Widget parent;
    protected float absX;
    protected float absY;
    protected Texture background;
    ClickListener clickListener;
    int clickId;
    private Widget pressed;

    /** Children in drawing order. */
    public static final class Children {
        public Widget[] items = new Widget[4];
        public int size;
    }

    public final void addChild(Widget child) {
        if (children.size == children.items.length) {
            children.items = (Widget[]) ArrayUtil.grow(children.items);
        }
        children.items[children.size++] = child;
        child.parent = this;
    }

    public final void clearChildren() {
        for (int i = 0; i < children.size; i++) {
            children.items[i] = null;
        }
        children.size = 0;
        pressed = null;
    }

    public final Widget getChild(int index) {
        return children.items[index];
    }

    public final void setClickListener(ClickListener listener, int id) {
        this.clickListener = listener;
        this.clickId = id;
    }

    public final void setBackground(ScaledBitmapDefinitions.Drawable drawable) {
        this.background = ScaledBitmapDefinitions.getTexture(drawable);
    }

    /** Width of the content, without padding. */
    protected float contentWidth() {
        return 0;
    }

    /** Height of the content, without padding. */
    protected float contentHeight() {
        return 0;
    }

    /** Width inside the margins: content plus padding, at least minWidth. */
    public float getWidth() {
        return Math.max(minWidth, contentWidth() + 2 * (padding + paddingX) + indent);
    }

    /** Height inside the margins: content plus padding. */
    public float getHeight() {
        return contentHeight() + 2 * (padding + paddingY);
    }

    public final float outerWidth() {
        return getWidth() + 2 * margin;
    }

    public final float outerHeight() {
        return getHeight() + 2 * margin + topMargin + bottomMargin;
    }

    /** Lowest y of the content area left free by an ad at the given place. */
    public static float getContentBottom(GLGUIScreen.AdPlacement placement) {
        float bottom = GLRegistry.glSettings.gameHeight;
        return placement == GLGUIScreen.AdPlacement.Bottom ? bottom - GameManager.adHeight(placement) : bottom;
    }

    /**
     * Centres the widget on the screen width and in the height left free by an ad at the given
     * place.
     */
    public final void applyAdPlacement(GLGUIScreen.AdPlacement placement) {
        float top = placement == GLGUIScreen.AdPlacement.Top ? GameManager.adHeight(placement) : 0;
        float bottom = getContentBottom(placement);
        layoutParams.set((GLRegistry.glSettings.gameWidth - outerWidth()) / 2f, top + (bottom - top - outerHeight()) / 2f);
    }

    /** Places the children of this widget (layouts arrange them first), then works out absolute places below this root. */
    public final void layout() {
        place(0, 0);
    }

    private void place(float parentX, float parentY) {
        absX = parentX + layoutParams.x + margin;
        absY = parentY + layoutParams.y + margin + topMargin;
        arrange();
        float cx = absX + padding + paddingX + indent;
        float cy = absY + padding + paddingY;
        for (int i = 0; i < children.size; i++) {
            children.items[i].place(cx, cy);
        }
    }

    /** Sets the children's layoutParams; layouts override it. */
    protected void arrange() {
    }

    public final boolean contains(int x, int y) {
        return x >= absX && x < absX + getWidth() && y >= absY && y < absY + getHeight();
    }

    /** The topmost clickable widget at (x, y) in this tree, or null. */
    private Widget findTarget(int x, int y) {
        for (int i = children.size - 1; i >= 0; i--) {
            Widget hit = children.items[i].findTarget(x, y);
            if (hit != null) {
                return hit;
            }
        }
        return clickListener != null && contains(x, y) ? this : null;
    }

    public void press(int x, int y) {
        pressed = findTarget(x, y);
    }

    /** A release on the pressed widget clicks it. */
    public void release(int x, int y) {
        Widget target = pressed;
        pressed = null;
        if (target != null && target == findTarget(x, y)) {
            target.clickListener.onClick(target.clickId);
        }
    }

    /** Moving off the pressed widget cancels the press. */
    public void move(int x, int y) {
        if (pressed != null && pressed != findTarget(x, y)) {
            pressed = null;
        }
    }

    /** Queues the drawing of this tree for the frame. */
    public void update(float delta) {
        draw(baseLayer(), false);
    }

    /** Draw layer of this tree when it is drawn as a root. */
    protected int baseLayer() {
        return SCREEN_LAYER;
    }

    /** Called when the screen is replaced. */
    public void onClose() {
    }

    final void draw(int baseLayer, boolean pressedTree) {
        boolean isPressed = pressedTree || pressedOf(this);
        drawSelf(baseLayer + depth, isPressed);
        for (int i = 0; i < children.size; i++) {
            children.items[i].draw(baseLayer, isPressed);
        }
    }

    private static boolean pressedOf(Widget w) {
        for (Widget p = w.parent; p != null; p = p.parent) {
            if (p.parent == null) {
                return p.pressed == w;
            }
        }
        return false;
    }

    /** Draws the background stretched over the box inside the margins. */
    protected void drawSelf(int layer, boolean isPressed) {
        if (background != null) {
            DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
            bitmap.setTexture(background);
            bitmap.setScale(getWidth() / background.width, getHeight() / background.height);
            if (isPressed) {
                bitmap.color = PRESSED_COLOR;
            }
            GLRegistry.spriteBatcher.draw(bitmap, absX, absY, layer);
        }
    }

    /** Draws text with glyph bitmaps, left-aligned, top at y. */
    static void drawText(String text, Font font, float scale, int color, float x, float y, int layer) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ') {
                DrawableBitmap glyph = GLRegistry.drawableFactory.bitmapPool.obtain();
                glyph.setTexture(font.getGlyph(c));
                glyph.setScale(scale);
                glyph.color = color;
                GLRegistry.spriteBatcher.draw(glyph, x, y, layer);
            }
            x += font.advance(c) * scale;
        }
    }
}
