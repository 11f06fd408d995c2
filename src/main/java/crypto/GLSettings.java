package crypto;

import dk.lantevik.resources.DisplayOrientation;

/**
 * GL capabilities of the current context and the size of the surface in pixels and game units.
 */
public final class GLSettings {
	/** Size of the short side in game units. */
	public final int baseSize;
	public final DisplayOrientation orientation;

	/** Pixels per game unit. */
	public float scale = 1;
	public float gameWidth;
	public float gameHeight;
	/** Pixel sizes matching gameWidth and gameHeight. */
	public int shortSide;
	public int longSide;

	public String eglConfigInfo = "";
	public int glFlags;
	public int maxTextureSize;
	public int maxTextureUnits;
	public boolean hasDrawTexture;
	public boolean hasVbo;
	public boolean hasNonPowerOfTwo;
	public boolean fullTextureSupport;
	public String glVersion = "";
	public String glRenderer = "";
	public volatile boolean surfaceReady;

	public boolean reducedQuality;
	public boolean mipmapOverridden;
	public boolean glMipmapEnabled;
	public boolean secondTextureStageEnabled;
	public boolean legacyRendering;
	public boolean buffersChanged;

	public GLSettings(int baseSize, DisplayOrientation orientation) {
		this.baseSize = baseSize;
		this.orientation = orientation;
	}

	/**
	 * Records whether the GL can generate mipmaps. Without it the GL path is switched off;
	 * with it the user's preference decides.
	 */
	public void setMipmap(boolean available) {
		glMipmapEnabled = available;
		mipmapOverridden = !available;
	}
}
