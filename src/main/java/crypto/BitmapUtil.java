package crypto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import dk.lantevik.aircontrolhdfull.R;

/**
 * Bitmap helpers.
 */
public final class BitmapUtil {
	private BitmapUtil() {
	}

	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	public static Bitmap decodeResource(Resources resources, int id, BitmapFactory.Options options) {
		return BitmapFactory.decodeResource(resources, id, options);
	}

	/** The bitmap's config; ARGB_8888 when it has none. */
	public static Bitmap.Config configOf(Bitmap bitmap) {
		Bitmap.Config config = bitmap.getConfig();
		return config != null ? config : Bitmap.Config.ARGB_8888;
	}

	/** Draws bitmaps unscaled onto the canvas, whatever their density. */
	public static void prepareCanvas(Canvas canvas) {
		canvas.setDensity(Bitmap.DENSITY_NONE);
	}

	/** The unscaled size of the desert map image, read without decoding it. */
	public static BitmapFactory.Options decodeBounds(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeResource(context.getResources(), R.raw.map_desert, options);
		return options;
	}
}
