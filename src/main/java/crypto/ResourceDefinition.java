package crypto;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.resources.ScaledBitmapFactory;

/**
 * A drawable's images for several screen sizes; the one for this device's resolution is
 * chosen once, with a library id of its own.
 */
public final class ResourceDefinition {
	public final ScaledBitmapFactory.LibraryType libraryType;
	public final int libraryId;
	public final int resourceId;
	public final int width;
	public final int height;
	/** Mipmap levels, for the form without a render type. */
	public final int scale;
	public final TextureLibrary.RenderType renderType;
	public final TextureLibrary.TileType tileType;

	public ResourceDefinition(ScaledBitmapFactory.LibraryType libraryType, TextureLibrary.RenderType renderType,
			TextureLibrary.TileType tileType, ResourceSpec... specs) {
		this(libraryType, renderType, tileType, 1, specs);
	}

	public ResourceDefinition(ScaledBitmapFactory.LibraryType libraryType, int scale, ResourceSpec... specs) {
		this(libraryType, null, TextureLibrary.TileType.UNTILED, scale, specs);
	}

	private ResourceDefinition(ScaledBitmapFactory.LibraryType libraryType, TextureLibrary.RenderType renderType,
			TextureLibrary.TileType tileType, int scale, ResourceSpec[] specs) {
		this.libraryType = libraryType;
		this.renderType = renderType;
		this.tileType = tileType;
		this.scale = scale;
		this.libraryId = TextureLibrary.nextId();
		final ResourceSpec spec = ScaledBitmapFactory.select(specs);
		this.resourceId = spec.resourceId;
		this.width = spec.size;
		this.height = spec.size;
	}
}
