/*
 * Wraps every GL instance it receives in a new GLDebugWrapper.
 */
package crypto;

import javax.microedition.khronos.opengles.GL;

public final class GLWrapperFactory implements GLWrapper {

	@Override
	public final GL wrapGL(GL gl) {
		return new GLDebugWrapper(gl);
	}

}
