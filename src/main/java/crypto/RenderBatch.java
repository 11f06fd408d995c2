package crypto;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Owns the GPU buffers of its meshes: makes and fills them, forgets them when the context is
 * lost, and deletes them on unload or when a mesh is disposed.
 */
public final class RenderBatch {
	private final ArrayList<GridMesh> meshes = new ArrayList<GridMesh>();

	final void add(GridMesh mesh) {
		meshes.add(mesh);
	}

	/** Drops every mesh; their buffers belong to no context any more. */
	public void reset() {
		meshes.clear();
	}

	/** The context is gone and its buffers with it; they are made again by prepare. */
	public void invalidate() {
		for (int i = 0, n = meshes.size(); i < n; i++) {
			final GridMesh mesh = meshes.get(i);
			mesh.bufferNames = null;
			mesh.dirty = true;
		}
	}

	public void unload(GL10 gl) {
		if (gl instanceof GL11) {
			for (int i = 0, n = meshes.size(); i < n; i++) {
				meshes.get(i).deleteBuffers((GL11) gl);
			}
		}
	}

	/** Uploads the meshes that changed or have no buffers yet. */
	public void prepare(GL10 gl) {
		for (int i = 0, n = meshes.size(); i < n; i++) {
			final GridMesh mesh = meshes.get(i);
			if (mesh.dirty && mesh.usesVbo(gl)) {
				mesh.upload((GL11) gl);
			}
		}
	}

	/** Deletes the buffers of disposed meshes and lets them go. */
	public void releaseResources(GL10 gl) {
		for (int i = meshes.size() - 1; i >= 0; i--) {
			final GridMesh mesh = meshes.get(i);
			if (mesh.disposed) {
				if (gl instanceof GL11) {
					mesh.deleteBuffers((GL11) gl);
				}
				meshes.remove(i);
			}
		}
	}
}
