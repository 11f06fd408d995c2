package dk.lantevik.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import crypto.EglConfigInfo;
import crypto.GLThread;
import crypto.Renderer2;
import crypto.RgbaConfigChooser;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The GL view runs its thread, draws on request, runs queued events and ends with its window. */
@RunWith(RobolectricTestRunner.class)
public class GLSurfaceViewTest {
	private final List<String> calls = new ArrayList<>();
	private final List<Thread> threads = new ArrayList<>();
	private ActivityController<Activity> controller;
	private GLSurfaceView view;

	private final Renderer2 renderer = new Renderer2() {
		@Override
		public void onSurfaceCreated(GL10 gl, EglConfigInfo config) {
			record("created " + config);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			record("changed " + width + "x" + height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			record("frame");
		}
	};

	private void record(String call) {
		synchronized (calls) {
			calls.add(call);
			threads.add(Thread.currentThread());
			calls.notifyAll();
		}
	}

	private int frames() {
		synchronized (calls) {
			int n = 0;
			for (String c : calls) {
				n += c.equals("frame") ? 1 : 0;
			}
			return n;
		}
	}

	private void awaitFrames(int n) throws InterruptedException {
		final long end = System.currentTimeMillis() + 5000;
		synchronized (calls) {
			while (frames() < n && System.currentTimeMillis() < end) {
				calls.wait(50);
			}
		}
		assertEquals(n, frames());
	}

	/** Builds the view in an activity and gives it an 800x480 surface, as the host does. */
	private void start(boolean rgba) throws InterruptedException {
		controller = Robolectric.buildActivity(Activity.class).setup();
		view = new GLSurfaceView(controller.get(), null);
		controller.get().setContentView(view);
		if (rgba) {
			view.setEGLConfigChooser(new RgbaConfigChooser(view, 8, 8, 8, 8, false));
		} else {
			view.setEGLConfigChooser(false);
		}
		view.setRenderer(renderer);
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		final SurfaceHolder holder = view.getHolder();
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
		awaitFrames(1);
	}

	@After
	public void tearDown() {
		if (view != null && view.glThread.isAlive()) {
			view.glThread.requestExitAndWait();
		}
	}

	@Test
	public void runsRendererOnItsThreadAndDrawsOnRequest() throws Exception {
		start(true);
		synchronized (calls) {
			assertEquals("created r8g8b8a8d0s0", calls.get(0));
			assertEquals("changed 800x480", calls.get(1));
			assertEquals(view.glThread, threads.get(0));
			assertEquals(view.glThread, threads.get(2));
		}
		assertNotEquals(Thread.currentThread(), view.glThread);

		view.requestRender();
		awaitFrames(2);

		// queued the way GameRenderer.queueEvent does it
		synchronized (GLSurfaceView.getThreadManager()) {
			view.glThread.eventQueue.add(() -> record("event"));
			GLSurfaceView.getThreadManager().notifyAll();
		}
		view.requestRender();
		awaitFrames(3);
		synchronized (calls) {
			assertEquals("event", calls.get(calls.size() - 2));
			assertEquals(view.glThread, threads.get(threads.size() - 2));
		}
	}

	@Test
	public void defaultChooserTakesClosestConfigWithDepth() throws Exception {
		start(false);
		synchronized (calls) {
			assertEquals("created r5g6b5a0d16s0", calls.get(0));
		}
	}

	@Test
	public void destroyingTheActivityEndsTheThread() throws Exception {
		start(true);
		final GLThread thread = view.glThread;
		controller.pause().stop().destroy();
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertTrue(thread.exited);
	}
}
