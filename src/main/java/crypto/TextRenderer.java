/*
 * Measures and draws ASCII text for one text size. The constructor measures the advance of each
 * code 0..127 once with a white anti-aliased paint, and measureWidth sums those advances. getGlyph
 * asks the texture library to build a glyph texture through a GlyphDecoder on first request and
 * caches it in a 128-slot array. Characters at or above 128 use the advance and glyph of '?'.
 * GlyphDecoder draws at the device pixel scale and reports that scale, so each glyph texture keeps
 * the same size in game units.
 */
package crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.TextureLibrary;

/**
 * Glyphs of one text size as textures of a library, drawn from the system font on first use;
 * advances come from the font's metrics.
 */
public class TextRenderer {
	private final TextureLibrary library;
	private final GLRegistry.TextSize size;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Texture[] glyphs = new Texture[128];
	private final int[] advances = new int[128];
	/** Width of a digit, the unit screens measure text columns in. */
	public final float charWidth;
	/** Line height in game units. */
	public final float height;

	public TextRenderer(TextureLibrary library, GLRegistry.TextSize size) {
		this.library = library;
		this.size = size;
		paint.setTextSize(size.size);
		paint.setColor(0xffffffff);
		// The loop covers codes 0..127 only, so every index used later stays inside both 128-slot
		// arrays; each advance is rounded, so 7.6 becomes 8.
		for (int c = 0; c < advances.length; c++) {
			advances[c] = Math.round(paint.measureText(String.valueOf((char) c)));
		}
		// Kept at 1 or more, so screens never get a zero-width column unit even if '0' measures as
		// nothing.
		charWidth = Math.max(1, advance('0'));
		final Paint.FontMetrics fm = paint.getFontMetrics();
		// The line height is never below the text size, even when the distance from ascent to
		// descent is smaller.
		height = Math.max(size.size, fm.descent - fm.ascent);
	}

	public final int advance(char c) {
		return c < advances.length ? advances[c] : advances['?'];
	}

	public final int measureWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += advance(text.charAt(i));
		}
		return width;
	}

	public final Texture getGlyph(char c) {
		// Every char at or above 128 maps to the '?' slot, so they all share one glyph.
		final int index = c < glyphs.length ? c : '?';
		Texture glyph = glyphs[index];
		if (glyph == null) {
			// Built only when the slot is empty; later calls return the same texture.
			glyph = library.loadNewTexture(new GlyphDecoder((char) index), TextureLibrary.TileType.UNTILED,
					TextureLibrary.RenderType.DEFAULT_NICE);
			glyphs[index] = glyph;
		}
		return glyph;
	}

	/** Draws one glyph white on clear, at the screen's pixel scale. */
	private final class GlyphDecoder implements TextureDecoder {
		private final char c;
		private final float scale;

		GlyphDecoder(char c) {
			this.c = c;
			this.scale = GLRegistry.glSettings != null ? GLRegistry.glSettings.scale : 1;
		}

		@Override
		public Bitmap decode(Context context, int id, BitmapFactory.Options options) {
			// Works on a copy, so changing the size here leaves the shared measuring paint as it
			// was.
			final Paint p = new Paint(paint);
			// For example, size 20 at scale 1.5 draws at 30 pixels, and getScaleX and getScaleY
			// divide that back to 20.
			p.setTextSize(size.size * scale);
			final Paint.FontMetrics fm = p.getFontMetrics();
			final int w = Math.max(1, (int) Math.ceil(p.measureText(String.valueOf(c))));
			final int h = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
			final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// Putting the baseline at -ascent places the glyph's top at row 0 and its descent at
			// the bottom edge.
			new Canvas(bitmap).drawText(String.valueOf(c), 0, -fm.ascent, p);
			return bitmap;
		}

		@Override
		public float getScaleX() {
			return scale;
		}

		@Override
		public float getScaleY() {
			return scale;
		}

		@Override
		public String toString() {
			return "glyph '" + c + "' " + size;
		}
	}
}
