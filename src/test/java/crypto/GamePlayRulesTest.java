/*
 * Tests the rules a game runs by, driving GamePlayScreen objects directly on the test thread with
 * no GameManager frames. setUp restarts process state, sets the read best score to 200 and brings
 * the engine up through the host, then stops its GL thread and binds a headless GL. build creates
 * a screen for a map at the configured game size and empties its sky. nextSpawn advances the
 * schedule by exactly the remaining wait, so each call yields one spawn and a level change comes
 * after a known number of calls. With the sky emptied after each spawn, the in-air limit never
 * holds up the schedule. Tests then call spawn, update, handleEvent and the input listener
 * directly.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsCargoMap;
import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsMap;
import dk.lantevik.aircontrol.game.aircontrol.ZeppelinMap;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules a running game rests on: the level schedule, the special plane, cargo colours and
 * gates, taxiing, held touches. The engine is brought up by the host, whose GL thread is then
 * stopped; games are built here on the test thread with the GPU stand-in's GL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScoreRead.class, instrumentedPackages = "dk.lantevik.highscore")
public class GamePlayRulesTest {
    /**
     * Kept only so that setUp can start the engine and then stop its GL thread.
     */
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        ProcessReset.restart();
        // not a beginner (see ShadowScoreRead for why the score read is stood in for)
        ShadowScoreRead.best = 200;
        host = GameHost.start();
        // The GL thread is stopped before any game is built here, so the test thread is the only
        // one that touches game state.
        host.stop();
        // Drawing and buffer setup done by the screens built below go through this headless GL.
        GLState.bind(HeadlessGl.create());
    }

    @After
    public void tearDown() {
        // Unbinds the GL bound in setUp so the next test starts without it.
        GLState.unbind();
    }

    static GamePlayScreen build(AirControlMap map) {
        GamePlayScreen play = new GamePlayScreen(new MapSettings(true, map, false));
        play.setup(GLRegistry.glSettings.gameWidth, GLRegistry.glSettings.gameHeight);
        // Removes whatever setup put in the sky, so each test starts with no aircraft.
        play.getWorld().removeAllBalls();
        return play;
    }

    /** Runs the schedule to its next spawn and returns the aircraft; the sky is emptied again. */
    static Ball nextSpawn(GamePlayScreen play) {
        // Passing exactly nextSpawnTime - elapsed as the time step brings the clock to the spawn
        // moment and no further.
        play.spawn((float) (play.nextSpawnTime - play.level.elapsed));
        BallWorld world = play.getWorld();
        // The newest aircraft occupies the last active slot.
        Ball b = world.balls[world.activeBallCount - 1];
        // Emptying the sky after each spawn keeps the in-air limit from blocking the next spawn.
        world.removeAllBalls();
        return b;
    }

    @Test
    public void levelsFollowTheMapTables() {
        GamePlayScreen play = build(new GreenFieldsMap());
        LevelState level = play.level;
        // Level 0 on GreenFieldsMap allows 3 aircraft in the air and spawns one every 6000 ms.
        assertEquals(3, level.inAirLimit);
        assertEquals(6000, level.spawnInterval);
        boolean fastBeforeLevel2 = false;
        while (play.levelIndex < 2) {
            // Records whether any type whose firstLevel is above 0 appeared during levels 0 and 1.
            fastBeforeLevel2 |= nextSpawn(play).definition.firstLevel > 0;
        }
        // a level lasts getMaxPlanes() = 10 spawns; a type joins at its firstLevel
        assertEquals(20, level.spawnCounter);
        assertFalse(fastBeforeLevel2);
        // Level 2 raises the limit from 3 to 5 and shortens the interval from 6000 to 5500 ms.
        assertEquals(5, level.inAirLimit);
        assertEquals(5500, level.spawnInterval);
        // the level's first spawn waits its pause (getSpawnDelays) on top of the interval
        assertEquals(5500 + 3000, play.nextSpawnTime - level.elapsed, 0.001);
        boolean fast = false;
        while (play.levelIndex < 12) {
            // A type with firstLevel 2 must appear at least once between level 2 and level 12.
            fast |= nextSpawn(play).definition.firstLevel == 2;
        }
        assertTrue(fast);
        // past the end of getInAirLimits (11 levels) its last entry holds
        assertEquals(16, level.inAirLimit);
        assertEquals(3000, level.spawnInterval);
        // At levels past the end of the tables, the pause between levels is 5000 ms.
        assertEquals(5000, level.levelPause);
    }

    @Test
    public void noSpawnWhileTheMostAircraftFly() {
        GamePlayScreen play = build(new GreenFieldsMap());
        // Three spawns fill the limit of 3 for level 0.
        for (int i = 0; i < 3; i++) {
            play.spawn((float) (play.nextSpawnTime - play.level.elapsed));
        }
        assertEquals(3, play.getWorld().activeBallCount);
        // Even 60 seconds of waiting adds no aircraft while three are flying.
        play.spawn(60000);
        assertEquals(3, play.getWorld().activeBallCount);
        assertEquals(3, play.maxInAir);
        // a landed (no longer visible) aircraft makes room
        play.getWorld().balls[0].visible = false;
        // After the 60-second step the spawn is overdue, so a 1 ms step is enough once a place has
        // come free.
        play.spawn(1);
        assertEquals(4, play.getWorld().activeBallCount);
    }

    @Test
    public void aBeginnersFirstLevelIsTwiceAsLong() {
        // A best score of 99 counts as a beginner's, where the 200 set in setUp does not.
        ShadowScoreRead.best = 99;
        GamePlayScreen play = build(new GreenFieldsMap());
        assertTrue(play.level.beginner);
        while (play.levelIndex < 1) {
            nextSpawn(play);
        }
        // Level 1 is reached only after 20 spawns, against the 10 seen in
        // levelsFollowTheMapTables.
        assertEquals(20, play.level.spawnCounter);
    }

    @Test
    public void theSpecialPlaneComesAtItsLevelAndEveryLastWaveLevels() throws Exception {
        GamePlayScreen play = build(new ZeppelinMap());
        AircraftType zeppelin = play.currentMap.getSpecialPlane();
        // Clears the sounds played during setup, so the check at the end sees only sounds from
        // this loop.
        GamePlayTest.sounds().clearPlayed();
        int first = -1;
        int count = 0;
        while (play.levelIndex < 7) {
            // The level is read before the spawn, because the spawn can move the screen on to the
            // next level.
            int levelIndex = play.levelIndex;
            if (nextSpawn(play).definition == zeppelin) {
                first = first < 0 ? levelIndex : first;
                count++;
            }
        }
        // The zeppelin first comes at level 3 and appears twice in total before level 7.
        assertEquals(3, first);
        assertEquals(2, count);
        assertTrue(GamePlayTest.sounds().wasResourcePlayed(R.raw.audio_zeppelin_arriving));
    }

    @Test
    public void cargoColoursGrowAndAGateTakesOneColourAtATime() {
        GamePlayScreen play = build(new GreenFieldsCargoMap());
        for (int i = 0; i < 10; i++) {
            // All ten spawns of level 0 carry colour 0 or 1, so two cargo colours are in use.
            assertTrue(nextSpawn(play).color < 2);
        }
        while (play.levelIndex < 1) {
            nextSpawn(play);
        }
        // Level 1 raises the number of cargo colours to 3, and level 4 raises it to 4.
        assertEquals(3, play.level.cargoTypeCount);
        while (play.levelIndex < 4) {
            nextSpawn(play);
        }
        assertEquals(4, play.level.cargoTypeCount);

        // Stopping the level keeps the schedule from adding aircraft during the gate checks.
        play.level.stopped = true;
        BallWorld world = play.getWorld();
        CurvedPath gate = world.runways[0];
        AircraftType type = play.currentMap.planes[2];
        // Two aircraft of colour 0 are placed apart, so one of them is still flying after the
        // other lands.
        Ball red = GamePlayTest.place(world, type, 100, 100, 1, 0);
        Ball red2 = GamePlayTest.place(world, type, 100, 300, 1, 0);
        Ball blue = GamePlayTest.place(world, play.currentMap.planes[4], 500, 100, 1, 0);
        red.color = 0;
        red2.color = 0;
        blue.color = 1;
        ObjectPool pool = play.getObjectPool();
        // The first landing on a free gate is accepted and fixes the gate to that colour.
        assertTrue(play.handleEvent(LandingEvent.obtain(pool, red, gate)));
        assertEquals(1, play.landedCount.get());
        // An aircraft of colour 1 is refused while the gate is fixed to colour 0; the landing
        // count stays at 1.
        assertFalse(play.handleEvent(LandingEvent.obtain(pool, blue, gate)));
        assertEquals(1, play.landedCount.get());
        // free again once no aircraft of its colour flies
        play.update(16, false);
        // red2, of colour 0, is still flying, so after the update the gate still refuses colour 1.
        assertFalse(play.handleEvent(LandingEvent.obtain(pool, blue, gate)));
        assertTrue(play.handleEvent(LandingEvent.obtain(pool, red2, gate)));
        play.update(16, false);
        // With no colour-0 aircraft left in the air, the update frees the gate and colour 1 is
        // accepted.
        assertTrue(play.handleEvent(LandingEvent.obtain(pool, blue, gate)));
    }

    @Test
    public void withTaxiSimulationALandedPlaneFadesAtTheEndOfItsPath() {
        // The same checks run with taxi simulation switched on and then off.
        for (boolean taxi : new boolean[] {true, false}) {
            Preferences.getInstance().putBoolean(R.string.prefKeyTaxiSimulation, taxi);
            GamePlayScreen play = build(new GreenFieldsMap());
            BallWorld world = play.getWorld();
            StraightSegment helipad = world.landingPads[0];
            Ball heli = GamePlayTest.place(world, play.currentMap.planes[3], 300, 200, 1, 0);
            play.handleEvent(LandingEvent.obtain(play.getObjectPool(), heli, helipad));
            // A landing hides the aircraft and makes it inactive at once.
            assertFalse(heli.visible || heli.active);
            // With taxi simulation no expiry is set yet (-1); without it, the fade ends FADE_MS
            // after the landing time.
            assertEquals(taxi ? -1 : world.elapsedTime + GamePlayScreen.FADE_MS, heli.expiryTime, 0.001);
            play.update(500, false);
            play.handleEvent(PathEndEvent.obtain(play.getObjectPool(), heli, helipad));
            // World time was 0 at the landing, so with taxi simulation the path end at 500 ms
            // gives 500 + FADE_MS; without it the expiry stays at 0 + FADE_MS.
            assertEquals((taxi ? 500 : 0) + GamePlayScreen.FADE_MS, heli.expiryTime, 0.001);
        }
    }

    @Test
    public void aHeldPlaneStopsAndAMenuReleasesTheTouch() {
        GamePlayScreen play = build(new GreenFieldsMap());
        play.level.stopped = true;
        BallWorld world = play.getWorld();
        // Stopping the level keeps scheduled spawns out of the sky while the hold is tested.
        Ball b = GamePlayTest.place(world, play.currentMap.planes[0], 400, 240, 1, 0);
        play.update(16, false);
        InputListener input = play.getInputListener();
        input.onTouch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_DOWN, b.position.x, b.position.y, 0);
        // moves shorter than PathProcessor's minimum do not count as a drag
        input.onTouch(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, b.position.x + 5, b.position.y, 0);
        // the first frame end clears the touch's movement mark, the next five count the hold
        for (int i = 0; i < 6; i++) {
            play.update(16, false);
        }
        float x = b.position.x;
        // A 100 ms step leaves x unchanged while the touch still holds the aircraft.
        play.update(100, false);
        assertEquals(x, b.position.x, 0);
        assertTrue(b.held);
        // Releasing the touches clears the hold and returns every touch processor to the free
        // list, five of them.
        input.releaseTouches();
        assertFalse(b.held);
        assertTrue(world.touchControllers.inUseProcessors.isEmpty());
        assertEquals(5, world.touchControllers.freeProcessors.size());
    }

    @Test
    public void aPlaneWithoutAPathFliesOnAndTurnsAtTheEdge() {
        GamePlayScreen play = build(new GreenFieldsMap());
        play.level.stopped = true;
        BallWorld world = play.getWorld();
        // Placed 60 units from the right edge and heading right, with no drawn path.
        Ball b = GamePlayTest.place(world, play.currentMap.planes[0], world.width - 60, 240, 1, 0);
        // 200 frames of 16 ms give 3200 ms of flight.
        for (int i = 0; i < 200; i++) {
            play.update(16, false);
        }
        assertTrue(b.velocity.x < 0);
        assertTrue(b.position.x < world.width && b.position.x > 0);
        // The turn at the edge only reverses x, so y stays at 240.
        assertEquals(240, b.position.y, 0.01);
    }

    @Test
    public void twoZeppelinsEachKeepTheirOwnLandingAim() {
        GamePlayScreen play = build(new ZeppelinMap());
        BallWorld world = play.getWorld();
        StraightSegment mast = world.landingPads[0];
        AircraftType zeppelin = play.currentMap.getSpecialPlane();
        Vector2 aim = zeppelin.pathDirection;
        // a quarter turn from the aim; the other one is nearer the reverse of the aim
        Ball a = GamePlayTest.place(world, zeppelin, mast.x - 4, mast.y, -aim.y, aim.x);
        // b starts heading along -aim + 1.7 times a's direction, so its dot product with aim is
        // -(aim.x² + aim.y²), which is negative.
        Ball b = GamePlayTest.place(world, zeppelin, mast.x, mast.y + 3, -aim.x - aim.y * 1.7f, aim.x * 1.7f - aim.y);
        a.behaviour.target = mast;
        b.behaviour.target = mast;
        // a gets two steps and b only one.
        a.behaviour.update(16);
        b.behaviour.update(16);
        a.behaviour.update(16);
        // a has turned to meet the aim, while b is still heading against it.
        assertTrue(a.velocity.dot(aim) > 0);
        assertTrue(b.velocity.dot(aim) < 0);
    }

    /** A right-angled corner of a drawn path is kept, not cut as a small turn. */
    @Test
    public void aPathKeepsItsCorner() {
        GamePlayScreen play = build(new GreenFieldsMap());
        BallWorld world = play.getWorld();
        // With no landing pads or runways, the path cannot snap to a target.
        world.landingPadCount = 0;
        world.runwayCount = 0;
        Ball b = GamePlayTest.place(world, play.currentMap.planes[0], 400, 240, 1, 0);
        // Truncating to int keeps each leg of the path no longer than the corner radius.
        int a = (int) Math.sqrt(BallPathController.CORNER_RADIUS_SQUARED);
        b.behaviour.moveTo(world, 400 + a, 240, false);
        b.behaviour.moveTo(world, 400 + a, 240 + a, false);
        // After the second leg, the corner point is still the path's last point.
        assertEquals(new Vector2(400 + a, 240), b.behaviour.bezierPath.getLastPoint());
    }

    @Test
    public void aPathRunsOnAlongItsLastHeadingAndResamplesWithoutItsSecondBuffer() {
        // past its end a path runs on along its last heading
        BezierPath path = new BezierPath(8);
        // A straight path from (0,0) to (100,0), heading along +x.
        path.setStart(0, 0);
        path.addPoint(new Vector2(100, 0));
        path.addPointVector(new Vector2(100, 0));
        Vector2 target = new Vector2();
        // Asking for a position 200 units along a path that is only 100 long gives (200,0), 100
        // units further along its final heading.
        path.refineStep(200, new PathCursor(), new Vector2(), target, new Vector2(0, 1), new Vector2());
        assertEquals(new Vector2(200, 0), target);
        // the line of a landed aircraft, whose second buffer is released, takes more points
        BezierDrawable line = BezierDrawable.obtain();
        line.setStart(0, 0);
        line.addPoint(new Vector2(50, 0));
        // The first prepare runs while both buffers are still present.
        line.prepare(true);
        line.releaseSecondaryBuffer();
        line.addPoint(new Vector2(100, 0));
        // Once the second buffer is gone, prepare returns the main buffer.
        assertTrue(line.prepare(true) == line.mainBuffer);
    }
}
