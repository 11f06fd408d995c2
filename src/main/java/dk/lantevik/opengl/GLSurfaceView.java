/*
 * Hosts a GL render thread on a SurfaceView: setRenderer fills in a default RGB565 config chooser
 * if none was set, stores the renderer, and starts one GLThread built from this view. The holder's
 * surface callbacks, requestRender and the render-mode calls all go straight to that thread, so
 * setRenderer must run before any of them. Detaching asks the thread to exit and waits for it.
 * Reattaching after a detach builds and starts a fresh thread that carries over the old thread's
 * render mode. One static thread manager is shared by every view in the process.
 */
package dk.lantevik.opengl;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import crypto.EGLChooser;
import crypto.GLThread;
import crypto.GLThreadManager;
import crypto.GLWrapper;
import crypto.Log2;
import crypto.GLRenderer;
import crypto.RgbaConfigChooser;

/**
 * A SurfaceView drawn by its own GL thread. setRenderer starts the thread; the holder's
 * surface callbacks and requestRender tell it when and what size to draw; detaching from the
 * window ends it.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * onAttachedToWindow passes a saved mode on to a new thread only when it is not CONTINUOUSLY,
	 * and it uses CONTINUOUSLY when there was no thread to read a mode from.
	 */
	public static final int RENDERMODE_WHEN_DIRTY = 0;
	public static final int RENDERMODE_CONTINUOUSLY = 1;

	/**
	 * One instance for the whole process, reached by every view through getThreadManager.
	 */
	private static final GLThreadManager threadManager = new GLThreadManager();

	/**
	 * Null until setRenderer runs; checkRenderThreadState treats a non-null thread as a reason to
	 * refuse a new chooser or renderer.
	 */
	public GLThread glThread;
	public EGLChooser configChooser;
	public GLWrapper glWrapper;
	public GLRenderer renderer;
	private int eglContextClientVersion;
	private boolean preserveEGLContextOnPause;
	/**
	 * Set when the view leaves its window, so the next attach knows the old thread has been asked
	 * to exit and a new one must be started.
	 */
	private boolean detached;

	public GLSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public static GLThreadManager getThreadManager() {
		return threadManager;
	}

	public static boolean isLogEnabled() {
		return Log2.glDebug;
	}

	public static boolean isVerboseLogEnabled() {
		// Verbose logging counts only when GL debug logging is also on.
		return Log2.glDebug && Log2.verbose;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getEglContextClientVersion(GLSurfaceView view) {
		return view.eglContextClientVersion;
	}

	public void setGLWrapper(GLWrapper wrapper) {
		glWrapper = wrapper;
	}

	public void setPreserveEGLContextOnPause(boolean preserve) {
		preserveEGLContextOnPause = preserve;
	}

	public boolean getPreserveEGLContextOnPause() {
		return preserveEGLContextOnPause;
	}

	public void setEGLConfigChooser(EGLChooser chooser) {
		// Must run before setRenderer; once a thread exists this throws IllegalStateException.
		checkRenderThreadState();
		configChooser = chooser;
	}

	/** The default config: RGB565, with a 16 bit depth buffer if asked for. */
	public void setEGLConfigChooser(boolean needDepth) {
		setEGLConfigChooser(new RgbaConfigChooser(this, 5, 6, 5, 0, needDepth));
	}

	public void setRenderer(GLRenderer renderer) {
		checkRenderThreadState();
		// The default chooser is set while glThread is still null, because setEGLConfigChooser
		// runs the same state check and would throw after the thread is created.
		if (configChooser == null) {
			setEGLConfigChooser(true);
		}
		this.renderer = renderer;
		// The renderer and the chooser are both assigned before the thread is built from this view
		// and started.
		glThread = new GLThread(this);
		glThread.start();
	}

	public void setRenderMode(int renderMode) {
		// Before setRenderer, glThread is null, so this call and the render calls below it need
		// setRenderer to have run first.
		glThread.setRenderMode(renderMode);
	}

	public int getRenderMode() {
		return glThread.getRenderMode();
	}

	public void requestRender() {
		glThread.requestRender();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		glThread.surfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		glThread.surfaceDestroyed();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		glThread.onWindowResize(w, h);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a view that was detached after setRenderer rebuilds its thread; on the first attach
		// the thread started by setRenderer stays.
		if (detached && renderer != null) {
			// Keeps the old thread's mode across the detach. For example, a view set to WHEN_DIRTY
			// (0) gets a new thread that is also set to 0, while a view with no old thread renders
			// continuously.
			final int renderMode = glThread != null ? glThread.getRenderMode() : RENDERMODE_CONTINUOUSLY;
			glThread = new GLThread(this);
			if (renderMode != RENDERMODE_CONTINUOUSLY) {
				glThread.setRenderMode(renderMode);
			}
			glThread.start();
		}
		detached = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (glThread != null) {
			// Runs before super, while the view is still attached, and returns only after the
			// thread has been asked to exit and waited on.
			glThread.requestExitAndWait();
		}
		detached = true;
		super.onDetachedFromWindow();
	}

	private void checkRenderThreadState() {
		if (glThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}
}
