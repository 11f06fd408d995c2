/*
 * In setUp, opens map select from the main menu with the first map chosen, a locked one, then
 * drives its buttons by id. The first test checks the locked map: no select button, a purchase
 * button that opens a market page, and a video button that does nothing with no video loaded. It
 * also checks that building the screen for a playable map throws without the score shadow. The
 * second test, with the shadow, browses to the next map, toggles cargo mode on and off, goes back
 * to the locked map, and then selects the next one, which is stored as the last map choice.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap.GameType;
import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsCargoMap;
import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsMap;
import dk.lantevik.aircontrol.game.aircontrol.HdDesertCarrierMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Map select: locked map with purchase and video, browsing, cargo toggle, select. */
@RunWith(RobolectricTestRunner.class)
public class MapSelectTest {
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        ProcessReset.restart();
        host = GameHost.start();
        // the first map is locked and no premium play is left
        assertTrue(host.onGl(() -> host.game.map) instanceof HdDesertCarrierMap);
        // Id 6 on the main menu opens map select.
        host.tap(6);
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    private Widget button(int id) throws Exception {
        // Returns null when the current screen has no widget with that id, which the tests use to
        // check which buttons a map shows.
        return host.onGl(() -> GameHost.find(host.game.currentScreen, id));
    }

    @Test
    public void lockedMapOffersPurchaseAndStatisticsStopAtHiddenSignature() throws Exception {
        assertTrue(host.onGl(() -> host.game.currentScreen) instanceof MapSelectScreen);
        // For a locked map the select button (0) is missing and the video button (5) is present.
        assertNull(button(0));
        assertNotNull(button(5));
        host.tap(3);
        Intent market = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // no video is loaded: the video button does nothing
        host.tap(5);
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        assertTrue(host.onGl(() -> host.game.currentScreen) instanceof MapSelectScreen);
        // a playable map shows its statistics, which read the signed score
        assertThrows(RuntimeException.class, () -> host.onGl(() -> MapSelectScreen.create(1, GameType.AirControl, new GreenFieldsMap())));
    }

    @Test
    @Config(shadows = ShadowScoreRead.class, instrumentedPackages = "dk.lantevik.highscore")
    public void browseToggleCargoAndSelect() throws Exception {
        // As traced here, 2 goes to the next map, 1 to the previous one, 4 toggles cargo mode and
        // 0 selects.
        host.tap(2);
        assertTrue(host.onGl(() -> host.game.map) instanceof GreenFieldsMap);
        assertNotNull(button(0));
        // A playable map shows select but neither the purchase button (3) nor the video button
        // (5).
        assertNull(button(3));
        assertNull(button(5));

        host.tap(4);
        assertTrue(host.onGl(() -> host.game.map) instanceof GreenFieldsCargoMap);
        host.tap(4);
        // A second toggle brings the game type back to AirControl.
        assertEquals(GameType.AirControl, host.onGl(() -> host.game.map.gameType));

        host.tap(1);
        assertTrue(host.onGl(() -> host.game.map) instanceof HdDesertCarrierMap);
        // The first map is still unavailable, so the test steps forward once more before
        // selecting.
        assertFalse(host.onGl(() -> GameManager.isMapAvailable(host.game.map)));
        host.tap(2);
        host.tap(0);
        assertTrue(host.onGl(() -> host.game.currentScreen) instanceof MainMenuScreen);
        assertTrue(host.onGl(() -> host.game.map) instanceof GreenFieldsMap);
        // The selected map sits at index 1. Since a missing key also reads as 0, the value 1
        // proves the choice was written.
        assertEquals(1, GameStats.prefs.getInt("lastMapChoice", 0));
    }
}
