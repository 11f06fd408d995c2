package crypto;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.GLSurfaceView;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/**
 * Test helper: starts the game activity as Android would (splash drawn, GL view given an 800x480
 * surface, its GL thread running frames) and lets a test act as the UI thread: touches go to
 * GameManager.touchBuffer, and code that reads or builds game state runs as a task at the start of a
 * frame on the GL thread, where the program runs it.
 */
final class GameHost {
    final AirControlActivity activity;
    final GameManager game;

    private GameHost(AirControlActivity activity) {
        this.activity = activity;
        this.game = GameManager.instance();
    }

    static GameHost start() throws Exception {
        AirControlActivity activity = Robolectric.buildActivity(AirControlActivity.class).setup().get();
        activity.findViewById(R.id.loadimage).draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idle();
        GameHost host = new GameHost(activity);
        GLSurfaceView view = host.game.glView;
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 800, 480);
        host.onGl(() -> null);
        return host;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void stop() {
        game.glView.glThread.requestExitAndWait();
    }

    /** Runs task at the start of a frame on the GL thread and returns its result or rethrows. */
    <T> T onGl(Callable<T> task) throws Exception {
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        final Runnable frameTask = () -> {
            try {
                result[0] = task.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        };
        final GLSurfaceView view = game.glView;
        synchronized (GLSurfaceView.getThreadManager()) {
            view.glThread.eventQueue.add(() -> game.pendingTasks.add(frameTask));
            GLSurfaceView.getThreadManager().notifyAll();
        }
        view.requestRender();
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no frame ran");
        }
        if (result[1] instanceof Exception) {
            throw (Exception) result[1];
        }
        if (result[1] != null) {
            throw new AssertionError(result[1]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** Waits until a whole frame (with its update) has run. */
    void frame() throws Exception {
        onGl(() -> null);
        onGl(() -> null);
    }

    /** Presses and releases in the middle of the widget with that click id on the shown screen (or dialog). */
    void tap(int clickId) throws Exception {
        Widget target = onGl(() -> find(game.overlay != null ? game.overlay : game.currentScreen, clickId));
        if (target == null) {
            throw new AssertionError("no widget with id " + clickId);
        }
        float scale = GLRegistry.glSettings.scale;
        touch(MotionEvent.ACTION_DOWN, (target.absX + target.getWidth() / 2) * scale, (target.absY + target.getHeight() / 2) * scale);
        touch(MotionEvent.ACTION_UP, (target.absX + target.getWidth() / 2) * scale, (target.absY + target.getHeight() / 2) * scale);
        frame();
        idle();
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.touchBuffer.handleTouch(event);
        event.recycle();
    }

    static Widget find(Widget root, int clickId) {
        if (root == null) {
            return null;
        }
        if (root.clickListener != null && root.clickId == clickId) {
            return root;
        }
        for (int i = 0; i < root.children.size; i++) {
            Widget hit = find(root.children.items[i], clickId);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
