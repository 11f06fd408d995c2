/*
 * Keeps the balls of one map in an array whose first activeBallCount entries are live, and steps
 * them each update. spawnBall reuses or creates the Ball in the slot at activeBallCount and resets
 * its state from an AircraftType. update records each ball's position, advances its behaviour,
 * activates it once it has entered the world, and runs its collision checks. It also flags expired
 * balls, then removes every flagged ball and moves reorder-flagged balls to the last live slot.
 * Runways, landing pads and the lock flag are copied from the map at construction.
 */
package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.opengl.GLRegistry;

public final class BallWorld extends GameObject
{
	public final float width;
	public final float height;

	public Ball[] balls;

	public final GameScreen game;
	public final ObjectPool objectPool;
	public final ProcessorPool touchControllers;

	public float cornerWidth;
	public float cornerHeight;

	public CurvedPath[] runways;

	public StraightSegment[] landingPads;

	public int landingPadCount;
	public int runwayCount;

	public double elapsedTime;

	public int activeBallCount;

	/**
	 * Taken from map.isLocked(); Ball.resolveCollisions reads it to add a trail-distance check
	 * before counting a near miss.
	 */
	public final boolean hasTimeLimit;
	public int frameCount;
	
	public BallWorld(final GameScreen game, final ObjectPool objectPool, final float width, final float height, final AirControlMap map)
	{
		// Starting capacity; spawnBall grows the array when every slot is live.
		this.balls = new Ball[30];
		this.landingPads = new StraightSegment[0];
		this.runways = new CurvedPath[0];
		this.landingPadCount = 0;
		this.runwayCount = 0;
		this.elapsedTime = 0;
		this.activeBallCount = 0;

		if (game == null) { throw new IllegalArgumentException("g was null"); }
		if (objectPool == null) { throw new IllegalArgumentException("om was null"); }

		this.objectPool = objectPool;

		this.width = width;
		this.height = height;

		this.touchControllers = new ProcessorPool(game, objectPool);

		this.game = game;

		this.runways = map.runways;
		this.runwayCount = this.runways.length;

		this.landingPads = map.landingPads;
		this.landingPadCount = this.landingPads.length;
		this.hasTimeLimit = map.isLocked();
	}

	@Override
	public final void reset()
	{
	}

	@Override
	public final void update(final float stepDuration)
	{
        // In debug mode the render queue is validated once every 500 frames.
        if(Log2.debugEnabled) {
            frameCount++;
			if(frameCount>=500) {
				frameCount=0;
				ArrayUtil.validate(GLRegistry.spriteBatcher.renderQueue.objects);
			}
        }
		this.elapsedTime += stepDuration;

		for (int i = 0; i < this.activeBallCount; i++)
		{
			final Ball ball = this.balls[i];
			final PointArray history = ball.positionHistory;
			final Vector2 pos = ball.position;
			// The cursor wraps to 0 at the end of points, so the newest position overwrites the
			// oldest one.
			if(history.cursor == history.points.length) {
				history.cursor=0;
			}
			history.points[history.cursor++].set(pos);

			if (!ball.toBeRemoved)
			{
				if (ball.behaviour != null)
				{
					if (!ball.paused)
					{
						if (stepDuration > 0)
						{
							ball.behaviour.update(stepDuration);

							// A ball spawned in the air becomes active only once one of its
							// collision regions lies wholly inside the world, and collisions are
							// skipped until then.
							if ((ball.inAir) && (!ball.isOutsideWorld()))
							{
								ball.inAir = false;
								ball.active = true;
							}

							ball.collidedThisStep = false; //reset collision flag for this frame
							if (ball.active)
							{
								ball.resolveCollisions();
							}
						}
					}
				}
				else
				{
					throw new IllegalStateException("Ball has no behaviour but its not toBeRemoved");
				}
			}
			else
			{
				throw new IllegalStateException("Ball is toBeRemoved when step was called");
			}

			//check expiry
			if (ball.expiryTime != -1)
			{
				// An expiryTime of -1, as spawnBall sets, means no expiry; an expired ball is
				// flagged here so the removal pass below drops it in the same update.
				if (ball.expiryTime < ball.world.elapsedTime)
				{
					ball.release();
					ball.toBeRemoved = true;
					ball.active = false;
				}
			}


			if(Float.isNaN(ball.position.x) || Float.isNaN(ball.position.y) || Float.isNaN(ball.degrees)) {
					throw new IllegalStateException("Bad location: "+ball.position.x+","+ball.position.y+", degrees="+ball.degrees+", timedelta="+stepDuration);
			}
		}

		// Iterates downward so that decrementing activeBallCount during a removal cannot cut off
		// entries that are still to be checked.
		for (int i = this.activeBallCount - 1; i >= 0; i--)
		{
			if (this.balls[i].toBeRemoved)
			{
				final Ball ball = this.balls[i];
				ball.release();
				ArrayUtil.remove(this.balls, ball, --this.activeBallCount);
			}
		}

		//important. remove before reorder
		for (int i = this.activeBallCount-1; i>=0; i--) {
			if (this.balls[i].needsReorder)
			{
				final Ball ball = this.balls[i];
				// Index activeBallCount - 1 is the last live slot, which is only correct once the
				// removal pass above has settled the count.
				ArrayUtil.moveTo(this.balls, ball, this.activeBallCount - 1);
				ball.needsReorder = false;
			}
		}
	}

	public final Ball spawnBall(final AircraftType ac)
	{
		if (this.activeBallCount == this.balls.length)
		{
			this.balls = (Ball[]) ArrayUtil.grow(this.balls);
		}
		// A Ball already in the slot is reused; a new one is made only when the slot is empty.
		if (this.balls[this.activeBallCount] == null)
		{
			this.balls[this.activeBallCount] = new Ball();
		}
		final Ball ball = this.balls[this.activeBallCount++];
		if (game == null) { throw new IllegalArgumentException("g was null"); }
		if (ac == null) { throw new IllegalArgumentException("ac was null"); }

		ball.game = game;
		ball.world = game.getWorld();
		// Releases any behaviour left from the slot's earlier use before a new controller is
		// obtained for it.
		ball.release();
		ball.turnSpeed = ac.turnSpeed;

		ball.speed = .015f;

		ball.behaviour = BallPathController.obtain(ball.world.objectPool, ball);

		ball.paused = false;
		ball.active = false;
		ball.inAir = true;
		ball.expiryTime = -1;
		ball.lastTime = -1;
		ball.visible = true;		
		ball.toBeRemoved = false;

		ball.definition = ac;
		ball.color = ac.color;
		ball.radius = ac.radius;
		ball.radiusSquared = ball.radius * ball.radius;

		ball.padding = ac.padding;
		// maxSpeed 2 gives speed 0.03; it must be finite because setVelocityXY scales by it.
		ball.speed = ac.maxSpeed* .015f;
		if(Float.isInfinite(ball.speed) || Float.isNaN(ball.speed)) {
			throw new IllegalStateException(ball.speed + ", "+ac.maxSpeed);
		}

		//make sure starting zero degrees
		ball.position.setZero();
		// Velocity becomes (speed, 0), so the starting degrees come from the angle of a rightward
		// vector.
		ball.setVelocityXY(1, 0);
		ball.setDegrees(ball.velocity.angle());


		ball.warned = false;
		ball.needsReorder = false;
		ball.collidedThisStep=false;
		
		return ball;
	}

	public final void removeAllBalls()
	{
		for (int i = 0; i < this.activeBallCount; i++)
		{
			if (this.balls[i] != null)
			{
				this.balls[i].release();
			}
		}
        // The Ball objects stay in the array, so later spawns reuse them.
        this.activeBallCount=0;
	}

	public final void setCorner(final float cornerWidth, final float cornerHeight)
	{
		this.cornerWidth = cornerWidth;
		this.cornerHeight = cornerHeight;
	}
}
