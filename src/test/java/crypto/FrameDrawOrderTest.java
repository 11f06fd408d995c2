/*
 * Checks that one renderer frame turns the drawables the game queued into GL draw calls, lowest
 * layer first. A proxy GL logs each glDraw* call together with the texture named by the latest
 * glBindTexture, and passes every call on to a headless GL. Setup restarts process state, starts
 * the game as the program does, then stops its GL thread so that only the test drives frames. The
 * test empties the leftover queue, queues six drawables on different layers, runs a single
 * onDrawFrame and checks the logged order.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.TextureLibrary;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A frame draws what the game queued, layer by layer. */
@RunWith(RobolectricTestRunner.class)
public class FrameDrawOrderTest {
	/**
	 * Each entry is the GL method name and the bound texture name, such as "glDrawElements:12",
	 * kept in call order.
	 */
	private final List<String> draws = new ArrayList<>();
	private final GL10 base = HeadlessGl.create();
	/**
	 * Texture name from the most recent glBindTexture; a draw with no bind of its own is tagged
	 * with the texture bound before it.
	 */
	private int bound;
	private GL10 gl;
	private TextureLibrary library;

	/** The game started as the program starts it; then its GL thread is stopped and the test draws. */
	@Before
	public void setUp() throws Exception {
		ProcessReset.restart();
		GameHost.start().stop();
		// The proxy implements GL11 as well as GL10, so code that casts the GL to GL11 still
		// reaches the logger; the second argument of glBindTexture is the texture name.
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, m, args) -> {
					if (m.getName().equals("glBindTexture")) {
						bound = (Integer) args[1];
					} else if (m.getName().startsWith("glDraw")) {
						draws.add(m.getName() + ":" + bound);
					}
					// Every call, logged or not, is forwarded, so return values and GL state come
					// from the headless GL.
					return m.invoke(base, args);
				});
		library = GLRegistry.fontLibrary;
		GLState.bind(gl);
	}

	@After
	public void tearDown() {
		// Unbinds the GL bound in setUp so the next test starts without it.
		GLState.unbind();
	}

	@Test
	public void frameDrawsQueuedItemsInLayerOrder() {
		final Texture icon = library.getTexture(R.raw.igbtn_pause);
		final Texture line = library.getTexture(R.raw.linewhite);
		final int activityId = GLRegistry.activity.activityId;
		// Both callbacks are empty, so a call to either during the frame adds no draws to the log.
		final GameSurfaceRenderer renderer = new GameSurfaceRenderer(new FrameHandler() {
			@Override
			public void reloadResources(GL10 gl) {
			}

			@Override
			public void restoreGame(GL10 gl) {
			}
		}, null, GLRegistry.glSettings, new FrameLoop(null), new TextureManager(), activityId);

		final SpriteBatcher batch = GLRegistry.spriteBatcher;
		// the stopped game's last frame stays queued until its next frame would release it
		batch.renderQueue.applyPending();
		// Clearing leaves exactly the six items below in the queue, which is what the count of six
		// draws rests on.
		batch.renderQueue.objects.clear();
		final DrawableGrid path = GLRegistry.drawableFactory.gridPool.obtain();
		final BezierBuffer buffer = new BezierBuffer(8, GLRegistry.contextGeneration, true);
		final Vector2 p = new Vector2();
		// Four points: (0,0), (10,5), (20,10), (30,15).
		for (int i = 0; i < 4; i++) {
			p.x = i * 10;
			p.y = i * 5;
			buffer.addPoint(p);
		}
		path.mesh = buffer;
		path.setTexture(line);
		// Layer 15 is the highest used here, so this path's draw is expected among the last two.
		batch.draw(path, 0, 0, 15);
		final DrawableBitmap bitmap = GLRegistry.drawableFactory.bitmapPool.obtain();
		bitmap.setTexture(icon);
		batch.draw(bitmap, 10, 10, 14);
		final DrawableCircle circle = GLRegistry.drawableFactory.circlePool.obtain();
		circle.setRadius(3);
		p.x = 50;
		// The circle sits at (50, 15), because p.y keeps the value 15 from the loop's last step.
		batch.drawCircle(circle, p);
		final DrawableLines lines = GLRegistry.drawableFactory.linesPool.obtain();
		// The lines share the bezier buffer's position array and draw only its first two vertices.
		lines.vertices = buffer.positions;
		lines.vertexCount = 2;
		batch.draw(lines, 0, 0, 2);

		final Font font = GLRegistry.getFont(GLRegistry.TextSize.Small);
		final DrawableText text = GLRegistry.drawableFactory.textPool.obtain();
		text.text = "A";
		text.font = font;
		batch.draw(text, 0, 0, 8);
		// Glyphs for the sixteen characters '0' to '?' (char codes 48 to 63), so that index 7 is
		// the glyph of '7'.
		final Texture[] digits = new Texture[16];
		for (int i = 0; i < digits.length; i++) {
			digits[i] = font.getGlyph((char) ('0' + i));
		}
		final DrawableNumber number = GLRegistry.drawableFactory.numberPool.obtain();
		// The number shows 7, which is why digits[7] is the texture expected for its draw.
		number.setup(7, digits, 10);
		batch.draw(number, 0, 0, 6);

		renderer.onDrawFrame(gl);

		// Six items were queued and six draw calls are expected, one for each item.
		assertEquals(6, draws.size());
		assertTrue(draws.get(0).startsWith("glDrawArrays"));
		// Layer 6 is drawn before layer 8, and layer 8 before layer 14, as the next two checks
		// confirm.
		assertEquals("glDrawElements:" + digits[7].names[0], draws.get(1));
		assertEquals("glDrawElements:" + font.getGlyph('A').names[0], draws.get(2));
		assertEquals("glDrawElements:" + icon.names[0], draws.get(3));
		// Only membership is checked, so the order of the last two draws is left open.
		assertTrue(draws.subList(4, 6).contains("glDrawArrays:" + line.names[0]));
	}
}
