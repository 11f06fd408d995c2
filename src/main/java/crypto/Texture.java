package crypto;

import dk.lantevik.opengl.TextureLibrary;

/**
 * One texture of a TextureLibrary: its resource, size in game units, GL names per level and
 * the mesh it is drawn with.
 */
public final class Texture {
	private final TextureLibrary library;

	public int resourceId = -1;
	public int[] names;
	public int[] glIds;
	public int[] croppedWidths;
	public int[] croppedHeights;
	public boolean loaded;
	public boolean tileS;
	public boolean tileT;
	public boolean prescaled;
	public TextureDecoder loader;
	public TextureLibrary.RenderType renderType;
	/** What the texture shows: the decoder's text or the ScaledBitmapDefinitions entry. */
	public Object debugInfo;
	public float width = -1;
	public float height = -1;
	public float cropX = 1;
	public float cropY = 1;
	public float prescale = 1;
	public int levels = 1;
	public GridMesh mesh;

	public Texture(TextureLibrary library) {
		this.library = library;
	}

	public void reset() {
		resourceId = -1;
		names = null;
		glIds = null;
		croppedWidths = null;
		croppedHeights = null;
		loaded = false;
		loader = null;
		debugInfo = null;
		width = -1;
		height = -1;
		levels = 1;
		mesh = null;
	}

	/** Defined: its size is known, though it may wait for upload. */
	public boolean isLoaded() {
		return resourceId != -1 && width >= 0;
	}

	/** Uploads an unloaded texture at once when a GL is current. */
	public void register() {
		if (!loaded && GLState.gl != null) {
			library.uploadTexture(GLState.gl, this);
		}
	}

	/** The mip level whose texels best match the given pixels per game unit. */
	public int mipLevelFor(float pixelsPerUnit) {
		int level = 0;
		float texels = prescale;
		while (level < levels - 1 && texels >= pixelsPerUnit * 2) {
			texels /= 2;
			level++;
		}
		return level;
	}

	@Override
	public String toString() {
		return "Texture[id=" + resourceId + ", " + width + "x" + height + ", loaded=" + loaded + ", " + debugInfo + "]";
	}
}
