package crypto;

import dk.lantevik.opengl.GLRegistry;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * The GL of the current frame and the GL state cached for it: enabled texturing and client
 * arrays, and the second texture stage used for tinting. The class object is the lock the
 * surface renderer holds while it draws.
 */
public final class GLState {
	public static final int DEFAULT = 0;

	public static GL10 gl;

	private static int textureEnabled = -1;
	private static int colorEnabled = -1;
	private static int vertexEnabled = -1;
	private static int normalEnabled = -1;
	private static boolean secondStageUsed;
	private static final int[] cropRect = new int[4];
	private static final float[] envColor = new float[4];

	/** Makes gl current for this thread's frame; nothing is assumed of its state. */
	public static void bind(GL10 newGl) {
		gl = newGl;
		forget();
	}

	public static void unbind() {
		gl = null;
		forget();
	}

	public static GL10 getGl() {
		return gl;
	}

	public static GL10 currentGL() {
		return gl;
	}

	/** Forgets the cached state, so the next calls set it again. */
	public final void setState(int state) {
		if (state == DEFAULT) {
			forget();
		}
	}

	private static void forget() {
		textureEnabled = -1;
		colorEnabled = -1;
		vertexEnabled = -1;
		normalEnabled = -1;
	}

	/** Always binds: texture uploads bind their own names in between. */
	public static void bindTexture(int name) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, name);
	}

	public static void setTextureEnabled(boolean enabled) {
		final int v = enabled ? 1 : 0;
		if (textureEnabled != v) {
			if (enabled) {
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			} else {
				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			}
			textureEnabled = v;
		}
	}

	public static void setColorEnabled(boolean enabled) {
		colorEnabled = clientState(GL10.GL_COLOR_ARRAY, enabled, colorEnabled);
		MeshBuffers.colorArrayEnabled = enabled;
	}

	public static void setVertexEnabled(boolean enabled) {
		vertexEnabled = clientState(GL10.GL_VERTEX_ARRAY, enabled, vertexEnabled);
	}

	public static void setNormalEnabled(boolean enabled) {
		normalEnabled = clientState(GL10.GL_NORMAL_ARRAY, enabled, normalEnabled);
	}

	private static int clientState(int array, boolean enabled, int current) {
		final int v = enabled ? 1 : 0;
		if (current != v) {
			if (enabled) {
				gl.glEnableClientState(array);
			} else {
				gl.glDisableClientState(array);
			}
		}
		return v;
	}

	/**
	 * Sets the crop rectangle draw_texture uses for the bound texture level; flipped counts rows
	 * from the bottom, as bitmaps are stored top down.
	 */
	public static void setupLevel(GL10 gl, Texture texture, int width, int height, int level, boolean flipped) {
		if (GLRegistry.glSettings != null && GLRegistry.glSettings.hasDrawTexture && gl instanceof GL11) {
			cropRect[0] = 0;
			cropRect[1] = flipped ? height : 0;
			cropRect[2] = width;
			cropRect[3] = flipped ? -height : height;
			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
		}
	}

	/**
	 * Crop rectangle of the level about to be drawn with draw_texture; mirrored shows it upside
	 * down relative to the upload.
	 */
	public static void drawCropped(GL10 gl, Texture texture, int width, int height, int level, boolean mirrored) {
		setupLevel(gl, texture, width, height, level, !mirrored);
	}

	public static boolean supportsSecondStage() {
		return GLRegistry.glSettings != null && GLRegistry.glSettings.maxTextureUnits >= 2;
	}

	public static boolean hasTextureCombiners() {
		return secondStageUsed;
	}

	/** Tints through the second texture unit, for meshes without texture coordinates. */
	public static void setSecondStageColor(int name, float r, float g, float b, float a) {
		bindSecondStage(name, r, g, b, a);
	}

	/** Multiplies the texture by a constant colour in the second texture unit. */
	public static void bindSecondStage(int name, float r, float g, float b, float a) {
		envColor[0] = r;
		envColor[1] = g;
		envColor[2] = b;
		envColor[3] = a;
		gl.glActiveTexture(GL10.GL_TEXTURE1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, name);
		gl.glTexEnvfv(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_COLOR, envColor, 0);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL10.GL_MODULATE);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_PREVIOUS);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL11.GL_SRC1_RGB, GL11.GL_CONSTANT);
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		secondStageUsed = true;
	}

	public static void resetTextureStage() {
		final GL10 g = gl;
		if (g != null) {
			g.glActiveTexture(GL10.GL_TEXTURE1);
			g.glDisable(GL10.GL_TEXTURE_2D);
			g.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			g.glActiveTexture(GL10.GL_TEXTURE0);
		}
		secondStageUsed = false;
		textureEnabled = -1;
	}
}
