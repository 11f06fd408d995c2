package crypto;

import android.opengl.GLDebugHelper;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the GL wrapped by the platform's debug helper, which checks glGetError after every
 * call and that calls come from the GL thread, logging through LogWriter. The GL thread draws
 * with {@link #gl}.
 */
public final class GLDebugWrapper implements GL {
	public final GL10 gl;

	public GLDebugWrapper(GL gl) {
		this.gl = (GL10) GLDebugHelper.wrap(gl, GLDebugHelper.CONFIG_CHECK_GL_ERROR | GLDebugHelper.CONFIG_CHECK_THREAD,
				new LogWriter());
	}
}
