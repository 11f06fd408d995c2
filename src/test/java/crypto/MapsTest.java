/*
 * Goes through the six map classes the game holds, switching to each on the GL thread and building
 * a LevelScreen for an 800x480 screen. For each map it checks the world against the map: planes
 * exist, the runway and landing pad counts agree, their points lie on the screen, and three
 * aircraft of the map's plane types start near the screen. The map's display name is used as the
 * assert message so a failure names the map.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each of the six maps builds its layout, landing zones and spawn points on an 800x480 screen. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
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

    private static boolean onScreen(float x, float y) {
        // A margin of 0 keeps the edges inclusive, so (800, 480) still counts as on screen.
        return near(x, y, 0);
    }

    private static boolean near(float x, float y, float margin) {
        // With a margin of 60, x from -60 to 860 and y from -60 to 540 pass, so an aircraft
        // spawned just past an edge still counts as near.
        return x >= -margin && x <= 800 + margin && y >= -margin && y <= 480 + margin;
    }

    @Test
    public void everyMapBuildsZonesAndSpawnsAircraft() throws Exception {
        assertEquals(6, (int) host.onGl(() -> host.game.mapClasses.size()));
        for (int i = 0; i < 6; i++) {
            // The loop index is copied into an effectively final local so the lambda can capture
            // it.
            final int index = i;
            LevelScreen level = host.onGl(() -> {
                AirControlMap map = host.game.switchMap(index, AirControlMap.GameType.AirControl);
                LevelScreen screen = new LevelScreen(new MapSettings(true, map, true));
                // The size passed here is the same 800x480 that onScreen checks against, so the
                // two must change together.
                screen.setup(800, 480);
                return screen;
            });
            AirControlMap map = level.map;
            BallWorld world = level.world;
            String name = map.getDisplayName();
            assertTrue(name, map.planes.length > 0);
            // Requiring more than zero as well as equality means every map must have at least one
            // runway zone.
            assertTrue(name, world.runwayCount > 0 && world.runwayCount == map.runways.length);
            assertEquals(name, map.landingPads.length, world.landingPadCount);
            for (CurvedPath zone : map.runways) {
                assertTrue(name + " zone", onScreen(zone.startX, zone.startY) && onScreen(zone.endX, zone.endY));
            }
            for (StraightSegment pad : map.landingPads) {
                assertTrue(name + " pad", onScreen(pad.x, pad.y));
            }
            // three aircraft from the map's types, flown in from spawn points on the edge
            assertEquals(name, 3, world.activeBallCount);
            for (int b = 0; b < 3; b++) {
                Ball ball = world.balls[b];
                assertTrue(name, Arrays.asList(map.planes).contains(ball.definition));
                assertFalse(name, Float.isNaN(ball.position.x) || Float.isNaN(ball.position.y));
                assertTrue(name + " " + ball.position, near(ball.position.x, ball.position.y, 60));
            }
        }
    }
}
