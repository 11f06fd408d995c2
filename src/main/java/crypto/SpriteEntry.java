package crypto;

/**
 * One drawable queued for this frame at a position; its phase is the layer it draws in.
 */
public final class SpriteEntry extends PhasedGameObject {
	public float x;
	public float y;
	/** Drawn relative to camera. */
	public boolean cameraRelative;
	public ViewCamera camera;
	public PooledDrawable drawable;

	@Override
	public void update(float timeDelta) {
	}
}
