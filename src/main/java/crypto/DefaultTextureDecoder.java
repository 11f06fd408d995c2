package crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a resource as it is. Made with a resource id and the screen size its art was drawn
 * for, it decodes that resource whatever id the library asks for, and scales to game units.
 */
public final class DefaultTextureDecoder implements TextureDecoder {
	/** Short side, in game units, that art sizes are measured against. */
	static final float BASE_SIZE = 480f;

	private final int resourceId;
	private final float scale;

	public DefaultTextureDecoder() {
		this(-1, (int) BASE_SIZE);
	}

	public DefaultTextureDecoder(int resourceId, int width) {
		this.resourceId = resourceId;
		this.scale = width / BASE_SIZE;
	}

	@Override
	public Bitmap decode(Context context, int id, BitmapFactory.Options options) {
		return BitmapFactory.decodeResource(context.getResources(), resourceId != -1 ? resourceId : id, options);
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
		return "DefaultTextureDecoder[" + resourceId + ", " + scale + "]";
	}
}
