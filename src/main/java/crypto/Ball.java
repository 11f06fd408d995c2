package crypto;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

/**
 * Holds various state information about a ball and does its collision detection.
 * 
 * never set degrees directly. use setdegrees() as there is a check for nan and infinity there which we most not miss.
 * 
 */
public final class Ball
{
	/**
	 * Scaled to screen width from 25 units at 320 wide, so a 640-wide screen gives 50. Computed
	 * once at class load, so GLRegistry.glSettings must be set before Ball is first used.
	 */
	public static final float baseRadius = 25.0f * GLRegistry.glSettings.gameWidth / 320.0f;
	
	public final Vector2 velocity;
	public final Vector2 position;

	public int color;
	public float degrees;
	public float radius;
	public boolean warned;
	public AircraftType definition;

	public final Vector2 tempVector;
	public BallPathController behaviour;

	public GameScreen game;
	public BallWorld world;
	/** True from spawning until the ball has entered the world area. */
	public boolean inAir;
	public double expiryTime;

	public double lastTime;

	/**
	 * Kept equal to radius * radius; spawnBall sets both together.
	 */
	public float radiusSquared;

	public final FadingSprite sprite;
	public float speed;
	public float turnSpeed;

	public boolean visible;

	public boolean selected;
	public boolean paused;

	public float padding;
	public boolean toBeRemoved;

	public boolean active;
	public boolean needsReorder;
	public final PointArray positionHistory;

	public boolean collidedThisStep; //a helper flag fo faster collision calculation
	public boolean held;

	/**
	 * Each instance loads the highlight texture and scales the sprite by the same width / 320
	 * factor as baseRadius.
	 */
	public Ball()
	{
		this.tempVector = new Vector2();
		this.velocity = new Vector2();
		this.position = new Vector2();

		// Five slots, written as a ring by BallWorld.update.
		this.positionHistory = new PointArray(5);
		this.sprite = new FadingSprite(null);
		this.sprite.image = GLRegistry.longLibrary.getTexture(R.raw.effect_fg_planehighlight_320);
		this.sprite.centered = true;
		this.sprite.scale = GLRegistry.glSettings.gameWidth / 320.0f;

		this.positionHistory.clear();
	}

	/**
	 * Only updates the trail while the ball is not marked for removal.
	 */
	private void stepBehaviour()
	{
        if(!this.toBeRemoved) {
            this.behaviour.updateTrail();
        }
	}

    public static void warmUp()
    {
    }

	/**
	 * Tests the ball against the area from x 0 (inclusive) to maximumX (exclusive) and from minimumY (inclusive) to
	 * maximumY (exclusive).
	 * 
	 * @param minimumY Specified area, inclusive.
	 * @param maximumX Specified area, exclusive.
	 * @param maximumY Specified area, exclusive.
	 * @return False if one collision region of the ball lies wholly inside the area, otherwise true.
	 */

	public final boolean isOutsideArea(final float minimumY, final float maximumX, final float maximumY)
	{
		//first perform the quick test within the bounds of the balls circular radius
		final float x = this.position.x;
		final float y = this.position.y;

		final float radius = this.radius;
		// Quick reject: if the bounding circle lies fully outside the area, no region can be
		// inside, so the answer is true.
		if (x + radius < 0 || x - radius >= maximumX || y + radius < minimumY
				|| y - radius >= maximumY)
		{
			return true;
		}

		//now checking the polygon collisions
		//transform all points first

		final float rotationAngleInRadians = -this.degrees * 0.017453292f;
		// The angle above is degrees times pi / 180, negated; 90 degrees gives about -1.5708.
		final float cosinus = (float) Math.cos(rotationAngleInRadians);
		final float sinus = (float) Math.sin(rotationAngleInRadians);

		for (final CollisionCircle[] region : this.definition.collisionRegions)
		{
			boolean regionInside = true;
			for (final CollisionCircle item : region)
			{
				// Rotates the point offset by the ball's heading. At 90 degrees, cos is 0 and sin
				// is -1, so offset (1, 0) lands at (x, y + 1).
				final float pointX = x + (item.offsetX * cosinus + item.offsetY * sinus);
				final float pointY = y + (-item.offsetX * sinus + item.offsetY * cosinus);
				final float pointRadius = item.radius;
				// A region counts as inside only if every point circle lies wholly within the
				// area.
				regionInside &= !(pointX + pointRadius < 0 || pointX - pointRadius >= maximumX || pointY + pointRadius < minimumY || pointY
						- pointRadius >= maximumY);
			}
			// The first region found wholly inside ends the search.
			if (regionInside)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests this ball against the map boundaries.
	 * 
	 * @return False if one collision region of the ball lies wholly inside the map, otherwise true.
	 */
	public final boolean isOutsideWorld()
	{
		// The world spans x from 0 to width and y from 0 to height.
		return isOutsideArea(0, this.world.width, this.world.height);
	}

	/**
	 * Moves the ball to the specified location, unless it is already there.
	 * 
	 * @param newPosition A vector containing the values the balls coordinates should be set to.
	 * @param direction The direction the ball's velocity is set to.
	 */
	public final void moveTo(final Vector2 newPosition, final Vector2 direction)
	{
		// An unchanged position leaves the velocity as it was.
		if (!newPosition.equals(this.position))
		{
			setVelocity(direction);
			this.position.set(newPosition);
		}
	}

	/**
	 * Sets this balls velocity from the direction of the given vector.
	 * 
	 * @param direction The direction the ball's velocity is set to.
	 */
	public final void setVelocity(final Vector2 direction)
	{
		setVelocityXY(direction.x, direction.y);
	}

	/**
	 * Sets the velocity to the specified values, scaled by {@link #speed}.
	 * 
	 * @param directionX X component velocity of this balls default vector.
	 * @param directionY Y component velocity of this balls default vector.
	 * @throws IllegalArgumentException If {@code directionY} and {@code directionX} are both zero.
	 */
	public final void setVelocityXY(final float directionX, final float directionY)
	{
		// Zero is rejected so the direction, and the heading spawnBall derives from it, stays
		// defined.
		if (directionX == 0 && directionY == 0) { throw new IllegalArgumentException("Zero speed not allowed"); }

		// The direction is kept and the length set to speed: (3, 4) with speed 0.03 gives (0.018, 0.024).
		this.velocity.set(directionX, directionY).setLength(this.speed);
	}

	/**
	 * Iterates over all balls in the game world and checks if there are potential collisions. Detected collisions are
	 * passed to the game's collision listener.
	 */
	final void resolveCollisions()
	{
		final Ball[] balls = this.world.balls;
		final CollisionListener collisionListener = this.game.getCollisionListener();

		// Only the first close ball found in this call sets this flag; later balls skip the near
		// check.
		this.collidedThisStep = false;

		// Only the first activeBallCount entries are live; later slots may hold pooled leftovers.
		final int ballCount = this.world.activeBallCount;
		for (int i = 0; i < ballCount; i++)
		{
			final Ball ball = balls[i];
			if (ball == this || !ball.active) continue;

			final float distance = this.position.distanceSquared(ball.position);
			// Holds the sum of both radii; it is squared where compared with the squared distance.
			final float radiusSum = this.radius + ball.radius;
			//possibly very fast checking first

			//very fast collision checking, only doing detailed if necessary

			if (!this.collidedThisStep)
			{
				// Adds baseRadius as a margin. Radii 10 and 10 with baseRadius 25 give 45,
				// compared against a squared distance of 2025.
				final float nearRadius = Ball.baseRadius + radiusSum;
				if (distance < nearRadius * nearRadius)
				{

					//not detailed collision, just checking if the middle points are close enough to be colliding
					if (this.world.hasTimeLimit)
					{
						// Trail points count as close within 16 plus the radii sum; a sum of 20
						// gives 36, squared 1296.
						final float maxTrailDistance = 16 + radiusSum;
						final float maxDistanceSquared = maxTrailDistance*maxTrailDistance;

						// Both trails are brought up to date before their points are compared.
						stepBehaviour();
						ball.stepBehaviour();

						// The shorter trail bounds the index, so getPoint is valid for both balls.
						final int pointCount = Math.min(this.behaviour.ballPool.size(), ball.behaviour.ballPool.size());

						boolean closeOnTrail = false;
						for (int a = 0; a < pointCount; a++)
						{
							final BallSnapshot frameA = this.behaviour.getPoint(a);
							final BallSnapshot frameB = ball.behaviour.getPoint(a);
							final float lDist = frameA.position.distanceSquared(frameB.position);
							closeOnTrail = lDist <= maxDistanceSquared ;
							if (closeOnTrail) break;
						}
						this.collidedThisStep = closeOnTrail;
					}
					else
					{
						// Without a time limit, nearness of the centres alone sets the flag.
						this.collidedThisStep = true;
					}
				}
			}

			// The precise test runs whenever the centres are within the radii sum, whatever
			// collidedThisStep holds.
			if (distance <= radiusSum * radiusSum)
				{
					// now do precise collision detection
					final Vector2 positionA = this.position;
					final float degreesA = this.degrees;
					final CollisionCircle[][] polyPlaneA = this.definition.collisionRegions;
					final Vector2 positionB = ball.position;
					final float degreesB = ball.degrees;
					final CollisionCircle[][] polyPlaneB = ball.definition.collisionRegions;

					final float rotationAngleA = -degreesA * 0.017453292f;
					final float cosinusA = (float) Math.cos(rotationAngleA);
					final float sinusA = (float) Math.sin(rotationAngleA);

					final float rotationAngleB = -degreesB * 0.017453292f;
					final float cosinusB = (float) Math.cos(rotationAngleB);
					final float sinusB = (float) Math.sin(rotationAngleB);
					boolean collisionDetected = false;

					// Stops at the first pair of regions found colliding.
					for (int planeX = 0; !collisionDetected && planeX < polyPlaneA.length; planeX++)
					{
						final CollisionCircle[] plane1 = polyPlaneA[planeX];
						for (int planeY = 0; !collisionDetected && planeY < polyPlaneB.length; planeY++)
						{

							final CollisionCircle[] plane2 = polyPlaneB[planeY];
							// A pair of regions counts only if every point of one overlaps every
							// point of the other.
							collisionDetected = true;
							for (int plane1Point = 0; plane1Point < plane1.length; plane1Point++)
							{
								final CollisionCircle point1 = plane1[plane1Point];

								for (int plane2Point = 0; plane2Point < plane2.length; plane2Point++)
								{
									final CollisionCircle point2 = plane2[plane2Point];

									final float x1 = positionA.x + (point1.offsetX * cosinusA + point1.offsetY * sinusA);
									final float y1 = positionA.y + (-point1.offsetX * sinusA + point1.offsetY * cosinusA);

									final float x2 = positionB.x + (point2.offsetX * cosinusB + point2.offsetY * sinusB);
									final float y2 = positionB.y + (-point2.offsetX * sinusB + point2.offsetY * cosinusB);

									final float xdiff = x2 - x1;
									final float ydiff = y2 - y1;
									final float totalRadius = point1.radius + point2.radius;
									// Compares against the squared radii sum.
									final boolean pointHit = xdiff * xdiff + ydiff * ydiff <= totalRadius * (point2.radius + point1.radius);
									collisionDetected = collisionDetected & pointHit;
								}
							}
						}
					}
					if (collisionDetected)
					{
						// Every active ball runs this loop, so one pair can be reported from each
						// side in the same update.
						collisionListener.onCollision(this, ball);
					}
				}
			}
		}

	/**
	 * Returns the behaviour to its pool and nulls it, so calling release again does nothing more
	 * to the behaviour.
	 */
	public final void release() {
		if(this.behaviour!=null) {
			this.behaviour.release();
			this.behaviour = null;
		}
		if(this.sprite!=null) {
			this.sprite.duration = Integer.MIN_VALUE;
		}
	}

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[x=")
                .append(this.position.x)
                .append(",y=")
                .append(this.position.y)
                .append(",color=")
                .append(this.color)
                .append(", airCraftDef=")
                .append(definition)
                .append(",")
                .append("]");
        return builder.toString();
    }


    /**
     * NaN and infinite values are reported and replaced by 0, so rotation math and the NaN check
     * in BallWorld.update never see them.
     */
    public final void setDegrees(float degreesTarget) 
    {
      if(Float.isNaN(degreesTarget)) 
      {
          ErrorReporter.report(new IllegalStateException("degreesbeing set to NaN, degreesTarget="+degreesTarget)); 
          this.degrees = 0f;
      } 
      else if(Float.isInfinite(degreesTarget)) 
      {
          ErrorReporter.report(new IllegalStateException("degrees being set to infinite, degreesTarget="+degreesTarget)); 
          this.degrees = 0f;
      } 
      else
      {
          this.degrees = degreesTarget;
      }
    }
}
