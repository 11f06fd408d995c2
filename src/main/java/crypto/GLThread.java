/*
 * Runs GL drawing on a thread of its own: other threads set flags under the thread manager's
 * monitor and notify it, and guardedRun waits on that monitor until an event is queued, exit is
 * requested or drawing is possible. Outside the lock it runs one event, or creates the surface,
 * wraps the GL interface, calls the renderer and swaps. surfaceCreated, surfaceDestroyed,
 * onWindowResize and requestExitAndWait block their caller until this thread answers through
 * waitingForSurface, finishedCreatingEglSurface, renderComplete or exited. Where only one EGL
 * context may exist, threads hand it over through the manager's eglOwner.
 */
package crypto;

import dk.lantevik.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view's render thread. It waits on the thread manager's monitor until it may draw, makes
 * the EGL context and surface through EglHelper, runs queued events and calls the renderer.
 * All fields below are guarded by that monitor.
 */
public final class GLThread extends Thread {
	/** Events run on this thread before the next frame. */
	public final ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();
	/** Pause requested. */
	public boolean pauseRequested;
	/** Pause acknowledged by this thread. */
	public boolean paused;
	/**
	 * Set by onExit; every blocking wait loop below also stops on it, so callers do not wait on a
	 * thread that has ended.
	 */
	public boolean exited;
	/** A frame was requested. */
	public boolean renderRequested;
	/** A requested frame was completed. */
	public boolean renderComplete;

	private boolean shouldExit;
	private boolean hasSurface;
	/**
	 * Set when surface creation fails or a swap reports an error; it keeps readyToDraw false until
	 * the surface is lost and the wait for a new one clears it.
	 */
	private boolean surfaceIsBad;
	private boolean waitingForSurface;
	private boolean haveEglContext;
	private boolean haveEglSurface;
	private boolean finishedCreatingEglSurface;
	/**
	 * Set by another thread's tryAcquireEglContextLocked when that thread needs the single
	 * context.
	 */
	private boolean shouldReleaseEglContext;
	private int width;
	private int height;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	/**
	 * Starts true so the first frame calls onSurfaceChanged with the window size.
	 */
	private boolean sizeChanged = true;

	/**
	 * Weak, so this thread does not keep the view alive; each use checks for null.
	 */
	private final WeakReference<GLSurfaceView> viewRef;
	private final GLThreadManager manager = GLSurfaceView.getThreadManager();
	private EglHelper eglHelper;

	public GLThread(GLSurfaceView view) {
		viewRef = new WeakReference<GLSurfaceView>(view);
		renderRequested = true;
	}

	/** Called by the thread manager when the thread ends. */
	static void onExit(GLThread thread) {
		thread.exited = true;
	}

	@Override
	public void run() {
		setName("GLThread " + getId());
		ThreadChecks.surfaceThreadId = getId();
		try {
			guardedRun();
		} catch (InterruptedException e) {
			// ends the thread
		} finally {
			// Runs however guardedRun ends, including on an exception.
			manager.threadExiting(this);
		}
	}

	private void stopEglSurfaceLocked() {
		if (haveEglSurface) {
			haveEglSurface = false;
			eglHelper.destroySurface();
		}
	}

	private void stopEglContextLocked() {
		if (haveEglContext) {
			eglHelper.finish();
			haveEglContext = false;
			manager.releaseThread(this);
		}
	}

	/** Takes the single context when the driver allows only one, else asks its owner to let go. */
	private boolean tryAcquireEglContextLocked() {
		manager.checkGLESVersion();
		// Free or already ours: claim it and wake threads waiting on the owner.
		if (manager.eglOwner == this || manager.eglOwner == null) {
			manager.eglOwner = this;
			manager.notifyAll();
			return true;
		}
		// Another thread owns a context but several may coexist, so succeed without taking
		// ownership.
		if (manager.multipleContextsAllowed) {
			return true;
		}
		// Ask the owner to drop its context on its next pass; returning false leaves this thread
		// waiting.
		manager.eglOwner.shouldReleaseEglContext = true;
		manager.notifyAll();
		return false;
	}

	private void guardedRun() throws InterruptedException {
		eglHelper = new EglHelper(viewRef);
		haveEglContext = false;
		haveEglSurface = false;
		try {
			GL10 gl = null;
			boolean createEglContext = false;
			boolean createEglSurface = false;
			boolean createGlInterface = false;
			boolean lostEglContext = false;
			boolean changed = false;
			boolean wantRenderNotification = false;
			boolean doRenderNotification = false;
			boolean askedToReleaseEglContext = false;
			int w = 0;
			int h = 0;
			Runnable event = null;

			while (true) {
				synchronized (manager) {
					// Each pass applies pending state changes in order, then breaks with work to
					// do or waits for a notify.
					while (true) {
						if (shouldExit) {
							return;
						}
						if (!eventQueue.isEmpty()) {
							// One event per outer pass, so all queued events run before the next
							// frame.
							event = eventQueue.remove(0);
							break;
						}
						boolean pausing = false;
						// pausing is true only on the pass that first sees a new pause request.
						if (paused != pauseRequested) {
							pausing = pauseRequested;
							paused = pauseRequested;
							manager.notifyAll();
						}
						if (shouldReleaseEglContext) {
							stopEglSurfaceLocked();
							stopEglContextLocked();
							shouldReleaseEglContext = false;
							// Makes the next ready pass skip reacquiring once, so the thread that
							// asked can take the context.
							askedToReleaseEglContext = true;
						}
						if (lostEglContext) {
							stopEglSurfaceLocked();
							stopEglContextLocked();
							lostEglContext = false;
						}
						if (pausing && haveEglSurface) {
							stopEglSurfaceLocked();
						}
						if (pausing && haveEglContext) {
							final GLSurfaceView view = viewRef.get();
							final boolean preserve = view != null && view.getPreserveEGLContextOnPause();
							// On pause the context is kept only if the view asks for it and one
							// context is not required.
							if (!preserve || manager.isSingleContextRequired()) {
								stopEglContextLocked();
							}
						}
						if (!hasSurface && !waitingForSurface) {
							stopEglSurfaceLocked();
							waitingForSurface = true;
							surfaceIsBad = false;
							manager.notifyAll();
						}
						if (hasSurface && waitingForSurface) {
							waitingForSurface = false;
							manager.notifyAll();
						}
						// Set after a frame at the new size was drawn; renderComplete releases
						// onWindowResize.
						if (doRenderNotification) {
							wantRenderNotification = false;
							doRenderNotification = false;
							renderComplete = true;
							manager.notifyAll();
						}
						if (readyToDraw()) {
							if (!haveEglContext) {
								if (askedToReleaseEglContext) {
									askedToReleaseEglContext = false;
								} else if (tryAcquireEglContextLocked()) {
									try {
										eglHelper.start();
									} catch (RuntimeException e) {
										// Start failed, so give up ownership before rethrowing and
										// not block other threads.
										manager.releaseThread(this);
										throw e;
									}
									haveEglContext = true;
									createEglContext = true;
									manager.notifyAll();
								}
							}
							// A new surface needs a new GL interface and an onSurfaceChanged call.
							if (haveEglContext && !haveEglSurface) {
								haveEglSurface = true;
								createEglSurface = true;
								createGlInterface = true;
								changed = true;
							}
							if (haveEglSurface) {
								if (sizeChanged) {
									changed = true;
									// Copied under the lock because the renderer is called with
									// them outside it.
									w = width;
									h = height;
									wantRenderNotification = true;
									createEglSurface = true;
									sizeChanged = false;
								}
								// In on-demand mode the next frame now waits for another
								// requestRender.
								renderRequested = false;
								manager.notifyAll();
								break;
							}
						}
						manager.wait();
					}
				}

				if (event != null) {
					event.run();
					event = null;
					continue;
				}
				if (createEglSurface) {
					final boolean created = eglHelper.createSurface();
					synchronized (manager) {
						finishedCreatingEglSurface = true;
						surfaceIsBad = !created;
						manager.notifyAll();
					}
					// surfaceIsBad now stops readyToDraw, so the loop waits instead of retrying at
					// once.
					if (!created) {
						continue;
					}
					createEglSurface = false;
				}
				final GLSurfaceView view = viewRef.get();
				if (createGlInterface) {
					gl = eglHelper.contextGL();
					if (view != null && view.glWrapper != null) {
						final GL wrapped = view.glWrapper.wrapGL(gl);
						// A GLDebugWrapper yields its inner gl field; any other wrapper is cast
						// straight to GL10.
						gl = wrapped instanceof GLDebugWrapper ? ((GLDebugWrapper) wrapped).gl : (GL10) wrapped;
					}
					manager.checkGLDriver(gl);
					createGlInterface = false;
				}
				if (createEglContext) {
					if (view != null) {
						view.renderer.onSurfaceCreated(gl, eglHelper.configInfo());
					}
					createEglContext = false;
				}
				if (changed) {
					if (view != null) {
						view.renderer.onSurfaceChanged(gl, w, h);
					}
					changed = false;
				}
				if (view != null) {
					view.renderer.onDrawFrame(gl);
				}
				final int swapError = eglHelper.swap();
				// The next locked pass tears down surface and context; both are then recreated and
				// onSurfaceCreated runs again.
				if (EglHelper.isContextLost(swapError)) {
					lostEglContext = true;
				} else if (swapError != EGL10.EGL_SUCCESS) {
					synchronized (manager) {
						surfaceIsBad = true;
						manager.notifyAll();
					}
				}
				// Reported on the next locked pass, after this frame's swap.
				if (wantRenderNotification) {
					doRenderNotification = true;
				}
			}
		} finally {
			// Drops surface and context on exit or exception.
			synchronized (manager) {
				stopEglSurfaceLocked();
				stopEglContextLocked();
			}
		}
	}

	private boolean readyToDraw() {
		// For example, width 0 before the first resize means no frame is drawn.
		return !paused && hasSurface && !surfaceIsBad && width > 0 && height > 0
				&& (renderRequested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	private boolean ableToDraw() {
		return haveEglContext && haveEglSurface && readyToDraw();
	}

	public void setRenderMode(int mode) {
		synchronized (manager) {
			renderMode = mode;
			manager.notifyAll();
		}
	}

	public int getRenderMode() {
		synchronized (manager) {
			return renderMode;
		}
	}

	public void requestRender() {
		synchronized (manager) {
			renderRequested = true;
			manager.notifyAll();
		}
	}

	public void surfaceCreated() {
		synchronized (manager) {
			hasSurface = true;
			finishedCreatingEglSurface = false;
			manager.notifyAll();
			// Returns once this thread has tried to create the surface, was not waiting for one,
			// or has exited.
			while (waitingForSurface && !finishedCreatingEglSurface && !exited) {
				waitOn();
			}
		}
	}

	public void surfaceDestroyed() {
		synchronized (manager) {
			hasSurface = false;
			manager.notifyAll();
			while (!waitingForSurface && !exited) {
				waitOn();
			}
		}
	}

	/** New size; waits until a frame at that size was drawn. */
	public void onWindowResize(int w, int h) {
		synchronized (manager) {
			width = w;
			height = h;
			sizeChanged = true;
			renderRequested = true;
			renderComplete = false;
			manager.notifyAll();
			// Waits for a frame at the new size only while drawing is actually possible.
			while (!exited && !paused && !renderComplete && ableToDraw()) {
				waitOn();
			}
		}
	}

	public void requestExitAndWait() {
		synchronized (manager) {
			shouldExit = true;
			manager.notifyAll();
			while (!exited) {
				waitOn();
			}
		}
	}

	private void waitOn() {
		try {
			manager.wait();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the caller's loop then rechecks its condition.
			Thread.currentThread().interrupt();
		}
	}
}
