// GPU stand-in (stubs/): Robolectric has no GPU; see the class comment below.
package crypto;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * GPU stand-in (stubs/): the EGL display of ShadowEglHelper. It offers four configs (RGB565 with
 * depth, RGB888, RGBA8888, RGBA8888 with depth and stencil) and answers eglChooseConfig and
 * eglGetConfigAttrib for them; nothing else is used. It never touches EGL10's static fields,
 * which need the native library.
 */
final class HeadlessEgl implements EGL10 {
	private static final int[][] SIZES = { { 5, 6, 5, 0, 16, 0 }, { 8, 8, 8, 0, 0, 0 }, { 8, 8, 8, 8, 0, 0 }, { 8, 8, 8, 8, 24, 8 } };
	private static final int[] ATTRIBS = { EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE,
			EGL_STENCIL_SIZE };

	private static final class Config extends EGLConfig {
		final int[] sizes;

		Config(int[] sizes) {
			this.sizes = sizes;
		}
	}

	private static final Config[] CONFIGS = { new Config(SIZES[0]), new Config(SIZES[1]), new Config(SIZES[2]),
			new Config(SIZES[3]) };

	private static int size(Config c, int attribute) {
		for (int i = 0; i < ATTRIBS.length; i++) {
			if (ATTRIBS[i] == attribute) {
				return c.sizes[i];
			}
		}
		return -1;
	}

	@Override
	public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
		int n = 0;
		for (Config c : CONFIGS) {
			boolean ok = true;
			// Unlike real EGL, attributes other than the six sizes are ignored here, and every
			// size is matched as "at least". Matches come in table order, not in EGL's sorted
			// order.
			for (int i = 0; attribList[i] != EGL_NONE; i += 2) {
				final int have = size(c, attribList[i]);
				ok &= have < 0 || have >= attribList[i + 1];
			}
			if (ok) {
				if (configs != null && n < configSize) {
					configs[n] = c;
				}
				n++;
			}
		}
		numConfig[0] = configs != null ? Math.min(n, configSize) : n;
		return true;
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		final int v = size((Config) config, attribute);
		// An unknown attribute returns false, as in real EGL, but here 0 is also written into
		// value.
		value[0] = Math.max(v, 0);
		return v >= 0;
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		return false;
	}

	@Override
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
		return null;
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
		return null;
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
		return null;
	}

	@Override
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
		return null;
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return false;
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return false;
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
		return false;
	}

	@Override
	public EGLContext eglGetCurrentContext() {
		return null;
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {
		return null;
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readdraw) {
		return null;
	}

	@Override
	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		// Returns null, unlike real EGL, which gives a display handle.
		return null;
	}

	@Override
	public int eglGetError() {
		// Always reports success, even after the failing calls above.
		return EGL_SUCCESS;
	}

	@Override
	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		return false;
	}

	@Override
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		return false;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		return false;
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {
		return null;
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		return false;
	}

	@Override
	public boolean eglReleaseThread() {
		return false;
	}

	@Override
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return false;
	}

	@Override
	public boolean eglTerminate(EGLDisplay display) {
		return false;
	}

	@Override
	public boolean eglWaitGL() {
		return false;
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		return false;
	}
}
