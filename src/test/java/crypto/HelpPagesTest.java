/*
 * Drives the help screens by tapping widget ids through GameHost and reading the help screen's
 * currentPage through onGl. Each test restarts process-wide state and starts a fresh game. The
 * normal-map test pages forward and back, then returns to the main menu. The cargo test first
 * starts a cargo level, then checks that help swaps the active state for tutorial demos while
 * keeping the level as previousState, and that leaving help puts the level back and clears
 * previousState.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap.GameType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Help pages for a normal map, and the cargo help with its two tutorial demos. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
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

    private int page() throws Exception {
        // The cast is unchecked, so this only works while a HelpScreen is current; on any other
        // screen a ClassCastException comes out of onGl.
        return host.onGl(() -> ((HelpScreen) host.game.currentScreen).currentPage);
    }

    @Test
    public void normalMapHelpPages() throws Exception {
        // On the main menu id 4 opens help. Inside help, as the asserts trace, 3 is next, 2 is
        // previous and 1 goes back to the main menu.
        host.tap(4);
        assertTrue(host.onGl(() -> host.game.currentScreen) instanceof MapHelpScreen);
        // the first page has no previous button
        assertNull(host.onGl(() -> GameHost.find(host.game.currentScreen, 2)));
        host.tap(3);
        assertEquals(1, page());
        host.tap(2);
        assertEquals(0, page());
        host.tap(1);
        assertTrue(host.onGl(() -> host.game.currentScreen) instanceof MainMenuScreen);
    }

    @Test
    @Config(shadows = ShadowScoreRead.class, instrumentedPackages = "dk.lantevik.highscore")
    public void cargoHelpRunsTheTutorialDemos() throws Exception {
        GameManager game = host.game;
        // Map index 1 is switched to cargo mode and started on the GL thread. The started state is
        // returned so later asserts can compare identity with it.
        GameState level = host.onGl(() -> {
            game.switchMap(1, GameType.CargoMap);
            game.startGame();
            return game.activeState;
        });
        host.tap(4);
        assertTrue(host.onGl(() -> game.currentScreen) instanceof CargoModeMenu);
        assertTrue(host.onGl(() -> game.activeState) instanceof FirstTutorialScreen);
        assertSame(level, host.onGl(() -> game.previousState));
        host.frame();
        // A frame lets the first demo's world run, and a nonzero ball count shows the demo has
        // aircraft in play.
        assertTrue(host.onGl(() -> ((FirstTutorialScreen) game.activeState).world.activeBallCount) > 0);

        host.tap(3);
        assertEquals(1, page());
        assertTrue(host.onGl(() -> game.activeState) instanceof SecondTutorialScreen);
        host.tap(2);
        assertTrue(host.onGl(() -> game.activeState) instanceof FirstTutorialScreen);

        host.tap(1);
        // Leaving help restores the very same level object as active, and previousState is cleared
        // so no stale reference stays.
        assertSame(level, host.onGl(() -> game.activeState));
        assertNull(host.onGl(() -> game.previousState));
        assertTrue(host.onGl(() -> game.currentScreen) instanceof MainMenuScreen);
    }
}
