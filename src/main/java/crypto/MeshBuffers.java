package crypto;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertex data that draws itself with the client arrays it has.
 */
public abstract class MeshBuffers {
	/** Whether the colour array is enabled in the current GL state. */
	public static boolean colorArrayEnabled;

	public final boolean hasColors;
	public final boolean hasTexCoords;

	protected MeshBuffers(boolean hasColors, boolean hasTexCoords) {
		this.hasColors = hasColors;
		this.hasTexCoords = hasTexCoords;
	}

	/** Enables the arrays this mesh draws with; texture coordinates only when textured. */
	public void setClientState(boolean textured) {
		GLState.setVertexEnabled(true);
		GLState.setColorEnabled(hasColors);
		GLState.setNormalEnabled(false);
		GLState.setTextureEnabled(textured && hasTexCoords);
	}

	public abstract void draw(GL10 gl, boolean textured);
}
