/*
 * Loads three textures from a started game and checks their tiling flags and crop fractions. It
 * then forces a new GL context, and separately a low-memory reload, and checks that each texture
 * is loaded again under a new GL name. A last test checks the EGL config chosen once large
 * textures are off. GLRegistry keeps these settings in statics shared by every test in the JVM. So
 * tearDown, after stopping the host, sets largeTextures back to true and memoryDivisor back to 1
 * by reflection.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The started game's textures load from the raw placeholders, upload, and upload again. */
@RunWith(RobolectricTestRunner.class)
public class GameTexturesTest {
	private GameHost host;

	@After
	public void tearDown() throws Exception {
		if (host != null) {
			host.stop();
		}
		// Both fields are private statics, so setAccessible is needed, and set(null, ...) writes
		// the class field rather than an instance's.
		final Field large = GLRegistry.class.getDeclaredField("largeTextures");
		large.setAccessible(true);
		large.set(null, true);
		final Field divisor = GLRegistry.class.getDeclaredField("memoryDivisor");
		divisor.setAccessible(true);
		divisor.set(null, 1);
	}

	@Test
	public void longLivedAndMapSetsUploadAndUploadAgainAfterANewContext() throws Exception {
		host = GameHost.start();
		final Texture[] t = host.onGl(() -> new Texture[] {
				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.LINE_WHITE),
				GLRegistry.longLibrary.getTexture(R.raw.effect_bg_cloud1_480),
				ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.mapHdDesertCarrier) });
		for (Texture texture : t) {
			assertTrue(texture.toString(), texture.loaded);
		}
		assertTrue(t[0].tileS && t[0].tileT);
		assertEquals(1f, t[0].cropX, 0);
		// Crop is image size over texture size: 160/256 = 0.625 and 96/128 = 0.75 for the cloud,
		// and 800/1024 = 0.78125 for the map. LINE_WHITE tiles both ways and uses its full width,
		// 1.
		assertEquals(160f / 256, t[1].cropX, 1e-4f);
		assertEquals(96f / 128, t[1].cropY, 1e-4f);
		assertEquals(800f / 1024, t[2].cropX, 1e-4f);
		// The first GL name of each texture is kept so the reload can be shown to have produced
		// new ones.
		final int[] before = { t[0].names[0], t[1].names[0], t[2].names[0] };

		// a new context: the GL thread calls the renderer's onSurfaceCreated again
		final javax.microedition.khronos.opengles.GL10 gl = host.onGl(() -> GLState.gl);
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		final dk.lantevik.opengl.GLSurfaceView view = host.game.glView;
		// The event goes into the GL thread's queue while the thread manager's monitor is held.
		// notifyAll on that same monitor then wakes a GL thread waiting on it, so the event runs
		// without waiting for some other wake-up.
		synchronized (dk.lantevik.opengl.GLSurfaceView.getThreadManager()) {
			view.glThread.eventQueue.add(() -> {
				// The 8,8,8,8,0,0 config matches the r8g8b8a8d0s0 setting the game starts with
				// when large textures are on.
				view.renderer.onSurfaceCreated(gl, new EglConfigInfo(8, 8, 8, 8, 0, 0));
				done.countDown();
			});
			dk.lantevik.opengl.GLSurfaceView.getThreadManager().notifyAll();
		}
		assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
		for (int i = 0; i < t.length; i++) {
			assertTrue(t[i].loaded);
			// A different name for every texture shows each one was uploaded again, not left on
			// its old handle.
			assertNotEquals(before[i], t[i].names[0]);
		}
	}

	@Test
	public void lowMemoryReloadsTexturesAtReducedQuality() throws Exception {
		host = GameHost.start();
		final Texture line = host.onGl(() -> ScaledBitmapDefinitions.getTexture(ScaledBitmapDefinitions.Drawable.LINE_WHITE));
		final int before = line.names[0];
		// The frame after onLowMemory gives the GL thread a turn to reload before the asserts read
		// the texture.
		host.activity.onLowMemory();
		host.frame();
		assertTrue(GLRegistry.glSettings.reducedQuality);
		assertTrue(line.loaded);
		assertNotEquals(before, line.names[0]);
	}

	@Test
	public void withoutLargeTexturesTheDefaultConfigIsUsed() throws Exception {
		// This has to run before start, because the expected 16-bit r5g6b5 config with 16-bit
		// depth is the one read after starting. tearDown turns large textures back on.
		GLRegistry.disableLargeTextures();
		host = GameHost.start();
		assertEquals("r5g6b5a0d16s0", GLRegistry.glSettings.eglConfigInfo);
	}
}
