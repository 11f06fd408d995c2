/*
 * Draw task that, each time it runs, takes a bitmap from the shared pool, sets its texture, scale
 * and rotation, and batches it at a fixed position and layer. The shorter constructor uses one
 * scale for both axes.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

public final class SpriteDrawTask extends DrawTask
{
  private final Texture texture;
  private final float x;
  private final float y;
  private final float scaleX;
  private final float scaleY;
  private final float rotation;
  /**
   * Read only when Log2 is enabled.
   */
  private final Integer tag;
  private final int layer;

  public SpriteDrawTask(final GameScreen game, final Integer tag, final Texture texture, final int layer, final float x, final float y, final float scaleX, final float scaleY, final float rotation)
  {
    super(game);
    this.texture = texture;
    this.tag = tag;
    this.layer = layer;
    this.x = x;
    this.y = y;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.rotation = rotation;
  }

  public SpriteDrawTask(final GameScreen game, final Integer tag, final Texture texture, final int layer, final float x, final float y, final float scale, final float rotation)
  {
    this(game, tag, texture, layer, x, y, scale, scale, rotation);
  }

  @Override
  public final void draw()
  {
    final DrawablePool<DrawableBitmap> pool = GLRegistry.drawableFactory.bitmapPool;
    // A bitmap is obtained from the pool on every draw.
    final DrawableBitmap bitmap = pool.obtain();
    bitmap.setTexture(texture);
    bitmap.setScale(scaleX, scaleY);
    bitmap.rotation = rotation;
    GLRegistry.spriteBatcher.draw(bitmap, x, y, layer);
    if (Log2.enabled)
    {
      // Unboxing the tag here means a null tag throws NullPointerException when logging is on.
      final int id = tag;
    }
  }
}
