/*
 * Draws one texture repeated in a grid over a fixed area: drawSelf takes a pooled bitmap for each
 * tile, scales it to the tile size and queues it to the sprite batcher at the widget's absolute
 * position.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

/**
 * A texture tiled over a width x height area; each tile covers tileX x tileY of it.
 */
public final class Background extends Widget {
    private final float width;
    private final float height;
    private final float tileX;
    private final float tileY;
    private final Texture texture;

    public Background(float width, float height, float tileX, float tileY, Texture texture) {
        this.width = width;
        this.height = height;
        this.tileX = tileX;
        this.tileY = tileY;
        this.texture = texture;
        // under the widgets of the same screen
        this.depth = -1;
    }

    @Override
    protected float contentWidth() {
        return width;
    }

    @Override
    protected float contentHeight() {
        return height;
    }

    @Override
    protected void drawSelf(int layer, boolean isPressed) {
        // Tile size is a fraction of the area: width 480 with tileX 0.25 gives w = 120, so columns
        // start at x = 0, 120, 240 and 360.
        float w = width * tileX;
        float h = height * tileY;
        for (float y = 0; y < height; y += h) {
            for (float x = 0; x < width; x += w) {
                DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
                bitmap.setTexture(texture);
                // The per-axis scale maps the texture's own pixel size onto exactly one tile.
                bitmap.setScale(w / texture.width, h / texture.height);
                GLRegistry.spriteBatcher.draw(bitmap, absX + x, absY + y, layer);
            }
        }
    }
}
