package crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Makes the bitmap of a texture. The texture's size in game units is the bitmap's size
 * divided by the scales.
 */
public interface TextureDecoder {
	Bitmap decode(Context context, int id, BitmapFactory.Options options);

	float getScaleX();

	float getScaleY();
}
