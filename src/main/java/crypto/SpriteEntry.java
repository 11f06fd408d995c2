package crypto;

/**
 * One drawable queued for this frame at a position; its phase is the layer it draws in.
 */
public final class SpriteEntry extends PhasedGameObject {
	public float x;
	public float y;
	/** Drawn relative to the camera in tint. */
	public boolean flipped;
	public ViewCamera tint;
	public Drawable2 texture;

	@Override
	public void update(float timeDelta) {
	}
}
