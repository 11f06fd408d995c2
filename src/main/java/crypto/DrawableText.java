/*
 * Draws a string glyph by glyph from a Font through one reused DrawableBitmap. Each character is
 * placed at the running offset, which then grows by the font's advance times scale. For center or
 * right alignment, the string's advances are summed first, and half or all of that width, scaled,
 * is subtracted from the start.
 */
package crypto;

import android.graphics.Paint;

public class DrawableText extends PooledDrawable {
	String text;
	int color;
	Font font;
	private float scale;
	private Paint.Align alignment;
	private final DrawableBitmap glyphDrawer;
	private boolean pixelSnap;

	public DrawableText() {
		glyphDrawer = new DrawableBitmap();
		reset();
	}

	@Override
	public final void reset() {
		super.reset();
		color = -1;
		scale = 1.0f;
		alignment = Paint.Align.LEFT;
		pixelSnap = true;
	}

	@Override
	public final void draw(float x, float y, float zoom, float screenScaleX, float screenScaleY) {
		if (DebugFlags.enabled) {
			ThreadChecks.checkSurfaceThread();
		}
		glyphDrawer.pixelSnap = pixelSnap;
		glyphDrawer.color = color;
		glyphDrawer.setScale(scale);
		float offset = 0;
		switch (alignment) {
			default:
				break;
			case LEFT:
				offset = 0;
				break;
			case CENTER:
				offset = -measureWidth() * scale / 2;
				break;
			case RIGHT:
				offset = -measureWidth() * scale;
				break;
		}
		for (int i = 0; i < text.length(); ++i) {
			Texture t = font.getGlyph(text.charAt(i));
			glyphDrawer.setTexture(t);
			glyphDrawer.draw(x + offset, y, zoom, screenScaleX, screenScaleY);
			offset = offset + font.advance(text.charAt(i)) * scale;
		}
	}

	/**
	 * Sums the same advances that draw steps by, unscaled; the caller multiplies by scale.
	 */
	private float measureWidth() {
		int width = 0;
		for (int i = 0; i < text.length(); ++i) {
			width += font.advance(text.charAt(i));
		}
		return width;
	}
}
