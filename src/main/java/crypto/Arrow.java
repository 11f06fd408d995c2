/*
 * Draws an arrow sprite that keeps sliding from a start point toward an end point while pointing
 * along that line. Both constructors go through init(), which stores the start, a per-millisecond
 * step and the rotation. draw() then recomputes the position from the clock on each call and
 * queues a pooled bitmap on layer 14.
 */
package crypto;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

public final class Arrow implements Deactivatable {
	private Texture texture;
	private float startX, startY, stepX, stepY, x, y, rotation;
	private int startTime;
	public int color;
	public boolean active;

	public Arrow(float startX, float startY, float endX, float endY, int color) {
		init(startX, startY, endX, endY, color);
	}

	/** Creates an arrow that moves into the start point of {@code path}, coming from the side opposite its end point. */
	public Arrow(CurvedPath path, float scale, int color) {
		float startX = path.startX;
		float startY = path.startY;
		float dx = path.endX - path.startX;
		float dy = path.endY - path.startY;
		double norm = Math.sqrt(dx * dx + dy * dy);
		// The start lies 25 * scale units back from the path start, along the start-to-end
		// direction. For example, dx 30, dy 40 and scale 2 give norm 50 and an offset of (-30,
		// -40).
		init((float)(startX - dx / norm * 25.0 * scale), (float)(startY - dy / norm * 25.0 * scale), startX, startY, color);
	}

	private void init(float startX, float startY, float endX, float endY, int color) {
		texture = GLRegistry.longLibrary.getTexture(R.drawable.arrow);
		x = this.startX = startX;
		y = endY;
		this.startY = startY;
		// A step of 0.0005 per millisecond over the 0 to 999 ms cycle covers just under half the
		// span. For example, going from 0 to 100 gives x 25 at 500 ms.
		stepX = 0.0005f * (endX - startX);
		stepY = 0.0005f * (endY - startY);
		rotation = 57.29578f * Geometry.angle(startX, startY, endX, endY);
		active = false;
		this.color = color;
	}

	public final void draw() {
		// position loops over a one second cycle
		int ms = (int)((System.nanoTime() / 1000000 - startTime) % 1000);
		x = startX + ms * stepX;
		y = startY + ms * stepY;
		DrawableBitmap dbmp = GLRegistry.drawableFactory.bitmapPool.obtain();
		dbmp.setTexture(texture);
		dbmp.rotation = rotation;
		dbmp.setCentered(true);
		dbmp.color = color;
		GLRegistry.spriteBatcher.draw(dbmp, x, y, 14);
	}

	@Override
	public final void deactivate() {
		active = false;
	}
}
