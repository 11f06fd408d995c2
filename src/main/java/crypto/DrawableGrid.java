/*
 * Draws a MeshBuffers mesh at a position with zoom, per-axis scale and rotation, optionally
 * textured and tinted. The tint goes through plain glColor4f unless the mesh has per-vertex
 * colors; then GLState's second texture stage combines the tint with those colors. draw sets the
 * texture and modelview matrices back to identity and undoes its color or texture-stage change, so
 * the next drawable starts from default state.
 */
package crypto;

import android.opengl.GLU;

import dk.lantevik.opengl.GLRegistry;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws its mesh with optional texture, tint, scale and rotation. Instances
 * are pooled, so reset restores every field the constructor sets.
 */
public class DrawableGrid extends PooledDrawable {
	/**
	 * Only the low 24 bits are read, as red, green and blue; -1 makes them all 255, meaning no
	 * tint.
	 */
	public int color;
	public float opacity;
	private Texture texture;
	public MeshBuffers mesh;
	/**
	 * offsetX, offsetY and baseScale describe a texture-matrix transform; draw touches GL_TEXTURE
	 * only when they differ from 0, 0 and 1.
	 */
	private float offsetX;
	private float offsetY;
	private float baseScale;
	public float scaleX;
	public float scaleY;
	public float rotation;

	public DrawableGrid() {
		color = -1;
		opacity = 1.0F;
		texture = null;
		mesh = null;
		offsetX = 0.0F;
		offsetY = 0.0F;
		baseScale = 1.0F;
		scaleX = 1.0F;
		scaleY = 1.0F;
		rotation = 0.0F;
	}

	@Override
	public final void reset() {
		super.reset();
		color = -1;
		opacity = 1.0F;
		texture = null;
		mesh = null;
		offsetX = 0.0F;
		offsetY = 0.0F;
		baseScale = 1.0F;
		scaleX = 1.0F;
		scaleY = 1.0F;
		rotation = 0.0F;
	}

	@Override
	public final void setDebugInfo(int debugInfo) {
		this.debugInfo = debugInfo;
	}

	public final void setTexture(Texture texture) {
		if (!texture.loaded) {
			if (Log2.verbose) {
				new StringBuilder().append("Delayed load of texture after at DrawableBitmap.setTexture: ").append(texture.debugInfo);
			}
			texture.register();
		}
		this.texture = texture;
	}

	public final void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public final void prepare() {
		float scale = globalScale;
		boolean hasTint = (opacity < 1.0F) || (color != -1) || (scale != 1.0F);
		if ((hasTint) && (this.mesh.hasColors)) {
			if (GLState.supportsSecondStage()) {
				GLSettings settings = GLRegistry.glSettings;
			} else {
				return;
			}
		}
	}

	@Override
	public final void draw(float x, float y, float zoom, float screenScaleX, float screenScaleY) {
		if (DebugFlags.enabled) {
			ThreadChecks.checkSurfaceThread();
		}
		GL10 gl = GLState.currentGL();
		boolean hasTexture = texture != null;
		boolean identityTexMatrix = (offsetX == 0.0F) && (offsetY == 0.0F) && (baseScale == 1.0F);
		mesh.setClientState(hasTexture);
		// Scaling and then translating the matrix applies the offset to texture coordinates first,
		// so baseScale also scales the offset.
		if (!identityTexMatrix) {
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glScalef(baseScale, baseScale, 0.0F);
			gl.glTranslatef(offsetX, offsetY, 0.0F);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
		if (hasTexture) {
			int textureFrame = 0;
			if (texture.levels > 1) {
				textureFrame = texture.mipLevelFor(screenScaleX * zoom);
			}
			GLState.bindTexture(texture.names[textureFrame]);
		}
		float opacity = this.opacity;
		int tint = color;
		float global = globalScale;
		boolean hasTint = (opacity < 1.0F) || (tint != -1) || (global != 1.0F);
		boolean colorSet = false;
		boolean usedSecondStage = false;
		// Per-vertex colors override the current glColor, so vertex-colored meshes need the second
		// texture stage to be tinted. When that stage is missing, or disabled in glSettings, the
		// tint falls back to glColor4f. With vertex colors, the stage available and no texture, no
		// tint is applied at all.
		if (hasTint) {
			if ((!mesh.hasColors) || (!GLState.supportsSecondStage())
					|| (!GLRegistry.glSettings.secondTextureStageEnabled)) {
				colorSet = true;
				gl.glColor4f(opacity * global * (tint >> 16 & 255) / 255.0F,
						opacity * global * (tint >> 8 & 255) / 255.0F,
						global * opacity * (tint & 255) / 255.0F, opacity);
			} else if (hasTexture) {
				// Reading glGetError here also clears any pending error flag before the second
				// stage is set up.
				int glError = gl.glGetError();
				if (glError != GL10.GL_NO_ERROR) {
					new StringBuilder().append("GLError: ").append(glError).append(" (").append(GLU.gluErrorString(glError)).append("), debugInfo=").append(debugInfo).append(", BEFORE usingSecondTextureStage");
				}
				usedSecondStage = true;
				// Without texture coordinates, the first texture unit is disabled and
				// setSecondStageColor is used; otherwise bindSecondStage combines the tint with
				// the texture. Both use names[0], frame 0, rather than the textureFrame bound
				// above.
				if (!mesh.hasTexCoords) {
					GLState.setTextureEnabled(false);
					GLState.setSecondStageColor(texture.names[0],
							opacity * global * (tint >> 16 & 255) / 255.0F,
							opacity * global * (tint >> 8 & 255) / 255.0F,
							global * opacity * (tint & 255) / 255.0F, opacity);
				} else {
					GLState.bindSecondStage(texture.names[0],
							opacity * global * (tint >> 16 & 255) / 255.0F,
							opacity * global * (tint >> 8 & 255) / 255.0F,
							global * opacity * (tint & 255) / 255.0F, opacity);
				}
			}
		}
		// Vertices are rotated first, then scaled, then translated. So rotation is about the mesh
		// origin, and a non-uniform scale stretches the rotated shape; for example, x 5 at zoom 2
		// moves the origin to 10.
		if ((x != 0.0F) || (y != 0.0F)) {
			gl.glTranslatef(x * zoom, y * zoom, 0.0F);
		}
		if ((zoom != 1.0F) || (this.scaleX != 1.0F) || (this.scaleY != 1.0F)) {
			gl.glScalef(this.scaleX * zoom, this.scaleY * zoom, 1.0F);
		}
		if (this.rotation != 0.0F) {
			gl.glRotatef(this.rotation, 0.0F, 0.0F, 1.0F);
		}
		this.mesh.draw(gl, hasTexture);
		if (!identityTexMatrix) {
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
		gl.glLoadIdentity();
		// Undoes whichever tint path ran: the second stage is reset, or the color goes back to
		// opaque white.
		if (usedSecondStage) {
			GLState.resetTextureStage();
		} else if (colorSet) {
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}
	}
}
