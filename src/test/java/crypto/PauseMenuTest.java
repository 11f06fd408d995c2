/*
 * Each test restarts process state, starts the game, taps start on the main menu and runs a frame,
 * so gameplay is the active state. back() sends a back key-down to the activity, idles, then runs
 * a frame, so the pause menu exists before it is read. The test then toggles sound, visits help
 * and returns, and tries the main menu button with cancel and then confirm.
 */
package crypto;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrolhdfull.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pause menu of a running game, opened with the back key: sound toggle, help, main menu with its confirm dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScoreRead.class, instrumentedPackages = "dk.lantevik.highscore")
public class PauseMenuTest {
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        ProcessReset.restart();
        host = GameHost.start();
        host.tap(1);
        host.frame();
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    private void back() throws Exception {
        // Only key-down is sent, because onKeyDown is the handler being exercised.
        host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameHost.idle();
        host.frame();
    }

    @Test
    public void pauseMenuButtons() throws Exception {
        GameManager game = host.game;
        assertTrue(host.onGl(() -> game.activeState) instanceof GamePlayScreen);
        back();
        assertTrue(host.onGl(() -> game.currentScreen) instanceof MenuScreen);

        // The stored value is read first, so the check holds whichever value sound starts with.
        boolean sound = Preferences.getInstance().getBoolean(R.string.prefKeySoundOn);
        Widget toggle = host.onGl(() -> GameHost.find(game.currentScreen, 4));
        host.tap(4);
        assertNotEquals(sound, Preferences.getInstance().getBoolean(R.string.prefKeySoundOn));
        // the menu is rebuilt with the other icon
        assertNotEquals(toggle, host.onGl(() -> GameHost.find(game.currentScreen, 4)));

        host.tap(3);
        assertTrue(host.onGl(() -> game.currentScreen) instanceof MapHelpScreen);
        host.tap(1);
        assertTrue(host.onGl(() -> game.currentScreen) instanceof MenuScreen);

        // main menu asks first; cancel keeps the game, confirm leaves it
        host.tap(2);
        assertTrue(host.onGl(() -> game.overlay) instanceof OverlayDialog);
        host.tap(2);
        assertNull(host.onGl(() -> game.overlay));
        assertTrue(host.onGl(() -> game.activeState) instanceof GamePlayScreen);
        host.tap(2);
        host.tap(1);
        assertNull(host.onGl(() -> game.overlay));
        assertTrue(host.onGl(() -> game.currentScreen) instanceof MainMenuScreen);
        // After confirming, a LevelScreen is active under the main menu in place of the gameplay
        // state.
        assertTrue(host.onGl(() -> game.activeState) instanceof LevelScreen);
    }
}
