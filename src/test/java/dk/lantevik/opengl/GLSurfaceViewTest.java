/*
 * Runs the GL view under Robolectric with a renderer that only counts frames, to check that in
 * when-dirty mode a frame is drawn only on request and that destroying the activity ends the
 * render thread. Each test calls start, which sets the view up and waits for the first frame.
 * tearDown stops any render thread still alive, so one test's thread does not run on into the
 * next.
 */
package dk.lantevik.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import crypto.EglConfigInfo;
import crypto.GLThread;
import crypto.GLRenderer;
import crypto.RgbaConfigChooser;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The GL view draws on request and ends its thread with its window. */
@RunWith(RobolectricTestRunner.class)
public class GLSurfaceViewTest {
	private ActivityController<Activity> controller;
	private GLSurfaceView view;
	/**
	 * Written on the GL thread and read on the test thread, so every access holds the renderer's
	 * lock.
	 */
	private int frames;

	private final GLRenderer renderer = new GLRenderer() {
		@Override
		public void onSurfaceCreated(GL10 gl, EglConfigInfo config) {
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			// Inside the anonymous class, this is the renderer itself, so this is the same lock
			// that frames() and awaitFrames take, and notifyAll wakes their wait.
			synchronized (this) {
				frames++;
				notifyAll();
			}
		}
	};

	private int frames() {
		synchronized (renderer) {
			return frames;
		}
	}

	private void awaitFrames(int n) throws InterruptedException {
		// The wait is capped at 5 s. wait(50) re-checks the count even if a notify is missed. The
		// assert also fails if more than n frames were drawn, for example 2 frames when
		// awaitFrames(1) is called.
		final long end = System.currentTimeMillis() + 5000;
		synchronized (renderer) {
			while (frames < n && System.currentTimeMillis() < end) {
				renderer.wait(50);
			}
		}
		assertEquals(n, frames());
	}

	/** Builds the view in an activity and gives it an 800x480 surface, as the host does. */
	private void start() throws InterruptedException {
		controller = Robolectric.buildActivity(Activity.class).setup();
		view = new GLSurfaceView(controller.get(), null);
		controller.get().setContentView(view);
		view.setEGLConfigChooser(new RgbaConfigChooser(view, 8, 8, 8, 8, false));
		view.setRenderer(renderer);
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		final SurfaceHolder holder = view.getHolder();
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
		awaitFrames(1);
	}

	@After
	public void tearDown() {
		// view stays null if start failed early, and after an activity destroy the thread may
		// already have ended.
		if (view != null && view.glThread.isAlive()) {
			view.glThread.requestExitAndWait();
		}
	}

	/** In the game's render mode a frame is drawn on each request, and only then. */
	@Test
	public void drawsOnRequestOnly() throws Exception {
		start();
		// Gives the thread time to draw any unrequested frame, which would make the count 2 rather
		// than 1.
		Thread.sleep(100);
		assertEquals(1, frames());
		view.requestRender();
		awaitFrames(2);
	}

	@Test
	public void destroyingTheActivityEndsTheThread() throws Exception {
		start();
		final GLThread thread = view.glThread;
		// join returns after at most 5 s even if the thread still runs, and isAlive then fails the
		// test; exited shows the thread ran to its own end.
		controller.pause().stop().destroy();
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertTrue(thread.exited);
	}
}
