package crypto;

import android.view.MotionEvent;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The running game on one map, built by GameManager.checkPremium. It spawns aircraft on the map's
 * schedule, steps the world, draws the map, aircraft, warnings, hint arrows, status bar and HUD
 * (ControlLayer), turns touches into drawn paths, counts landings as the score and hands over to
 * GameOverScreen once a collision has used up the remaining aircraft and CollisionHandler's delay
 * has passed.
 *
 * The schedule reads the map's tables by level: getInAirLimits() is the most aircraft in the air,
 * getLevelDelays() the time between spawns and getSpawnDelays() the pause before a level's first
 * spawn. A level lasts getMaxPlanes() spawns (twice that for a beginner's first level). A type
 * joins once the level reaches its firstLevel; the special plane comes at its firstLevel and every
 * firstLevel levels after. Beyond the end of a table its last entry holds. On a cargo map two cargo
 * colours are drawn at first, and one more from each level listed in getColorJoinLevels().
 */
public final class GamePlayScreen implements GameScreen, GameState {
	/** Time over which a landed aircraft fades out before it is removed. */
	static final int FADE_MS = 4000;
	/** Time factor while fast forward is on. */
	static final float FAST_FORWARD_SPEED = 2f;

	/** Crashes left before the game is over; CollisionHandler counts it down. */
	public final AtomicInteger crashesLeft = new AtomicInteger(1);
	/** The score: aircraft landed in this game. */
	public final AtomicInteger landedCount = new AtomicInteger(0);
	/** Wall-clock time (ms) after which a game with no aircraft left ends; set by CollisionHandler. */
	public long gameOverTime;
	public final AirControlMap currentMap;

	private final ObjectPool pool = new ObjectPool();
	private final CollisionHandler collisionHandler = new CollisionHandler(this);
	private final HudButtonList hudButtons = new HudButtonList();
	private final TouchInput input = new TouchInput();
	private BallWorld world;
	private DrawQueue taskQueue;
	LevelState level;
	LevelContext context;
	int levelIndex;
	double nextSpawnTime;
	float speed = 1f;
	int maxInAir;
	boolean gameOver;

	public GamePlayScreen(MapSettings mapSettings) {
		currentMap = mapSettings.map;
	}

	@Override
	public final void setup(float width, float height) {
		AirControlMap map = currentMap;
		map.setup(width, height);
		world = new BallWorld(this, pool, width, height, map);
		level = new LevelState(map, width, height);
		context = new LevelContext(this, world, map.getMaxPlanes());
		hudButtons.add(new PauseButton(this, width, height));
		hudButtons.add(new FastForwardButton(this, height));
		float scale = map.scaleFactor;
		for (CurvedPath cp : map.runways) {
			cp.hintArrow = new Arrow(cp, scale, -1);
			cp.flash = new FadingSprite(null);
		}
		for (StraightSegment s : map.landingPads) {
			s.hintArrows = new CornerArrows(s, scale);
			s.flash = new FadingSprite(null);
		}
		// Queue order is draw order.
		taskQueue = new DrawQueue();
		taskQueue.add(LayerFactory.create(map, this));
		if (map.gameType == AirControlMap.GameType.CargoMap) {
			taskQueue.add(new CargoOverlay(this, map));
		}
		taskQueue.add(new AircraftLayer(this, map.planes, map, FADE_MS));
		taskQueue.add(new WarningRenderer(this));
		taskQueue.add(new HintTask(this));
		taskQueue.add(new StatusBar(this, map));
		taskQueue.add(new ControlLayer(this, width, height, 1 / 6f, 1 / 6f));
	}

	@Override
	public final void update(float delta, boolean paused) {
		if (!paused) {
			float step = delta * speed;
			spawn(step);
			world.update(step);
			releaseCargoGates();
			input.onFrameEnd();
			if (!gameOver && crashesLeft.get() <= 0 && System.currentTimeMillis() > gameOverTime) {
				endGame();
			}
		}
		taskQueue.runAll();
	}

	/** Advances the level clock and spawns the next aircraft when it is due and there is room. */
	final void spawn(float step) {
		LevelState level = this.level;
		if (level.stopped) {
			return;
		}
		level.elapsed += step;
		int inAir = 0;
		for (int i = 0; i < world.activeBallCount; i++) {
			if (world.balls[i].visible) {
				inAir++;
			}
		}
		maxInAir = Math.max(maxInAir, inAir);
		level.waiting = inAir >= level.inAirLimit;
		if (level.elapsed < nextSpawnTime || level.waiting) {
			return;
		}
		AircraftType type;
		int sound;
		if (level.nextSpecialLevel >= 0 && levelIndex >= level.nextSpecialLevel) {
			type = level.specialPlane;
			level.nextSpecialLevel += Math.max(1, type.firstLevel);
			sound = type instanceof LargeAircraftType ? SoundManager.zeppelinSound : SoundManager.fastPlaneSound;
		} else {
			type = pickType();
			sound = SoundManager.planeSound;
		}
		level.spawnPlane(world, type);
		SoundManager.play(sound);
		level.spawnCounter++;
		context.spawnCount++;
		nextSpawnTime = level.elapsed;
		int rounds = level.beginner && levelIndex == 0 ? 2 * context.limit : context.limit;
		if (context.spawnCount >= rounds) {
			context.spawnCount = 0;
			levelIndex++;
			level.inAirLimit = at(level.inAirLimits, levelIndex);
			level.spawnInterval = at(level.spawnIntervals, levelIndex);
			level.levelPause = at(level.levelPauses, levelIndex);
			nextSpawnTime += level.levelPause;
			if (currentMap.gameType == AirControlMap.GameType.CargoMap) {
				// getColorJoinLevels() holds the levels at which one more cargo colour joins.
				int kinds = 2;
				for (int joinLevel : level.colorJoinLevels) {
					kinds += levelIndex >= joinLevel ? 1 : 0;
				}
				level.cargoTypeCount = Math.min(kinds, currentMap.colors.length);
			}
		}
		nextSpawnTime += level.spawnInterval;
	}

	/** A random regular type among those the level has reached. */
	private AircraftType pickType() {
		AircraftType[] planes = level.planes;
		int count = 0;
		for (AircraftType t : planes) {
			if (t.firstLevel <= levelIndex) {
				count++;
			}
		}
		int pick = RandomHolder.spawnRandom.nextInt(Math.max(count, 1));
		for (AircraftType t : planes) {
			if (t.firstLevel <= levelIndex && pick-- == 0) {
				return t;
			}
		}
		return planes[0];
	}

	private static int at(int[] table, int index) {
		return table[Math.min(index, table.length - 1)];
	}

	/** A cargo gate takes one colour at a time and is free again once no aircraft of it flies. */
	private void releaseCargoGates() {
		for (CurvedPath cp : world.runways) {
			if (cp.filter instanceof SingleTargetFilter) {
				SingleTargetFilter gate = (SingleTargetFilter) cp.filter;
				if (gate.lastTarget == null) {
					continue;
				}
				boolean flying = false;
				for (int i = 0; i < world.activeBallCount; i++) {
					Ball b = world.balls[i];
					flying |= b.visible && b.color == gate.lastIndex;
				}
				if (!flying) {
					gate.reset();
				}
			}
		}
	}

	private void endGame() {
		gameOver = true;
		level.stopped = true;
		level.landedCount = landedCount.get();
		GameManager.instance().setScreen(GameOverScreen.create(new GameResult(landedCount.get()), maxInAir,
				(long) level.elapsed, currentMap.getDisplayName(), currentMap.gameType.name(), false));
	}

	@Override
	public final boolean handleEvent(GameEvent e) {
		// Fields stay readable after release until the next obtain of the same class.
		e.release();
		if (e instanceof LandingEvent) {
			LandingEvent le = (LandingEvent) e;
			Ball b = le.aircraft;
			if (!le.segment.getFilter().accepts(b.definition, b.color)) {
				return false;
			}
			b.active = false;
			b.visible = false;
			b.needsReorder = true;
			if (!context.taxiSimulationEnabled) {
				fadeOut(b);
			}
			landedCount.incrementAndGet();
			SoundManager.play(SoundManager.landedSound);
		} else if (e instanceof PathEndEvent) {
			// With taxi simulation the aircraft rolls to the end of its path before it fades.
			if (context.taxiSimulationEnabled) {
				fadeOut(((PathEndEvent) e).aircraft);
			}
		} else if (e instanceof PathSnapEvent) {
			PathSnapEvent snap = (PathSnapEvent) e;
			FadingSprite flash = snap.segment instanceof StraightSegment ? ((StraightSegment) snap.segment).flash
					: ((CurvedPath) snap.segment).flash;
			Vector2 at = snap.segment instanceof StraightSegment ? ((StraightSegment) snap.segment).point
					: ((CurvedPath) snap.segment).start;
			flash.configure(GLRegistry.longLibrary.getTexture(R.raw.effect_fg_planehighlight_320), at.x, at.y, true);
			flash.color = colorOf(snap.aircraft);
			flash.start();
			SoundManager.play(SoundManager.runwaySound);
		} else if (e instanceof GrabEvent) {
			showArrows(((GrabEvent) e).aircraft);
		} else if (e instanceof ReleaseEvent) {
			hideArrows();
		} else if (e instanceof PauseEvent) {
			GameManager.instance().setScreen(MenuScreen.create());
		} else if (e instanceof SpeedChangeEvent) {
			speed = ((SpeedChangeEvent) e).fastForward ? FAST_FORWARD_SPEED : 1f;
		}
		return true;
	}

	private void fadeOut(Ball b) {
		b.lastTime = world.elapsedTime;
		b.expiryTime = world.elapsedTime + FADE_MS;
	}

	private int colorOf(Ball b) {
		int[] colors = currentMap.colors;
		return b.color >= 0 && b.color < colors.length ? colors[b.color] : -1;
	}

	/** Points the hint arrows at every landing place that takes the grabbed aircraft. */
	private void showArrows(Ball b) {
		int color = colorOf(b);
		for (CurvedPath cp : world.runways) {
			cp.hintArrow.active = cp.filter.accepts(b.definition);
			cp.hintArrow.color = color;
		}
		for (StraightSegment s : world.landingPads) {
			s.hintArrows.active = s.filter.accepts(b.definition);
			for (Arrow a : s.hintArrows.arrows) {
				a.color = color;
			}
		}
	}

	private void hideArrows() {
		for (CurvedPath cp : world.runways) {
			cp.hintArrow.deactivate();
		}
		for (StraightSegment s : world.landingPads) {
			s.hintArrows.deactivate();
		}
	}

	@Override
	public final BallWorld getWorld() {
		return world;
	}

	@Override
	public final ObjectPool getObjectPool() {
		return pool;
	}

	@Override
	public final HudButtonList getHudButtons() {
		return hudButtons;
	}

	@Override
	public final CollisionHandler getCollisionListener() {
		return collisionHandler;
	}

	@Override
	public final InputListener getInputListener() {
		return input;
	}

	/** Called when the game is replaced: its aircraft go back to their pools. */
	@Override
	public final void dispose() {
		world.removeAllBalls();
	}

	@Override
	public final boolean needsFrame(boolean paused) {
		return true;
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onDestroy() {
	}

	/**
	 * Feeds touches to the world's TouchControllers, one per pointer: down selects a plane or
	 * button, moves of at least PathProcessor's minimum distance extend the path, up ends it. A
	 * pointer that has not moved since it went down counts each frame towards stopping its plane;
	 * once it has drawn (moved since down), its path is kept.
	 */
	private final class TouchInput implements InputListener {
		@Override
		public final void onTouch(int action, int rawAction, float x, float y, int pointerId) {
			ProcessorPool processors = world.touchControllers;
			TouchController tc;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					if (processors.freeProcessors.isEmpty() || processors.inUseProcessors.containsKey(pointerId)) {
						return;
					}
					tc = processors.freeProcessors.pop();
					processors.inUseProcessors.put(pointerId, tc);
					tc.lastPathPoint.set(x, y);
					tc.lastX = x;
					tc.lastY = y;
					tc.moved = false;
					tc.press(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					tc = processors.inUseProcessors.get(pointerId);
					if (tc == null) {
						return;
					}
					tc.lastX = x;
					tc.lastY = y;
					if (tc.lastPathPoint.distanceSq(x, y) >= PathProcessor.minMoveDistanceSq) {
						tc.lastPathPoint.set(x, y);
						tc.moved = true;
						tc.drag(x, y);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_CANCEL:
					tc = processors.inUseProcessors.remove(pointerId);
					if (tc != null) {
						tc.release(x, y);
						processors.freeProcessors.push(tc);
					}
					break;
			}
		}

		@Override
		public final void onFrameEnd() {
			for (TouchController tc : world.touchControllers.inUseProcessors.values()) {
				if (!tc.moved) {
					tc.hold();
				}
			}
		}

		/** Ends every held touch where it last was, e.g. when a menu opens over the game. */
		@Override
		public final void releaseTouches() {
			world.touchControllers.releaseAll();
		}
	}

	/** Draws the active hint arrows and the flash of a landing place a path snapped to. */
	private static final class HintTask extends DrawTask {
		HintTask(GameScreen game) {
			super(game);
		}

		@Override
		public final void draw() {
			BallWorld world = game.getWorld();
			for (CurvedPath cp : world.runways) {
				cp.flash.update();
				if (cp.hintArrow.active) {
					cp.hintArrow.draw();
				}
			}
			for (StraightSegment s : world.landingPads) {
				s.flash.update();
				if (s.hintArrows.active) {
					for (Arrow a : s.hintArrows.arrows) {
						a.draw();
					}
				}
			}
		}
	}
}
