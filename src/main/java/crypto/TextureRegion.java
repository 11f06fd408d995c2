package crypto;

/** The stretchable middle of a texture, as fractions (left, top, right, bottom). */
public final class TextureRegion {
	public final float left;
	public final float top;
	public final float right;
	public final float bottom;

	public TextureRegion(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
