package crypto;

import dk.lantevik.opengl.GLRegistry;

/** Pooled sprite that fades out over a short time. */
public final class FadingSprite extends PooledObject implements Deactivatable {
	public Texture image;
	public float x, y;
	public int duration, startTime, fadeStart;
	public float rotation = 0F;
	public float pivotX = 0.5F, pivotY = 0.5F;
	public boolean centered = false;
	public int color = -1;
	public float scale = 1F;
	public boolean finished = false;

	public FadingSprite(ObjectPool cache) {
		super(cache);
	}

	public final void configure(Texture tex, float x, float y, boolean centered) {
		this.image = tex;
		this.x = x;
		this.y = y;
		this.centered = centered;
	}

	public final void start() {
		startTime = (int)(System.nanoTime() / 1000000);
		duration = 500;
		// fadeStart is 0, so the fade begins at once: alpha falls linearly from 1 to 0 over 500
		// ms, 0.5 at 250 ms.
		fadeStart = (int)(duration * 0F);
	}

	/** Holds the sprite at a fixed opacity in the given color until deactivated. */
	public final void finishWithColor(int finalColor) {
		this.color = finalColor;
		finished = true;
	}

	public final void draw(float alpha) {
		DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
		bitmap.setTexture(image);
		bitmap.setCentered(centered);
		bitmap.setScale(scale);
		bitmap.setCenter(pivotX, pivotY);
		bitmap.rotation = rotation;
		bitmap.color = color;
		bitmap.setOpacity(alpha);
		GLRegistry.spriteBatcher.draw(bitmap, x, y, 14);
	}

	@Override
	public final void deactivate() {
		// Only finished is cleared; start() sets the timing fields again.
		finished = false;
	}

	/** Draws once & lets you know if you should stay active */
	public final boolean update() {
		int elapsed = (int)(System.nanoTime() / 1000000 - startTime);
		if (finished) {
			draw(0.6f);
			return true;
		} else if (elapsed < duration) {
			float alpha = elapsed < fadeStart ? 1f : (float)(duration - elapsed) / (duration - fadeStart);
			draw(alpha);
			return true;
		} else {
			// flags this ended sprite as expired
			duration = Integer.MIN_VALUE;
			// release() if pooled
			if (pool != null)
				release();
			return false;
		}
	}
}
