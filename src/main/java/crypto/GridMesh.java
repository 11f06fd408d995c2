package crypto;

import dk.lantevik.opengl.GLRegistry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A grid of quads, each with its own four corners (2D positions, optional texture coordinates
 * and colours), drawn as triangles. With a RenderBatch and VBO support its arrays live in GPU
 * buffers that the batch makes, forgets and deletes.
 */
public class GridMesh extends MeshBuffers {
	final int quadsX;
	final int quadsY;
	private final RenderBatch batch;
	private final boolean allowVbo;
	protected final FloatBuffer positions;
	protected final FloatBuffer texCoords;
	protected final FloatBuffer colors;
	private final ShortBuffer indices;
	private final int indexCount;
	private boolean texCoordsEnabled = true;

	/** GPU buffers (positions, texture coordinates, colours, indices); null when not uploaded. */
	int[] bufferNames;
	boolean dirty = true;
	boolean disposed;

	/**
	 * @param hasNormals unused: meshes are flat
	 * @param allowVbo whether the batch may keep the arrays in GPU buffers
	 * @param staticPositions, staticTexCoords usage hints; buffers are uploaded as static data
	 */
	public GridMesh(int quadsX, int quadsY, boolean hasColors, boolean hasTexCoords, boolean hasNormals, RenderBatch batch,
			boolean allowVbo, boolean staticPositions, boolean staticTexCoords) {
		super(hasColors, hasTexCoords);
		this.quadsX = quadsX;
		this.quadsY = quadsY;
		this.batch = batch;
		this.allowVbo = allowVbo && batch != null;
		final int quads = quadsX * quadsY;
		positions = floats(quads * 8);
		texCoords = hasTexCoords ? floats(quads * 8) : null;
		colors = hasColors ? floats(quads * 16) : null;
		indexCount = quads * 6;
		indices = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int q = 0; q < quads; q++) {
			final short v = (short) (q * 4);
			indices.put(v).put((short) (v + 1)).put((short) (v + 2)).put((short) (v + 2)).put((short) (v + 1)).put((short) (v + 3));
		}
		indices.position(0);
		if (this.allowVbo) {
			batch.add(this);
		}
	}

	static FloatBuffer floats(int count) {
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** Corners of one quad: x,y of top-left, top-right, bottom-left, bottom-right. */
	public final void setQuadPositions2d(int x, int y, float[] corners) {
		final int base = (y * quadsX + x) * 8;
		for (int i = 0; i < 8; i++) {
			positions.put(base + i, corners[i]);
		}
		dirty = true;
	}

	public final void setQuadTexCoords(int x, int y, float u0, float v0, float u1, float v1) {
		final int base = (y * quadsX + x) * 8;
		texCoords.put(base, u0).put(base + 1, v0).put(base + 2, u1).put(base + 3, v0);
		texCoords.put(base + 4, u0).put(base + 5, v1).put(base + 6, u1).put(base + 7, v1);
		dirty = true;
	}

	/** Maps every quad onto the part of the padded texture that holds the image. */
	public final void setTextureRegion(Texture texture) {
		for (int y = 0; y < quadsY; y++) {
			for (int x = 0; x < quadsX; x++) {
				setQuadTexCoords(x, y, 0, 0, texture.cropX, texture.cropY);
			}
		}
	}

	public final void setTexCoordsEnabled(boolean enabled) {
		texCoordsEnabled = enabled;
	}

	/** The batch deletes the mesh's buffers at its next release. */
	public final void dispose() {
		disposed = true;
	}

	boolean usesVbo(GL10 gl) {
		return allowVbo && !disposed && gl instanceof GL11 && GLRegistry.glSettings != null && GLRegistry.glSettings.hasVbo;
	}

	/** Copies the arrays into GPU buffers. */
	void upload(GL11 gl) {
		if (bufferNames == null) {
			bufferNames = new int[4];
			gl.glGenBuffers(4, bufferNames, 0);
		}
		upload(gl, GL11.GL_ARRAY_BUFFER, bufferNames[0], positions, 4);
		if (texCoords != null) {
			upload(gl, GL11.GL_ARRAY_BUFFER, bufferNames[1], texCoords, 4);
		}
		if (colors != null) {
			upload(gl, GL11.GL_ARRAY_BUFFER, bufferNames[2], colors, 4);
		}
		upload(gl, GL11.GL_ELEMENT_ARRAY_BUFFER, bufferNames[3], indices, 2);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		dirty = false;
	}

	private static void upload(GL11 gl, int target, int name, java.nio.Buffer data, int elementSize) {
		data.position(0);
		gl.glBindBuffer(target, name);
		gl.glBufferData(target, data.capacity() * elementSize, data, GL11.GL_STATIC_DRAW);
	}

	void deleteBuffers(GL11 gl) {
		if (bufferNames != null) {
			gl.glDeleteBuffers(4, bufferNames, 0);
			bufferNames = null;
		}
		dirty = true;
	}

	@Override
	public void draw(GL10 gl, boolean textured) {
		final boolean withTex = textured && texCoordsEnabled && texCoords != null;
		setClientState(withTex);
		if (bufferNames != null && !dirty && usesVbo(gl)) {
			final GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferNames[0]);
			gl11.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
			if (withTex) {
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferNames[1]);
				gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			}
			if (colors != null) {
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferNames[2]);
				gl11.glColorPointer(4, GL10.GL_FLOAT, 0, 0);
			}
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, bufferNames[3]);
			gl11.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, 0);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
			return;
		}
		positions.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, positions);
		if (withTex) {
			texCoords.position(0);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		}
		if (colors != null) {
			colors.position(0);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
		}
		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indices);
	}
}
