package crypto;

import dk.lantevik.opengl.GLRegistry;

/**
 * The frame's render queue. The game queues drawables with a position and layer; the queue
 * sorts them by layer, the surface renderer draws them in that order, and the next frame
 * hands entries and drawables back to their pools.
 */
public final class SpriteBatcher {
	public final SortingObjectManager renderQueue = new SortingObjectManager();
	public final TypedObjectPool<SpriteEntry> requestPool = new EntryPool();
	/** Clear the screen with clearColor before drawing. */
	public boolean clearScreen;
	/** Clear colour (RGB) used when clearScreen is set. */
	public int clearColor;

	/** Queues drawable at x, y (game units) in layer; lower layers draw first. */
	public void draw(PooledDrawable drawable, float x, float y, int layer) {
		final SpriteEntry entry = requestPool.acquire();
		entry.reset();
		entry.x = x;
		entry.y = y;
		entry.phase = layer;
		entry.cameraRelative = false;
		entry.camera = GLRegistry.viewCamera;
		entry.drawable = drawable;
		drawable.prepare();
		renderQueue.add(entry);
	}

	/** Queues a circle centred on point, in the path layer. */
	public void drawCircle(DrawableCircle circle, Vector2 point) {
		draw(circle, point.x, point.y, 15);
	}

	/** Returns the entry's drawable to its pool with the entry. */
	private static final class EntryPool extends TypedObjectPool<SpriteEntry> {
		EntryPool() {
			super(SpriteEntry.class, 64);
		}

		@Override
		public void release(Object item) {
			final SpriteEntry entry = (SpriteEntry) item;
			final PooledDrawable drawable = entry.drawable;
			entry.drawable = null;
			if (drawable != null && drawable.pool != null) {
				drawable.pool.release(drawable);
			}
			super.release(item);
		}
	}
}
