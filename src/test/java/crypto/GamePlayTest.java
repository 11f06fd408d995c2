/*
 * Tests what a running game does, through GameManager the way the program drives it. startOn
 * switches map and starts the game on the GL thread through host.onGl, waits one whole frame,
 * stops the GL thread and binds a headless GL; from then on each game.update call is one frame of
 * exactly the given milliseconds. touch scales game coordinates to screen pixels, passes them to
 * the host's touch buffer and runs a 16 ms frame to consume them. place puts an aircraft at an
 * exact position and velocity, sounds exposes the shadow of SoundManager's SoundPool so played
 * sounds can be checked, and texts collects the text shown by a widget tree.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsMap;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.opengl.GLRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The jobs of a running game. The game is started on the GL thread as the program does it; then the
 * GL thread is stopped and the test runs the frames itself (GameManager.update), so game time is
 * exact. A game reads the verified best score at its start, crash and end: ShadowScoreRead stands
 * in for that read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScoreRead.class, instrumentedPackages = "dk.lantevik.highscore")
public class GamePlayTest {
    /**
     * Set by setUp; play and world are filled in only by startOn.
     */
    GameHost host;
    GameManager game;
    GamePlayScreen play;
    BallWorld world;

    @Before
    public void setUp() throws Exception {
        ProcessReset.restart();
        host = GameHost.start();
        game = host.game;
    }

    @After
    public void tearDown() {
        // startOn stops the GL thread itself, so tearDown stops it only for tests that left it
        // running.
        if (host != null && host.game.glView.glThread.isAlive()) {
            host.stop();
        }
    }

    /** Starts a game on the map (GL thread), then stops the GL thread; the test runs the frames. */
    GamePlayScreen startOn(Class<? extends AirControlMap> map, AirControlMap.GameType type) throws Exception {
        host.onGl(() -> {
            // The map is chosen by its index in game.mapClasses.
            game.switchMap(game.mapClasses.indexOf(map), type);
            game.checkPremium();
            return null;
        });
        // One whole frame, update included, has run with the new map before the GL thread is
        // stopped.
        host.frame();
        host.stop();
        // the GL thread is gone: the test's frames get the GPU stand-in's GL
        GLState.bind(HeadlessGl.create());
        // Reading activeState is safe here only because the GL thread is stopped and no longer
        // changes it.
        play = (GamePlayScreen) game.activeState;
        world = play.getWorld();
        return play;
    }

    /** An empty sky without the schedule, for placed aircraft. */
    void emptySky() {
        // Removes the aircraft the schedule has already spawned, and stopping the level keeps it
        // from spawning more.
        world.removeAllBalls();
        play.level.stopped = true;
    }

    static Ball place(BallWorld world, AircraftType type, float x, float y, float vx, float vy) {
        Ball b = world.spawnBall(type);
        b.position.set(x, y);
        b.setVelocityXY(vx, vy);
        // The heading is taken from the velocity, so the aircraft faces the way it moves.
        b.setDegrees(b.velocity.angle());
        // Every entry of the position history starts at the placed position, so no entry still
        // holds the spot where spawnBall put it.
        b.positionHistory.fillWith(b.position);
        return b;
    }

    void touch(int action, float x, float y) {
        // Game units are multiplied by the display scale to get the pixel coordinates a real touch
        // would have.
        float scale = GLRegistry.glSettings.scale;
        host.touch(action, x * scale, y * scale);
        // The touch is only buffered; this 16 ms frame is what hands it to the game.
        game.update(16);
    }

    /** A frame first: the frame after a screen change drops the touches buffered so far. */
    void tapWidget(int clickId) {
        game.update(16);
        Widget w = GameHost.find(game.currentScreen, clickId);
        assertNotNull("button " + clickId, w);
        // Down and up are both placed at the centre of the widget, in game units.
        touch(MotionEvent.ACTION_DOWN, w.absX + w.getWidth() / 2, w.absY + w.getHeight() / 2);
        touch(MotionEvent.ACTION_UP, w.absX + w.getWidth() / 2, w.absY + w.getHeight() / 2);
    }

    static ShadowSoundPool sounds() throws Exception {
        // soundPool is a private static field, so it is read by reflection, with null as the
        // receiver.
        Field f = SoundManager.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        return shadowOf((SoundPool) f.get(null));
    }

    static List<String> texts(Widget w, List<String> out) {
        // Visits the tree depth first, parent before children, and adds each TextWidget's text to
        // out.
        if (w instanceof TextWidget) {
            out.add(((TextWidget) w).text);
        }
        for (int i = 0; i < w.children.size; i++) {
            texts(w.children.items[i], out);
        }
        return out;
    }

    @Test
    public void aircraftEnterOnTheMapSchedule() throws Exception {
        startOn(GreenFieldsMap.class, AirControlMap.GameType.AirControl);
        // the first aircraft comes at once, from outside the map towards it
        assertEquals(1, world.activeBallCount);
        Ball first = world.balls[0];
        assertTrue(first.inAir);
        assertFalse(first.position.x >= 0 && first.position.x <= world.width && first.position.y >= 0 && first.position.y <= world.height);
        assertTrue(sounds().wasResourcePlayed(R.raw.audio_plane));
        // the next one when the level's spawn interval (6000 ms on this map) has passed
        double wait = play.nextSpawnTime - play.level.elapsed;
        assertTrue(wait > 0 && wait <= 6000);
        // This update stops 5 ms short of the spawn moment.
        game.update((float) wait - 5);
        assertEquals(1, world.activeBallCount);
        // The next 10 ms pass the spawn moment by 5 ms.
        game.update(10);
        assertEquals(2, world.activeBallCount);
        // The frame overshot the spawn by 5 ms, yet the wait is a full 6000 and not 5995: the
        // interval counts from the end of that frame.
        assertEquals(6000, play.nextSpawnTime - play.level.elapsed, 0.001);
    }

    @Test
    public void aDrawnPathSnapsToTheHelipadAndTheLandingScores() throws Exception {
        startOn(GreenFieldsMap.class, AirControlMap.GameType.AirControl);
        emptySky();
        StraightSegment helipad = world.landingPads[0];
        AircraftType heli = play.currentMap.planes[3];
        // The helicopter starts 150 to the left of the pad and 120 above it, flying away from it
        // to the left.
        Ball b = place(world, heli, helipad.x - 150, helipad.y - 120, -1, 0);
        game.update(16);
        float x = b.position.x;
        float y = b.position.y;
        touch(MotionEvent.ACTION_DOWN, x, y);
        assertTrue(b.held);
        // While the aircraft is held, the pad shows its hint arrows.
        assertTrue(helipad.hintArrows.active);
        for (int i = 1; i <= 8; i++) {
            // Eight moves along a straight line from the aircraft to the pad, each one followed by
            // a 16 ms frame.
            touch(MotionEvent.ACTION_MOVE, x + (helipad.x - x) * i / 8, y + (helipad.y - y) * i / 8);
        }
        // Releasing the touch on the pad sets the pad as the target, plays the runway sound and
        // hides the arrows.
        touch(MotionEvent.ACTION_UP, helipad.x, helipad.y);
        assertSame(helipad, b.behaviour.target);
        assertTrue(sounds().wasResourcePlayed(R.raw.audio_runway));
        assertFalse(helipad.hintArrows.active);
        // Runs at most 600 frames of 50 ms (30 s of game time), stopping once the aircraft is no
        // longer visible.
        for (int i = 0; i < 600 && b.visible; i++) {
            game.update(50);
        }
        assertFalse(b.visible);
        assertEquals(1, play.landedCount.get());
        assertTrue(sounds().wasResourcePlayed(R.raw.audio_landed));
    }

    /**
     * A stroke at finger pace: moves about 32 ms apart with two frames between them, as on a
     * display. A finger held still on the aircraft for five frames stops it; a path once drawn is
     * kept between the moves, so the aircraft turns onto its runway and lands.
     */
    @Test
    public void aStrokeAtFingerPaceBringsThePlaneOntoItsRunway() throws Exception {
        startOn(GreenFieldsMap.class, AirControlMap.GameType.AirControl);
        emptySky();
        CurvedPath runway = world.runways[0];
        float length = (float) Math.hypot(runway.endX - runway.startX, runway.endY - runway.startY);
        // (dx, dy) is the unit vector along the runway.
        float dx = (runway.endX - runway.startX) / length;
        float dy = (runway.endY - runway.startY) / length;
        // The aircraft starts 160 back from the runway start and 120 to one side of it, flying at
        // a right angle to the runway.
        Ball b = place(world, play.currentMap.planes[0], runway.startX - 160 * dx - 120 * dy, runway.startY - 160 * dy + 120 * dx, -dy, dx);
        game.update(16);
        float x = b.position.x;
        float y = b.position.y;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The touch's own frame plus these four make five frames with the finger held still.
        for (int i = 1; i < 5; i++) {
            game.update(16);
        }
        float heldX = b.position.x;
        game.update(16);
        assertEquals(heldX, b.position.x, 0);
        // the stroke: towards a point before the runway, then along it
        float ax = runway.startX - 60 * dx;
        float ay = runway.startY - 60 * dy;
        for (int i = 1; i <= 12; i++) {
            // Moves 1 to 8 lead to a point 60 units before the runway; moves 9 to 12 go 25 units
            // at a time along it.
            float px = i <= 8 ? x + (ax - x) * i / 8 : ax + 25 * dx * (i - 8);
            float py = i <= 8 ? y + (ay - y) * i / 8 : ay + 25 * dy * (i - 8);
            touch(MotionEvent.ACTION_MOVE, px, py);
            game.update(16);
        }
        // The release point is 100 units on from the approach point, along the runway's direction.
        touch(MotionEvent.ACTION_UP, ax + 100 * dx, ay + 100 * dy);
        assertSame(runway, b.behaviour.target);
        // Runs at most 30 s of game time, in 50 ms frames.
        for (int i = 0; i < 600 && b.visible; i++) {
            game.update(50);
        }
        assertFalse(b.visible);
        assertEquals(1, play.landedCount.get());
    }

    @Test
    public void nearMissWarnsAndACollisionEndsTheGameAfterTheDelay() throws Exception {
        // a best score of 200 is not near this game's 0, so game over comes 500 ms (wall clock) after the crash
        ShadowScoreRead.best = 200;
        startOn(GreenFieldsMap.class, AirControlMap.GameType.AirControl);
        emptySky();
        AircraftType plane = play.currentMap.planes[0];
        // Two aircraft of the same type 120 units apart, flying straight at each other.
        Ball a = place(world, plane, 300, 240, 1, 0);
        Ball b = place(world, plane, 420, 240, -1, 0);
        boolean warned = false;
        // Runs at most 400 frames of 16 ms, stopping once no crashes are left.
        for (int i = 0; i < 400 && play.crashesLeft.get() > 0; i++) {
            game.update(16);
            warned |= a.collidedThisStep;
        }
        assertTrue(warned);
        assertTrue(sounds().wasResourcePlayed(R.raw.audio_proximity_warning));
        assertEquals(0, play.crashesLeft.get());
        assertTrue(sounds().wasResourcePlayed(R.raw.audio_crashland));
        // After the crash both aircraft are paused.
        assertTrue(a.paused && b.paused);
        game.update(16);
        // In the first frame after the crash no screen is shown yet.
        assertNull(game.currentScreen);
        // Sleeping 550 ms of wall-clock time takes the game past the 500 ms delay.
        Thread.sleep(550);
        game.update(16);
        assertTrue(game.currentScreen instanceof GameOverScreen);
        List<String> shown = texts(game.currentScreen, new ArrayList<>());
        assertTrue(shown.contains(AppContext.context.getString(R.string.gameover_title)));
        assertTrue(shown.contains("0"));
        // The game-over screen must contain clickable widgets with ids 1, 3 and 2.
        for (int id : new int[] {1, 3, 2}) {
            assertNotNull(GameHost.find(game.currentScreen, id));
        }
        // play again
        tapWidget(3);
        game.update(16);
        assertTrue(game.activeState instanceof GamePlayScreen);
        // Playing again gives a new GamePlayScreen, not the old one reused.
        assertNotSame(play, game.activeState);
    }

    @Test
    public void gameOverShowsANewBestAndTheTopPercentOfItsRank() throws Exception {
        String map = new GreenFieldsMap().getDisplayName();
        // Sets the cached ranks for this map's hashed name before the screen is built.
        HighscorePreferenceManager.setCachedRanks(AirControlMap.hashName(map), "50000 0 40 1000 70");
        // The game-over screen is built and its texts are read on the GL thread, by a task run at
        // the start of a frame.
        List<String> shown = host.onGl(() -> texts(GameOverScreen.create(new GameResult(5), 1, 0, map, "AirControl", true), new ArrayList<>()));
        assertTrue(shown.contains(AppContext.context.getString(R.string.gameover_new_high_score)));
        assertTrue(shown.contains("Top 60%"));
    }

    @Test
    public void hudPauseStopsGameTimeUntilResume() throws Exception {
        startOn(GreenFieldsMap.class, AirControlMap.GameType.AirControl);
        HudButton pause = play.getHudButtons().buttons[0];
        // A touch-down on the pause HUD button alone is enough to open the menu.
        touch(MotionEvent.ACTION_DOWN, pause.x, pause.y);
        assertTrue(game.currentScreen instanceof MenuScreen);
        double time = world.elapsedTime;
        // While the menu is shown, a 100 ms frame leaves world time where it was.
        game.update(100);
        assertEquals(time, world.elapsedTime, 0);
        // Button 1 of the menu resumes play and closes the menu.
        tapWidget(1);
        assertNull(game.currentScreen);
        time = world.elapsedTime;
        game.update(100);
        assertEquals(time + 100, world.elapsedTime, 0.01);
    }

    @Test
    public void fastForwardSpeedsUpGameTimeAndBack() throws Exception {
        startOn(GreenFieldsMap.class, AirControlMap.GameType.AirControl);
        HudButton fastForward = play.getHudButtons().buttons[1];
        // A down and an up touch together toggle fast forward; each touch runs its own 16 ms
        // frame.
        touch(MotionEvent.ACTION_DOWN, fastForward.x, fastForward.y);
        touch(MotionEvent.ACTION_UP, fastForward.x, fastForward.y);
        // The time is read after the touch frames, so only the next step is measured.
        double time = world.elapsedTime;
        game.update(100);
        // With fast forward on, a 100 ms frame advances world time by 200 ms.
        assertEquals(time + 200, world.elapsedTime, 0.01);
        touch(MotionEvent.ACTION_DOWN, fastForward.x, fastForward.y);
        touch(MotionEvent.ACTION_UP, fastForward.x, fastForward.y);
        time = world.elapsedTime;
        game.update(100);
        // A second toggle brings the rate back to 1×, so 100 ms of frame time gives 100 ms of game
        // time.
        assertEquals(time + 100, world.elapsedTime, 0.01);
    }

    @Test
    public void noSoundPlaysWhenSoundIsOff() throws Exception {
        startOn(GreenFieldsMap.class, AirControlMap.GameType.AirControl);
        ShadowSoundPool pool = sounds();
        // Clears the sounds recorded so far, so the check sees only sounds played during this
        // test's frame.
        pool.clearPlayed();
        SoundManager.setEnabled(false);
        // Stepping 1 ms past the next spawn moment brings in the second aircraft while sound is
        // off.
        game.update((float) (play.nextSpawnTime - play.level.elapsed) + 1);
        assertEquals(2, world.activeBallCount);
        assertFalse(pool.wasResourcePlayed(R.raw.audio_plane));
    }
}
