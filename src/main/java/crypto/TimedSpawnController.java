/*
 * Base for a game screen that spawns aircraft on a timer and scores landings. Each update checks
 * the spawn deadline, advances the world at twice the frame delta and runs the draw queue.
 * Subclasses spawn in spawnAt and call scheduleNextSpawn to arm the next spawn. Landing events are
 * checked against the segment's filter and reported through onResult.
 */
package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;

public abstract class TimedSpawnController extends GameScreenBase {
	private final int fadeMs = 4000;
	/**
	 * Equals 2: world updates get twice the frame delta, and delays passed to scheduleNextSpawn
	 * are doubled the same way.
	 */
	private final float timeScale = 1.0f/0.5f;
	protected double nextSpawnTime;
	protected boolean spawnEnabled = true;

	public TimedSpawnController(MapSettings mapSettings) {
		super(mapSettings);
	}

	@Override
	public final boolean needsFrame(boolean paused) {
        return true;
	}

	@Override
	public final boolean handleEvent(GameEvent e) {
		e.release();
		if (e instanceof LandingEvent) {
			LandingEvent le = (LandingEvent) e;
			Segment on = le.segment;
			Ball b = le.aircraft;
			boolean acceptLanding = on.getFilter().accepts(b.definition,
				b.color);
            if (acceptLanding) {
				b.active = false;
				b.visible = false;
				b.lastTime = world.elapsedTime;
				// The landed aircraft is hidden and expires fadeMs (4000) later, the same value
				// handed to AircraftLayer.
				b.expiryTime = world.elapsedTime + fadeMs;
				b.needsReorder = true;
				onResult(true);
			} else {
				onResult(false);
			}
		} else if (!(e instanceof PathSnapEvent)
				&& !(e instanceof PathEndEvent))
			throw new IllegalArgumentException("" + e.getClass());
        return true;
	}

	@Override
	public final void update(float delta, boolean paused) {
		// spawnEnabled is cleared before spawnAt so one deadline spawns once; only
		// scheduleNextSpawn re-arms it.
		if (world.elapsedTime >= nextSpawnTime && spawnEnabled) {
			spawnEnabled = false;
			spawnAt(world.width,
				world.height);
		}
		this.world.update(timeScale * delta);
		taskQueue.runAll();
	}

	@Override
	public final void setup(float width, float height) {
		super.setup(width, height);
		new LevelState(map, width, height);
		DrawQueue queue = taskQueue;
		queue.add(LayerFactory.create(map, this));
		if (map.gameType == AirControlMap.GameType.CargoMap) {
			queue.add(new CargoOverlay(this, map));
		}
		queue.add(new StatusBar(this, map));
		queue.add(new AircraftLayer(this, map.planes, map, fadeMs));
		queue.add(new ControlLayer(this,width,height,1/6f, 1/6f));
	}

	protected abstract void onResult(boolean successful);

	protected abstract void spawnAt(float x, float y);

	protected final void scheduleNextSpawn(int time) {
		// Example: elapsedTime 10000 and time 1500 give nextSpawnTime 10000 + 2 * 1500 = 13000.
		nextSpawnTime = world.elapsedTime + timeScale * time;
		spawnEnabled = true;
	}
	protected final void spawnWaveLine(AircraftType type, int color,
			float[] x, float[] y) {
		Ball b = world.spawnBall(type);
		b.color = color;
        float startX = x[0];
		float startY = y[0];
		// The first two points set the initial velocity as their difference, e.g. x of 0 then 100
		// gives xVel 100.
		float xVel = x[1] - x[0];
		float yVel = y[1] - y[0];

		b.position.set(startX, startY);
		b.setVelocityXY(xVel, yVel);
		b.setVelocity(b.velocity.copy());
		b.positionHistory.fillWith(b.position);

		BallPathController c = b.behaviour;
		// Points 1 to 3 become path waypoints, so x and y need at least four entries.
		for (int i = 1; i < 4; i++) {
			c.moveTo(world, x[i], y[i], false);
		}
	}
}
