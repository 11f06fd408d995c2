/*
 * Wraps the EGL calls for one surface in a set order. start sets up the display, config and
 * context. createSurface makes a window surface and makes it current, swap presents frames,
 * destroySurface lets go of the surface, and finish tears down the context and display. The view
 * is held through a WeakReference, so each step checks whether it is still there.
 */
package crypto;

import dk.lantevik.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Every EGL call of the GL view: display, config, context, window surface and swap. One per GL
 * thread, used only on it.
 */
final class EglHelper {
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	final WeakReference<GLSurfaceView> viewRef;
	EGL10 egl;
	EGLDisplay display;
	EGLConfig config;
	private EGLContext context;
	private EGLSurface surface;

	EglHelper(WeakReference<GLSurfaceView> viewRef) {
		this.viewRef = viewRef;
	}

	/** Initializes the display, chooses the config and makes the context. */
	void start() {
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// The two-element array only receives the EGL version, which is not kept.
		if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
			throw new RuntimeException("eglInitialize failed: " + egl.eglGetError());
		}
		final GLSurfaceView view = viewRef.get();
		if (view == null) {
			// With the view gone there is no config chooser, so the context stays null and the
			// check below throws.
			config = null;
			context = null;
		} else {
			config = view.configChooser.chooseConfig(egl, display);
			final int version = GLSurfaceView.getEglContextClientVersion(view);
			final int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, version, EGL10.EGL_NONE };
			// The client-version attribute is passed only for versions above 1; otherwise the
			// attribute list is null.
			context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, version > 1 ? attribs : null);
		}
		if (context == null || context == EGL10.EGL_NO_CONTEXT) {
			context = null;
			throw new RuntimeException("eglCreateContext failed: " + egl.eglGetError());
		}
		// A fresh context starts with no surface, so createSurface must run before swap.
		surface = null;
	}

	/** Makes the window surface and makes it current; false when the surface cannot be used. */
	boolean createSurface() {
		// Any earlier surface is destroyed first, so calling this again, for example after a
		// resize, replaces the surface rather than leaking it.
		destroySurface();
		final GLSurfaceView view = viewRef.get();
		surface = view != null ? egl.eglCreateWindowSurface(display, config, view.getHolder(), null) : null;
		if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
			surface = null;
			return false;
		}
		// It returns false if the make-current call fails, even though the surface now exists;
		// destroySurface still frees it.
		return egl.eglMakeCurrent(display, surface, surface, context);
	}

	/** The context's own GL. */
	GL10 contextGL() {
		return (GL10) context.getGL();
	}

	EglConfigInfo configInfo() {
		// Uses the config chosen in start; any attribute that cannot be read is reported as 0.
		return new EglConfigInfo(attrib(EGL10.EGL_RED_SIZE), attrib(EGL10.EGL_GREEN_SIZE), attrib(EGL10.EGL_BLUE_SIZE),
				attrib(EGL10.EGL_ALPHA_SIZE), attrib(EGL10.EGL_DEPTH_SIZE), attrib(EGL10.EGL_STENCIL_SIZE));
	}

	private int attrib(int attribute) {
		final int[] value = new int[1];
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}

	/** EGL_SUCCESS, or the error; EGL_CONTEXT_LOST asks for a new context. */
	int swap() {
		// A false result from eglSwapBuffers turns into the EGL error code, and callers test it
		// with isContextLost.
		if (!egl.eglSwapBuffers(display, surface)) {
			return egl.eglGetError();
		}
		return EGL10.EGL_SUCCESS;
	}

	void destroySurface() {
		if (surface != null) {
			// The surface is first released from being current, so it is not destroyed while still
			// bound.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, surface);
			surface = null;
		}
	}

	void finish() {
		if (context != null) {
			// The context is destroyed before the display is terminated, since destroying it needs
			// a live display.
			egl.eglDestroyContext(display, context);
			context = null;
		}
		if (display != null) {
			// display is set to null here, so the GL thread must call start before using this
			// helper again.
			egl.eglTerminate(display);
			display = null;
		}
	}

	static boolean isContextLost(int error) {
		return error == EGL11.EGL_CONTEXT_LOST;
	}
}
