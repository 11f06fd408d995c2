/*
 * Base for drawables that DrawablePool recycles, holding the owning pool, debug fields and the
 * depth that DrawableBitmap uses as z.
 */
package crypto;

public abstract class PooledDrawable extends Drawable {
	TypedObjectPool<? extends PooledDrawable> pool;
	
	/**
	 * Static and shared by every drawable; DrawableBitmap and DrawableGrid multiply it into their
	 * tint's RGB.
	 */
	static float globalScale = 1.0f;
	
	public int debugInfo;
	
	public String debugName;

	public void reset() {
		if (Log2.debugBuild) {
			debugInfo = 0;
		}
		debugName = "";
	}

	public Texture getTexture() {
		return null;
	}

	public abstract void draw(float x, float y, float zoom, float screenScaleX, float screenScaleY);

	public void setDebugInfo(int info) {
		this.debugInfo = info;
	}



	float depth;

	public void prepare() {

	}
}
