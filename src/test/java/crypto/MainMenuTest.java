/*
 * Starts a fresh game and checks the main menu over its background level. It checks that a press
 * released away from the Help button is ignored, that the highscore button hands over to
 * HighscoreActivity while keeping the menu saved, and that the other-games button opens the
 * market. The second test builds another GameManager on the same view, sets a screen before that
 * manager has any game state, and checks the view's render mode. It then writes the running
 * manager back into the static instance, so tearDown and later calls still reach the original
 * game.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrol.glguiframework.GLGUIScreen;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.highscore.HighscoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main menu over the live background map, and its highscore and other-games buttons (Start,
 * Help, map select and Settings are tested with the screens they open); a screen set before any
 * game state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScoreRead.class, instrumentedPackages = "dk.lantevik.highscore")
public class MainMenuTest {
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        ProcessReset.restart();
        host = GameHost.start();
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void menuOverBackgroundLevelAndItsButtons() throws Exception {
        GameManager game = host.game;
        // the background level: three aircraft, the world advanced 5000 ms
        int[] world = host.onGl(() -> new int[]{game.activeState instanceof LevelScreen ? 1 : 0,
                ((LevelScreen) game.activeState).world.activeBallCount, (int) ((LevelScreen) game.activeState).world.elapsedTime});
        assertEquals(1, world[0]);
        assertEquals(3, world[1]);
        assertTrue(world[2] >= 5000);
        assertTrue(host.onGl(() -> game.currentScreen) instanceof MainMenuScreen);

        // a press released off the button is no click
        Widget help = host.onGl(() -> GameHost.find(game.currentScreen, 4));
        // Widget positions are in game units, so multiplying by glSettings.scale gives touch
        // pixels; the +1 puts the press just inside the widget's corner.
        float scale = dk.lantevik.opengl.GLRegistry.glSettings.scale;
        host.touch(android.view.MotionEvent.ACTION_DOWN, (help.absX + 1) * scale, (help.absY + 1) * scale);
        // The release lands at (1, 1), off the button, so the press counts as no click and the
        // menu stays.
        host.touch(android.view.MotionEvent.ACTION_UP, 1, 1);
        host.frame();
        assertTrue(host.onGl(() -> game.currentScreen) instanceof MainMenuScreen);

        host.tap(8);
        // The highscore button leaves no current screen and keeps the menu in savedScreen while
        // the other activity is shown.
        assertNull(host.onGl(() -> game.currentScreen));
        assertTrue(host.onGl(() -> game.savedScreen) instanceof MainMenuScreen);
        Intent highscores = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(HighscoreActivity.class.getName(), highscores.getComponent().getClassName());
        // The menu is put back by hand so the next tap finds its widgets again.
        host.onGl(() -> { game.currentScreen = game.savedScreen; game.savedScreen = null; return null; });

        host.tap(5);
        Intent otherGames = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, otherGames.getAction());
        assertEquals(Uri.parse(host.activity.getString(R.string.market_url_otherapps)), otherGames.getData());
    }

    @Test
    public void aScreenSetBeforeAnyGameStateSwitchesTheRenderMode() throws Exception {
        GameManager game = host.game;
        GLGUIScreen screen = host.onGl(() -> new GLGUIScreen(true) {
            @Override
            public void init() {
            }
        });
        host.onGl(() -> {
            try {
                // create may replace the static instance, so finally writes the running game's
                // manager back even if setScreen throws.
                GameManager.create(game.glView).setScreen(screen);
            } finally {
                ReflectionHelpers.setStaticField(GameManager.class, "instance", game);
            }
            return null;
        });
        assertEquals(1, game.glView.getRenderMode());
    }
}
