package crypto;

/** One image of a drawable: the screen size (short side, pixels) it was drawn for, and its raw id. */
public final class ResourceSpec {
	public final int size;
	public final int resourceId;

	public ResourceSpec(int size, int resourceId) {
		this.size = size;
		this.resourceId = resourceId;
	}
}
