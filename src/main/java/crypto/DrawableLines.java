/*
 * Draws a 2D line strip from a FloatBuffer of x,y pairs, starting at firstVertex and covering
 * vertexCount points, with optional tint, scale and translation. DrawableCircle fills these fields
 * from its shared buffer. A new or reset instance has no vertices, so they must be set before
 * draw.
 */
package crypto;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DrawableLines extends PooledDrawable {
	private Texture texture;
	public int color;
	public float alpha;
	int vertexCount;
	FloatBuffer vertices;
	float scaleX;
	float scaleY;
	int firstVertex;

	DrawableLines() {
		color = -1;
		alpha = 1.0F;
		vertexCount = 0;
		vertices = null;
		scaleX = 1.0F;
		scaleY = 1.0F;
	}

	@Override
	public final void reset() {
		super.reset();
		color = -1;
		alpha = 1.0F;
		vertexCount = 0;
		vertices = null;
		scaleX = 1.0F;
		scaleY = 1.0F;
	}

	@Override
	public final void draw(float x, float y, float zoom, float screenScaleX, float screenScaleY) {
		if (DebugFlags.enabled) {
			ThreadChecks.checkSurfaceThread();
		}
		GL10 gl = GLState.currentGL();
		boolean hasTexture = texture != null;
		if (gl == null) {
			return;
		}
		GLState.setTextureEnabled(hasTexture);
		GLState.setVertexEnabled(true);
		GLState.setVertexEnabled(true);
		GLState.setColorEnabled(false);
		GLState.setTextureEnabled(false);
		GLState.setNormalEnabled(false);
		((Buffer) vertices).position(0);
		// The buffer was rewound just above because glVertexPointer reads from its current
		// position; firstVertex then picks the starting point within it.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		boolean tinted;
		// Unlike the bitmap and grid drawables, this tint ignores globalScale: RGB is
		// premultiplied by alpha only.
		if ((alpha < 1.0F) || (color != -1)) {
			tinted = true;
		} else {
			tinted = false;
		}
		if (tinted) {
			int tint = color;
			gl.glColor4f(alpha * (tint >> 16 & 255) / 255.0F,
					alpha * (tint >> 8 & 255) / 255.0F,
					alpha * (tint & 255) / 255.0F, alpha);
		}
		boolean transformed;
		float sx = scaleX;
		float sy = scaleY;
		// The modelview is changed only when something differs from identity. For example, a
		// circle of radius 3 at zoom 2 is scaled by 6, and identity is loaded again after drawing.
		if ((sx == 1.0F) && (sy == 1.0F) && (zoom == 1.0F) && (x == 0.0F)
				&& (y == 0.0F)) {
			transformed = false;
		} else {
			transformed = true;
		}
		if (transformed) {
			gl.glTranslatef(x * zoom, y * zoom, 0.0F);
			gl.glScalef(sx * zoom, sy * zoom, 1.0F);
		}
		gl.glDrawArrays(GL10.GL_LINE_STRIP, firstVertex, vertexCount);
		if (transformed) {
			gl.glLoadIdentity();
		}
		if (tinted)
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	}
}
