// GPU stand-in (stubs/): Robolectric has no GPU; see the class comment below.
package crypto;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

/**
 * GPU stand-in (stubs/): Robolectric has no EGL or GL. This shadow replaces the GL view's EGL
 * helper: the display offers a few configs (HeadlessEgl) for the program's own chooser, the
 * window surface always exists, a swap waits for the next vsync and the context's GL is a
 * HeadlessGl. Named in src/test/resources/robolectric.properties.
 */
@Implements(value = EglHelper.class, isInAndroidSdk = false)
public class ShadowEglHelper {
	@RealObject
	private EglHelper real;

	private static final long VSYNC_NANOS = 1000000000L / 60;

	private final GL10 gl = HeadlessGl.create();

	@Implementation
	protected void start() {
		real.egl = new HeadlessEgl();
		real.display = null;
		real.config = real.viewRef.get().configChooser.chooseConfig(real.egl, null);
	}

	@Implementation
	protected boolean createSurface() {
		return true;
	}

	@Implementation
	protected GL10 contextGL() {
		return gl;
	}

	/**
	 * Waits for the next 1/60 s of real time, as a display's vsync does, so frames run at display
	 * rate. An interrupt ends the wait at once and stays set for the thread.
	 */
	@Implementation
	protected int swap() {
		long wait = VSYNC_NANOS - Math.floorMod(System.nanoTime(), VSYNC_NANOS);
		try {
			Thread.sleep(wait / 1000000, (int) (wait % 1000000));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return EGL10.EGL_SUCCESS;
	}

	@Implementation
	protected void destroySurface() {
	}

	@Implementation
	protected void finish() {
	}
}
