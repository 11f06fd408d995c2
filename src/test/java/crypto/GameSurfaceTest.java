/*
 * Starts the game through GameHost and checks its GL surface. It checks the EGL config and the
 * 800x480 game size it settles on, and that work queued on the renderer runs on the view's own GL
 * thread. It checks that the ads controller's pause and resume flip that thread's paused flag, and
 * that with Log2.glDebug on at start the GL object comes from the platform debug helper's package.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLDebugHelper;

import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.GLSurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The started game's GL view: its renderer, queued events and the ads controller's pause. */
@RunWith(RobolectricTestRunner.class)
public class GameSurfaceTest {
	private GameHost host;

	@After
	public void tearDown() {
		// JUnit makes a new instance for each test, so host is still null when start threw, and
		// the check keeps tearDown from hiding that failure.
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void rendererRunsOnTheGlThreadWithRgba8888() throws Exception {
		host = GameHost.start();
		final GLSurfaceView view = host.game.glView;
		assertEquals("r8g8b8a8d0s0", GLRegistry.glSettings.eglConfigInfo);
		assertEquals(800f, GLRegistry.glSettings.gameWidth, 0);
		assertEquals(480f, GLRegistry.glSettings.gameHeight, 0);
		assertEquals(view.glThread.getId(), ThreadChecks.surfaceThreadId);

		// A one-slot array lets the lambda hand back the thread it ran on, since captured locals
		// must be effectively final. The latch makes the test wait for the event and makes the
		// write visible here.
		final Thread[] ranOn = new Thread[1];
		final CountDownLatch done = new CountDownLatch(1);
		host.activity.controller.glHost.gameRenderer.queueEvent(() -> {
			ranOn[0] = Thread.currentThread();
			done.countDown();
		});
		// await returns false after ten seconds, so an event that never runs fails the test
		// instead of hanging it.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(view.glThread, ranOn[0]);
	}

	@Test
	public void adsControllerPausesAndResumesTheGlThread() throws Exception {
		host = GameHost.start();
		final GLThread thread = host.game.glView.glThread;
		host.activity.controller.onPause();
		assertTrue(thread.paused);
		host.activity.controller.onResume();
		assertFalse(thread.paused);
		// A frame after resume shows the thread is still running and was not stopped by the pause.
		host.frame();
		assertTrue(thread.isAlive());
	}

	@Test
	public void withGlDebugTheGameDrawsThroughTheDebugWrapper() throws Exception {
		// The flag has to be on while start runs. The finally clears it even if start throws, so
		// later tests in the same JVM start without the debug wrapper.
		Log2.glDebug = true;
		try {
			host = GameHost.start();
		} finally {
			Log2.glDebug = false;
		}
		// the platform's debug helper wraps the context's GL
		assertSame(GLDebugHelper.class.getPackage(), host.onGl(() -> GLState.gl).getClass().getPackage());
	}
}
