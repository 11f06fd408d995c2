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
    public GameRenderer uiRunner;

    public GameManager scene;

    public boolean visible;

    public ScreenController(GameEventActivity a, ViewStub newStub, DisplayOrientation newOrientation) {
        super();
        orientation = newOrientation;

        // The stub is required; the orientation is applied through DeviceConfig during
        // construction.
        if (newStub == null) {
            throw new IllegalArgumentException("null stub");
        }

        activity = a;
        stub = newStub;
        DeviceConfig.apply(orientation);
    }

    public final void postToUi(Runnable run) {
        // Events posted while not visible are dropped, not kept for later.
        if (visible) {
            uiRunner.queueEvent(run);
        }

    }

    public final void applyImmersive() {
        // Does nothing until uiRunner is set; scene is then read without a null check. System UI
        // is visible outside transitions and low profile during them.
        if (uiRunner != null) {
            if (!scene.inGameTransition) {
                SystemUIFlag.setVisible(glView);
            } else {
                SystemUIFlag.setLowProfile(glView);
            }
        }
    }

}
