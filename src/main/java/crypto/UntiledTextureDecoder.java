package crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the resource of an untiled texture drawn for the given screen size; its bitmap may
 * have any size, the library pads it.
 */
public final class UntiledTextureDecoder implements TextureDecoder {
	private final int resourceId;
	private final float scaleX;
	private final float scaleY;

	public UntiledTextureDecoder(int resourceId, int width, int height) {
		this.resourceId = resourceId;
		this.scaleX = width / DefaultTextureDecoder.BASE_SIZE;
		this.scaleY = height / DefaultTextureDecoder.BASE_SIZE;
	}

	@Override
	public Bitmap decode(Context context, int id, BitmapFactory.Options options) {
		return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}

	@Override
	public float getScaleX() {
		return scaleX;
	}

	@Override
	public float getScaleY() {
		return scaleY;
	}

	@Override
	public String toString() {
		return "UntiledTextureDecoder[" + resourceId + "]";
	}
}
