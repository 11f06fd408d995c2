/*
 * Draw task that paints a rectangle in one fixed colour, scaled to the span between two corners,
 * with an alpha that moves linearly between 0 and 160 out of 255. A fade in starts at 160, drops
 * to 0 and then stops drawing for good. A fade out climbs from 0 to 160 and then keeps drawing at
 * 160. The start time is taken either when start is called or on the first draw after it, and
 * isDone reports true once a fade in ends or a fade out is fully opaque.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.TextureLibrary;

public final class FadeTask extends DrawTask
{
  private final float startX;
  private final float startY;
  private final float endX;
  private final float endY;
  private final GridMesh quad;
  public long startTime;
  private boolean fadingIn;
  private boolean finished;
  private boolean startPending;
  private float duration;
  private boolean fullyOpaque;

  {
    // One 1x1 quad per task, reused by every drawFade call and stretched by the grid's scale at
    // draw time.
    quad = new GridMesh(1, 1, false, false, false, GLRegistry.uiBatch, true, true, true);
    quad.setQuadPositions2d(0, 0, TextureLibrary.unitQuad);
  }

  public FadeTask(final GameScreen scene, final float startX, final float startY, final float endX, final float endY, final int duration, final boolean fadingIn)
  {
    super(scene);
    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
    start(fadingIn, duration, false);
  }

  public final void start(final boolean fadingIn, final int duration, final boolean useCurrentTime)
  {
    finished = false;
    this.duration = duration;
    // A zero duration counts as already opaque, so isDone is true at once and a fade out draws at
    // alpha 160 from its first frame.
    fullyOpaque = duration == 0;
    this.fadingIn = fadingIn;
    if (useCurrentTime)
    {
      startTime = System.currentTimeMillis();
      startPending = false;
    }
    else
    {
      startPending = true;
    }
  }

  public final boolean isDone()
  {
    return finished || fullyOpaque;
  }

  @Override
  public final void draw()
  {
    if (!finished)
    {
      final long time = System.currentTimeMillis();

      // Deferred start: the first frame after start(..., false) fixes the start time, so time
      // spent before the first draw is not counted.
      if (startPending)
      {
        startTime = time;
        startPending = false;
      }

      if (fadingIn)
      {
        // Example: duration 1000 with 250 ms elapsed gives remaining 0.75, which gives alpha 120.
        final float remaining = 1.0f - (float)(time - startTime) / duration;
        final int alpha = (int)Math.max(0, 160*remaining);
        drawFade(startX, startY, endX, endY, alpha);
        // After this, later draws skip everything.
        if (remaining <= 0)
        {
          finished = true;
        }
      } else {
        // fade out
        if (fullyOpaque) {
          drawFade(startX, startY, endX, endY, 160);
        } else {
          // 160L keeps the product in long; e.g. 500 ms of a 1000 ms fade gives alpha 80, and
          // reaching 160 latches the opaque flag.
          int alpha = (int)Math.min(160, (160L * (time - startTime))/duration);
          if (alpha == 160) {
            fullyOpaque = true;
          }
          drawFade(startX, startY, endX, endY, alpha);
        }
      }
    }
  }

  private void drawFade(final float startX, final float startY, final float endX, final float endY, final int alpha)
  {
    final DrawableGrid grid = GLRegistry.drawableFactory.gridPool.obtain();
    grid.mesh = quad;
    grid.setScale(endX-startX, endY-startY);
    grid.color = -16777216;
    // Opacity is alpha/255, so the cap of 160 gives about 0.63.
    grid.opacity = alpha / 255.0f;
    // Always batched at the origin on layer 200; only the scale carries the corners.
    GLRegistry.spriteBatcher.draw(grid, 0, 0, 200);
  }
}
