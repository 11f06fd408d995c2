package crypto;

/** Centre and zoom of the view for sprites drawn relative to the camera. */
public final class ViewCamera {
	public float x;
	public float y;
	public float zoom = 1;

	public void reset() {
		x = 0;
		y = 0;
		zoom = 1;
	}
}
