package crypto;

import android.view.ViewStub;

import dk.lantevik.androidapi14.SystemUIFlag;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.resources.DisplayOrientation;
import dk.lantevik.views.GameEventActivity;

public final class ScreenController {

    public final GameEventActivity activity;

    /**
     * Display orientation used by the game.
     */
    public final DisplayOrientation orientation;

    public final ViewStub stub;

    // The GL Surface
    public GLSurfaceView glView;
    public GameRenderer gameRenderer;

    public GameManager scene;

    public boolean visible;

    public ScreenController(GameEventActivity activity, ViewStub stub, DisplayOrientation orientation) {
        super();
        this.orientation = orientation;

        // The stub is required; the orientation is applied through DeviceConfig during
        // construction.
        if (stub == null) {
            throw new IllegalArgumentException("null stub");
        }

        this.activity = activity;
        this.stub = stub;
        DeviceConfig.apply(orientation);
    }

    public final void postToGame(Runnable task) {
        // Events posted while not visible are dropped, not kept for later.
        if (visible) {
            gameRenderer.queueEvent(task);
        }

    }

    public final void applyImmersive() {
        // Does nothing until gameRenderer is set; scene is then read without a null check. System UI
        // is visible outside transitions and low profile during them.
        if (gameRenderer != null) {
            if (!scene.inGame) {
                SystemUIFlag.setVisible(glView);
            } else {
                SystemUIFlag.setLowProfile(glView);
            }
        }
    }

}
