package dk.lantevik.aircontrol;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import crypto.GameManager;
import crypto.MainMenuScreen;
import crypto.Widget;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (mvn -B -ntp test -Dtest=StartGame): starts the game under Robolectric as
 * Android would, from the manifest's Application and launcher to the main menu, and prints what
 * it shows. Its helpers start the game for the activity's job tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	private static GLSurfaceView gl;

	@Test
	public void start() {
		AirControlActivity game = launch();
		endAdsWait(game);
		System.out.println(describe());
		assertTrue(GameManager.instance().currentScreen instanceof MainMenuScreen);
		assertNull(dialog(game.getString(R.string.expired_title)));
		gl.glThread.requestExitAndWait();
	}

	/** The manifest's launcher, then the activity it starts, drawn once, with a surface. */
	static AirControlActivity launch() {
		if (gl != null) {
			gl.glThread.requestExitAndWait(); // an earlier test's game ends first
		}
		ProcessReset.restart(); // the Application (Robolectric's from the manifest), as a new process
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Activity loading = start(launcher.activityInfo.name, main);
		Intent next = shadowOf(loading).getNextStartedActivity();
		AirControlActivity game = (AirControlActivity) start(next.getComponent().getClassName(), next);
		// Robolectric never draws: lay out and draw the window once, which shows the splash.
		View decor = game.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 800, 480);
		decor.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		idle();
		gl = find(decor, GLSurfaceView.class);
		SurfaceHolder holder = gl.getHolder();
		for (SurfaceHolder.Callback c : shadowOf(gl).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
		}
		return game;
	}

	private static Activity start(String className, Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets frames run and the clock move until the ads wait (5 s at most) has ended. */
	static void endAdsWait(AirControlActivity game) {
		runUntil(() -> game.gameReady && GameManager.instance().currentScreen instanceof MainMenuScreen, 100);
	}

	/** Runs the main looper, moving the clock by step ms a round, while the GL thread draws. */
	static void runUntil(BooleanSupplier done, int step) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			frames(1, step);
		}
	}

	/** Lets the GL thread draw and the main looper run, rounds times. */
	static void frames(int rounds, int step) {
		for (int i = 0; i < rounds; i++) {
			GameManager m = GameManager.instance();
			if (m != null) {
				m.glView.requestRender();
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
		}
	}

	/** Taps the widget of the current screen that shows the label, as a finger would. */
	static void tap(AirControlActivity game, String label) {
		Widget w = widget(GameManager.instance().currentScreen, label);
		float scale = dk.lantevik.opengl.GLRegistry.glSettings.scale;
		float x = ((Float) field(w, "absX") + w.getWidth() / 2) * scale;
		float y = ((Float) field(w, "absY") + w.getHeight() / 2) * scale;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
			frames(5, 0);
		}
	}

	private static Widget widget(Widget w, String label) {
		for (int i = 0; w != null && i < w.children.size; i++) {
			Widget c = w.getChild(i);
			Widget found = label.equals(label(c)) ? c : widget(c, label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The text of a TextWidget or the wrapped lines of a button, else null. */
	@SuppressWarnings("unchecked")
	private static String label(Widget w) {
		Object lines = field(w, "lines");
		return lines != null ? String.join(" ", (Iterable<String>) lines) : (String) field(w, "text");
	}

	/** The shown Android dialog with the title, or null. */
	static Dialog dialog(CharSequence title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && String.valueOf(title).equals(String.valueOf(shadowOf(d).getTitle()))) {
				return d;
			}
		}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The in-GL screen with its texts and buttons, then the latest Android dialog. */
	static String describe() {
		StringBuilder out = new StringBuilder("Screen: ");
		Widget screen = GameManager.instance().currentScreen;
		out.append(screen == null ? "none" : screen.getClass().getSimpleName());
		Object map = GameManager.instance().map;
		out.append(map == null ? "" : " over the map " + map.getClass().getSimpleName()).append('\n');
		widgets(screen, "  ", out);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			out.append("Dialog: ").append(shadowOf(d).getTitle()).append('\n');
			if (d instanceof AlertDialog) {
				out.append("  ").append(shadowOf((AlertDialog) d).getMessage()).append('\n');
				for (int b = -3; b <= -1; b++) {
					Button button = ((AlertDialog) d).getButton(b);
					if (button != null && button.getVisibility() == View.VISIBLE) {
						out.append("  [").append(button.getText()).append("]\n");
					}
				}
			}
		} else {
			out.append("Dialog: none\n");
		}
		return out.toString();
	}

	private static void widgets(Widget w, String indent, StringBuilder out) {
		for (int i = 0; w != null && i < w.children.size; i++) {
			Widget c = w.getChild(i);
			String label = label(c);
			out.append(indent).append(c.getClass().getSimpleName()).append(label == null ? "" : " \"" + label + "\"").append('\n');
			widgets(c, indent + "  ", out);
		}
	}

	private static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// try the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		return null;
	}
}
