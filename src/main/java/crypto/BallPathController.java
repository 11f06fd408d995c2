/*
 * Moves a ball along a drawn Bezier path, snaps that path onto the straight segments and curved
 * paths of the world, and turns the ball toward its direction of travel. Touch strokes enter
 * through moveTo, which splits long strokes and passes each point to trackPath. trackPath either
 * snaps to a target or hands the point to appendPoint, which prunes and smooths the path before
 * recordPoint stores it in bezierPath. Each frame, update advances the ball along bezierPath, or
 * straight with wall bounces when the path is empty, sends landing and path-end events, and
 * rotates the ball; updateTrail fills ballPool with predicted snapshots ahead of the ball. obtain
 * must run before the other methods because it binds ball, context and bezierPath and calls reset,
 * and the static Vector2 temporaries are shared by every instance, so calls on different
 * controllers must not overlap.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

/**
 * Moves a ball along the path drawn for it and snaps that path to the straight segments and curved paths of the world.
 */
public class BallPathController extends AbstractBallBehaviour {
    /**
     * Scale factor for the pixel constants below: DeviceConfig.density() times gameWidth divided
     * by baseSize; the radius constants multiply by it and the minimum sizes divide by it.
     */
    private static final float							density											= DeviceConfig.density() * GLRegistry.glSettings.gameWidth / GLRegistry.glSettings.baseSize;

    /**
     * With density 1 this is round(6) = 6; with density 2 it is round(3) = 3, which the floor of 3
     * keeps.
     */
    public static final int								minCornerRadius									= Math.max(Math.round(6 / density), 3);
    /**
     * With density 1 this is 4; with density 4 round(1) = 1 is raised to the floor of 2.
     */
    public static final int								minPathStep										= Math.max(Math.round(4 / density), 2);

    // longer strokes are split into intermediate points of at most this length
    static final int									MAX_SNAP_DISTANCE								= (int) (90f * density);
    /**
     * Kept squared so it can be compared with distanceSq without a square root; with density 1 it
     * is 3600. appendPoint and smoothPath treat points within it as close enough to merge on a
     * small turn.
     */
    static final float									CONTACT_RADIUS_SQUARED							= (float) Math.pow(60f * density, 2);
    /**
     * In smoothPath, a moved point closer than this to the previous point moves smoothIndex up to
     * that corner.
     */
    private static final float							HIT_RADIUS_SQUARED								= (float) Math.pow(40f * density, 2);
    /**
     * Points closer than this are merged whatever the turn angle, in both appendPoint and
     * smoothPath.
     */
    private static final float							NEAR_RADIUS_SQUARED								= (float) Math.pow(20f * density, 2);
    /**
     * Truncated to int after squaring; the snap distance for pads and curve starts in trackPath,
     * 900 with density 1.
     */
    public static final int								CORNER_RADIUS_SQUARED							= (int) Math.pow(30f * density, 2);
    /**
     * In trackPath, path end points within this of a curve start are always removed before the
     * snap.
     */
    public static final int								CLOSE_RADIUS_SQUARED							= (int) Math.pow(15f * density, 2);
    /**
     * Path end points between CLOSE and FAR of the curve start are removed only when their heading
     * is within 75 degrees of the curve's angle.
     */
    public static final int								FAR_RADIUS_SQUARED								= (int) Math.pow(42f * density, 2);
    /**
     * Scales with gameWidth / 320 rather than density; with gameWidth 640 it is 14 squared, 196.
     * Both update and updateTrail compare the distance from the ball to a curved path's start-end
     * line against it.
     */
    private static final float							TRACK_DISTANCE_SQUARED							= (float) Math.pow(7f * GLRegistry.glSettings.gameWidth / 320f, 2);

    /**
     * Start-to-end direction of the curved path last snapped to, or zero; after arrival it
     * replaces the direction of the final advance step.
     */
    private final Vector2								anchor											= new Vector2();

    // shared temporaries
    private final Vector2								tmpAim											= new Vector2();										// this aircraft's locked aim
    /**
     * Holds a copy of the path end in appendPoint, so it does not change while end points are
     * removed.
     */
    private static final Vector2						lastPoint										= new Vector2();										// end point of the path
    /**
     * Start of the stroke in moveTo: the ball's truncated position when the path is empty,
     * otherwise the path's end point.
     */
    private static final Vector2						pathEnd									    	= new Vector2();
    private static final Vector2						touchPoint										= new Vector2();										// point of last touch event
    /**
     * Intermediate point that moveTo builds for each piece of a long stroke.
     */
    private static final Vector2						segmentStep										= new Vector2();
    /**
     * Vector from the stroke start to the touch, shortened to the length of one piece.
     */
    private static final Vector2						segmentDir										= new Vector2();
    /**
     * Moved middle point that smoothPath computes and passes to insertPoint.
     */
    private static final Vector2						smoothPoint										= new Vector2();
    /**
     * Predicted position and unit direction when the ball moves without a path; written into the
     * ball by moveTo.
     */
    private static final Vector2						ballPos											= new Vector2();
    private static final Vector2						ballVel											= new Vector2();
    /**
     * Incoming and outgoing directions at a corner; their dot product over the product of their
     * lengths is the cosine of the turn.
     */
    private static final Vector2						toPrev											= new Vector2();
    private static final Vector2						toNext											= new Vector2();
    /**
     * Set by obtain and passed to the landing and path-end events.
     */
    private ObjectPool									context;
    /**
     * Set by stop, cleared by moveTo and reset; update returns right after its null checks while
     * it is true.
     */
    private boolean										finished;
    /**
     * Once set in update, the ball's velocity is forced to tmpAim every frame until reset clears
     * it.
     */
    private boolean										aimLocked;
    /**
     * Position and tangent written by advanceAlong each frame.
     */
    private final Vector2								nextPos											= new Vector2();
    private final Vector2								nextVel											= new Vector2();
    /**
     * First corner index smoothPath rechecks, so earlier corners are not revisited on each new
     * point; reset sets it to 0.
     */
    private int									        smoothIndex;
    protected Ball									    ball;

    /**
     * Path index of the snapped target's first point, -1 after reset; for a curved path, arrival
     * is only tested once the cursor reaches it.
     */
    public int                                      targetIndex;
    public boolean                                  pathStarted;
    /**
     * Set by recordPoint when the final point is stored; trackPath then ignores any further input
     * until reset.
     */
    public boolean                                  pathFinished;
    public Segment                                  target;
    public boolean                                  arrived;
    public PathLine                                 listener;
    public BezierDrawable                           bezierPath;

    /**
     * Time between trail snapshots, and the unit that updateTrail rounds the clock up to.
     */
    private static int                              frameStep                                      = 300;
    /** Points a path line is drawn with between two path points; fewer on the low-detail setting. */
    public static final int                         defaultSubdivisions                            = 10;
    public static final int                         alternateSubdivisions                          = 5;
    public PointList                                ballImage                                      = null;
    public PointList                                shadowImage                                    = null;
    public PointList                                trailImage                                     = null;
    public PointList                                bounceImage                                    = null;
    public PointList                                aimImage                                       = null;
    public PointList                                goalImage                                      = null;
    /**
     * Ring of at most 20 predicted snapshots; cleared on a wall bounce, a new stroke or reset,
     * because the predictions no longer hold.
     */
    public RingPool<BallSnapshot>                ballPool                                     	= new RingPool<BallSnapshot>(20, BallSnapshot.class);

    public BallPathController(ObjectPool context) {
        super(context);
    }

    /**
     * Steps run in a fixed order each frame: arrival check, movement, aim lock, then rotation, and
     * the rotation step may return early. The checks for a missing ball, game or bezierPath throw
     * before the finished check returns.
     */
    public final void update(float dt) {
        Ball ball = this.ball;
        if (ball == null)
			throw new IllegalStateException("ball was null");
        ObjectPool context = this.context;
        GameScreen game = ball.game;
        if (game == null) {
            throw new IllegalStateException("ball.game was null");
        }

        BezierDrawable fullPath = this.bezierPath;
		if (fullPath == null) {
			throw new IllegalStateException("bezierPath was null");
		}
		if (finished) {
            return;
        }
		// Arrival is tested only while a target exists and has not yet been reached.
		if (target != null && !arrived) {
            boolean hasArrived = false;
            if (target instanceof StraightSegment) {
                StraightSegment segment = (StraightSegment) target;
                hasArrived = isWithinRange(ball, ball.position, segment);
			} else {
                // A curved path counts as reached when the path cursor has passed targetIndex, the
                // ball is close to the curve's start-end line, and its heading is within 10
                // degrees of the curve's angle.
                if(fullPath.cursor.position >= targetIndex) {
                    CurvedPath target2 = (CurvedPath) target;
                    int ballX = (int) ball.position.x;
                    int ballY = (int) ball.position.y;
                    float curveDistance = GeomUtil.pointToSegmentDistance(target2.startX, target2.startY, target2.endX, target2.endY, ballX, ballY);
                    if (curveDistance < TRACK_DISTANCE_SQUARED) {
                        float ballRad = 10;
                        // 57.29578 converts radians to degrees; an angle of 1.5708 radians gives
                        // 90, so the accepted heading is 80 to 100.
                        float angle = 57.29578f * target2.angleRadians;
                        hasArrived = GeomUtil.isAngleInRange(angle - ballRad, ball.degrees, angle + ballRad);
                    }
                }
			}
			if (hasArrived) {
                // If the game rejects the landing, reset drops the target and the whole path.
                if (game.handleEvent(LandingEvent.obtain(context, ball, target))) {
					arrived = true;
                    // Once landed, the secondary buffer is released and, if still present,
                    // recycled and unset.
                    fullPath.releaseSecondaryBuffer();
                    if (fullPath.secondaryBuffer != null) {
                        BezierBufferPool.recycle(fullPath.secondaryBuffer);
                        fullPath.secondaryBuffer = null;
                    }
                } else
					reset();
			}
		}
		// Without a path the ball keeps going straight, except once it has arrived on a straight
		// segment, where it is not moved.
		if (fullPath.isEmpty()) {
            if (!arrived || !(target instanceof StraightSegment)) {
                // The walls are tested against the ball's edge, so the radius is added to or
                // subtracted from the position.
                float dist = ball.radius;
                // keep moving straight on without a path
                Vector2 pos = ballPos;
                Vector2 vel = ballVel;
                pos.set(ball.position);
                vel.set(ball.velocity);
                // After normalizing, the step length is speed * dt whatever the ball's speed
                // was.
                vel.normalize();
                // bounce off walls even if no path
                pos.addScaled(ball.speed * dt, vel);
                BallWorld w = ball.world;
                final float worldWidth = w.width;
                final float worldHeight = w.height;
                final boolean adjust;
                {
                    // adjust is true when the ball overlaps the band cornerWidth wide at the x-max edge
                    // on the y side below cornerHeight. The ball then reflects as if off both the x-max
                    // and y-min walls.
                    float tmp = worldWidth - w.cornerWidth;
                    // Example: width 480, cornerWidth 60 and a ball of radius 10 at x 430 give 440
                    // > 420; with cornerHeight 50 and y 40, 30 < 50, so adjust is true.
                    adjust = (tmp < pos.x + dist && w.cornerHeight > pos.y - dist);
                }
                // Each reflection flips only when moving toward that wall, so a ball already past
                // an edge is not flipped back and forth every frame; the trail is cleared because
                // its predictions no longer hold.
                if (pos.x - dist < 0 && vel.x < 0) {
                    vel.x *= -1;
                    ballPool.clear();
                }
                if ((pos.x + dist > worldWidth || adjust) && vel.x > 0) {
                    vel.x *= -1;
                    ballPool.clear();
                }
                if ((pos.y - dist < 0 || adjust) && vel.y < 0) {
                    vel.y *= -1;
                    ballPool.clear();
                }
                if (pos.y + dist > worldHeight && vel.y > 0) {
                    vel.y *= -1;
                    ballPool.clear();
                }
                // The ball gets the stepped position and the possibly reflected unit direction.
                ball.moveTo(pos, vel);
            }
		} else {
			// follow the drawn path
			float frameSpeed = ball.speed * dt;

            // Moves the path cursor frameSpeed along the path and writes the new position and
            // tangent.
            fullPath.advanceAlong(frameSpeed, nextPos, nextVel);
            // After landing, once the path is used up, the curve's start-to-end direction replaces
            // the final tangent when a curve was snapped.
            if (arrived && fullPath.isEmpty() && !anchor.equals(Vector2.ZERO)) {
                nextVel.set(anchor);
            }
            // A zero tangent would leave no heading, so only the position is updated then.
            if (!nextVel.equals(Vector2.ZERO)) {
                ball.moveTo(nextPos, nextVel);
            } else {
                ball.position.set(nextPos);
            }
            // Once the path is used up after landing, a path end event is sent and stop() makes later
            // updates return early.
            if (fullPath.isEmpty() && arrived) {
                // null checks to verify java semantics
                try {
                    if (ball == null)
                        throw new IllegalStateException("ball was null - illegal java semantics, final method var has been modified");
	                if (game == null)
						throw new IllegalStateException("ball.game was null - illegal java semantics, final method var has been modified");
	                game.handleEvent(PathEndEvent.obtain(context, ball, target));
                } catch (NullPointerException e) {
					throw new RuntimeException("something was null", e);
				}
                // stop resets the path and sets finished, so later updates return early.
                stop();
            }

		}
		// Only large aircraft heading for a straight segment lock their aim: the lock happens once
		// the remaining travel time is no more than the time needed to turn onto the segment's
		// heading.
		if (!aimLocked && target instanceof StraightSegment && ball.definition instanceof LargeAircraftType) {
			StraightSegment segment = (StraightSegment) target;
			AircraftType large = ball.definition;
			float distance = GeomUtil.distance(ball.position.x, ball.position.y, segment.x, segment.y);
			// The padding is truncated to int before being stored as a float.
			float padding = (int) (ball.padding * 1.5f);
			distance -= padding;

			// The difference from large.pathHeading is folded into 0..90, because either direction along
			// the line is accepted. For example, 170 and 10 give 160, then 200, min 160,
			// 180-160=20, so turnDegrees is 20.
			float deltaDegrees1 = Math.abs(((int) ball.degrees - large.pathHeading));
			float deltaDegrees2 = 360 - deltaDegrees1;
			float deltaDegrees = Math.min(deltaDegrees1, deltaDegrees2);
			float deltaDegrees3 = 180 - deltaDegrees;
			float turnDegrees = Math.min(deltaDegrees, deltaDegrees3);

			// This is the remaining distance, less the padding, divided by the speed.
			float timeToTarget = distance / ball.speed; // how long it takes to reach the target
			// Uses the same 0.04 factor as the per-frame turn below, so both times are in the same
			// units. Example: turnSpeed 100 gives 4 degrees per unit; 20 degrees takes 5, and 50
			// left at speed 20 takes 2.5, so the aim locks.
			float turnRate = ball.turnSpeed * 0.04f;
			float timeToTurn = turnDegrees / turnRate;
			if (timeToTarget <= timeToTurn) {
				aimLocked = true;
				tmpAim.set(large.pathDirection);
				// When the folded turn is smaller than the direct difference, the opposite heading
				// is nearer; in the 170 and 10 example, 20 < 160, so the aim is reversed.
				if (turnDegrees < deltaDegrees) {
					tmpAim.set(-tmpAim.getX(), -tmpAim.getY());
				}
			}
        }
		if(aimLocked) {
			ball.setVelocity(tmpAim);
		}
		// The ball's heading turns toward the velocity's angle by at most dtu degrees per frame.
		float d = ball.degrees;
		float targetAngle = ball.velocity.angle(); // rotate ball itself
		if (d != targetAngle) {
			if (Log2.verbose && ball.definition.turnSpeed < 10) {
				Float.valueOf(targetAngle);
				Float.valueOf(ball.degrees);
				Float.valueOf(targetAngle - ball.degrees);
				Float.valueOf(ball.velocity.x);
				Float.valueOf(ball.velocity.y);
				Float.valueOf(GeomUtil.angle(0, 0, ball.velocity.x, ball.velocity.y) * 57.29578f);
            }
			float dtu = ball.turnSpeed * dt * 0.04f;
			// A step of 180 degrees or more can reach any heading, so the heading is set directly.
			if (dtu >= 180) { // snap to position
                ball.setDegrees(targetAngle);
            } else {
                // Within min(dtu, 2) degrees of the target the heading snaps only if ball.selected
                // matches the side it lies on, that is the side the last turn came from.
                float minTurn = Math.min(dtu, 2f);
                boolean a = GeomUtil.isAngleInRange(targetAngle - minTurn, ball.degrees, targetAngle + minTurn);
				if (a) {
                    boolean b = GeomUtil.isAngleInRange(targetAngle - minTurn, ball.degrees, targetAngle);
                    if (ball.selected == b) {
                        ball.setDegrees(targetAngle);
                    }
                } else {
                    // Picks the shorter way round: a heading from the target to target + 180 turns
                    // negative, any other positive.
                    a = GeomUtil.isAngleInRange(targetAngle, ball.degrees, targetAngle + 180f);
                    if (a) {// turn towards negative angles
                        ball.selected = false;
                        ball.setDegrees(ball.degrees - dtu);
                        // Keeps the heading within -180 to 180.
                        if (ball.degrees <= -180)
                            ball.setDegrees(ball.degrees + 360);
                        // if overshoot force there
                        if (!GeomUtil.isAngleInRange(targetAngle, ball.degrees, targetAngle + 180f)) {
                            if (DebugFlags.enabled && !GeomUtil.isAngleInRange(targetAngle - dtu, ball.degrees, targetAngle)) {
                                new StringBuilder("d=").append(ball.degrees).append(", dt=").append(targetAngle).append(", dtu=").append(dtu);
                            }
                            ball.setDegrees(targetAngle);
                        }
                    } else {// turn towards positive angles
                        ball.selected = true;
                        ball.setDegrees(ball.degrees + dtu);
                        if (ball.degrees > 180)
                            ball.setDegrees(ball.degrees - 360);
                        // If the heading is not yet within target to target + 180 it has not
                        // passed the target, so update ends here; otherwise it overshot and is set
                        // to the target.
                        a = GeomUtil.isAngleInRange(targetAngle, ball.degrees, targetAngle + 180f);
						if (!a) {
                            return;
                        }
                        if (DebugFlags.enabled) {
                            boolean b = GeomUtil.isAngleInRange(targetAngle, ball.degrees, targetAngle + dtu);
                            if(!b) {
                                new StringBuilder("d=").append(ball.degrees).append(", dt=").append(targetAngle).append(", dtu=").append(dtu);
                            }
                        }
                        ball.setDegrees(targetAngle);
                    }
				}
			}
		}
	}

    /**
     * The padding is 1.5 * the ball's padding truncated to int; padding 10 gives 15, so the squared limit
     * is 225.
     */
    private static boolean isWithinRange(Ball ball, Vector2 position, StraightSegment segment) {
        int padding = (int) (ball.padding * 1.5f);
        float distanceSq = position.distanceSq(segment.point);
        return distanceSq <= padding * padding;
    }

    /**
     * Loads a ready-made point list through recordPoint only, with no snapping, pruning or
     * smoothing, and marks the last point final. Nothing happens for an empty array or when the
     * path has no room for all points plus one. The ball's turn speed is halved while following
     * it.
     */
    public final void setPath(Vector2[] path) {
		if (path.length <= 0)
			return;
		if (bezierPath.getRemainingCapacity() < path.length + 1)
			return;
		pathStarted = true;
		Ball ball = this.ball;
		ball.turnSpeed = ball.definition.turnSpeed / 2f;
		Ball.warmUp();
		for (int i = 0; i < path.length;) {
            // i is incremented before the comparison, so for length 3 the points at 0 and 1 are
            // not final and the one at 2 is.
            boolean isFinal = ++i == path.length;
            recordPoint(path[i-1], isFinal);
        }
	}

    /**
     * Trail times are rounded up to a multiple of frameStep that is always past the clock. Example
     * with frameStep 300: time 450 gives (749 / 300) = 2, so 600; time 600 also gives 600, which
     * equals the time, so 900.
     */
    public final void updateTrail() {
        final Ball ball = this.ball;
        final float speed = ball.speed;
        final float ballTime = GLRegistry.clock.time;
		final int trailSegments = frameStep * (int) ((frameStep + ballTime - 1) / frameStep);
        final int frameSize =  trailSegments != (int) ballTime ? trailSegments : trailSegments + frameStep;

        // clear points out of range
        while (!ballPool.isEmpty()) {
            BallSnapshot item = (BallSnapshot) ballPool.items[ballPool.readIndex];
            boolean isOutOfRange = item.time < frameSize;
            if(isOutOfRange) {
                RingPool<BallSnapshot> pool = ballPool;
                pool.readIndex++;
                if (pool.readIndex == pool.items.length) {
                    pool.readIndex = 0;
                }
            } else {
                break;
            }
        }

        // first point ahead of the ball
        if(ballPool.isEmpty()) {
            // The first snapshot is projected from the ball's current state over the distance
            // (frameSize - time) * speed.
            BallSnapshot ballDesc = ballPool.obtain();
            BezierDrawable bezierPath = this.bezierPath;
            Vector2 currentPosition = ball.position;
            Vector2 currentVelocity = ball.velocity;
            ballDesc.cursor.copyFrom(bezierPath.cursor);
            bezierPath.refineStep((frameSize - ballTime) * speed, ballDesc.cursor, currentPosition, ballDesc.position, currentVelocity,  ballDesc.tangent);
            ballDesc.time = frameSize;
        }
        // Each further snapshot lies frameStep * speed ahead and is stamped frameStep later.
        // Filling stops when the pool is full or a predicted point reaches the target.
        while(!ballPool.isFull()) {
            // stop once the trail reaches the target
            BallSnapshot lastPointInPool = ballPool.peek(ballPool.size() - 1);
            Vector2 curPos = lastPointInPool.position;
			boolean breakCycle = false;
			if(target instanceof StraightSegment) {
                breakCycle = isWithinRange(ball, curPos, (StraightSegment) target);
            } else if(target instanceof CurvedPath) {
                // Same curved-path arrival test as in update, applied to the predicted point and
                // its tangent.
                if((int) lastPointInPool.cursor.position >= targetIndex) {
                    CurvedPath target2 = (CurvedPath) target;
                    int ballX = (int) curPos.x;
                    int ballY = (int) curPos.y;
                    float curveDistance = GeomUtil.pointToSegmentDistance(target2.startX, target2.startY, target2.endX, target2.endY, ballX, ballY);
                    if (curveDistance < TRACK_DISTANCE_SQUARED) {
                        float ballRad = 10;
                        float curveDegrees = 57.29578f * target2.angleRadians;
                        breakCycle = GeomUtil.isAngleInRange(curveDegrees - ballRad, lastPointInPool.tangent.angle(), curveDegrees + ballRad);
                    }
                }
            }
			if(breakCycle) {
                break;
            }

            BallSnapshot newPoint = ballPool.obtain();
            BezierDrawable bezierPath = this.bezierPath;
            // Each snapshot lies one frameStep of travel past the previous one.
            float stepDistance = frameStep * speed;
            newPoint.cursor.copyFrom(lastPointInPool.cursor);
            bezierPath.refineStep(stepDistance, newPoint.cursor, lastPointInPool.position, newPoint.position, lastPointInPool.tangent, newPoint.tangent);
            newPoint.time = lastPointInPool.time + frameStep;
        }
	}

	public final void stop() {
		bezierPath.reset();
        finished = true;
	}

    /**
     * Entry point for a touch stroke; clears the trail and the finished flag so a stopped
     * controller accepts a new path. On an empty path, a touch exactly at the ball's truncated
     * position is ignored.
     */
    public final void moveTo(BallWorld w, float x, float y, boolean clear) {
        this.ballPool.clear();
        this.finished = false;
        Vector2 touchPoint = BallPathController.touchPoint;
        touchPoint.set(x, y);

        Vector2 last = pathEnd;
        final BezierDrawable bezierPath = this.bezierPath;
        if (bezierPath.isEmpty()) {
			last.set((int) ball.position.x, (int) ball.position.y);
            if (last.equals(touchPoint))
				return;
        } else {
			last.set(bezierPath.getEndPoint());
        }
		float dist = touchPoint.distance(last);

		if (dist > MAX_SNAP_DISTANCE) { // insert intermediary points
            // Example with MAX_SNAP_DISTANCE 90: a 200-long stroke gives ceil(2.22) = 3 pieces of
            // 66.7, adding points at 66.7 and 133.3 before the touch point. The clamp caps the
            // count at 10 pieces for strokes over 900.
            int total = (int) Math.ceil(dist / MAX_SNAP_DISTANCE);
            total = MathUtil.clamp(total, 1, 10);
            float iterations = dist / total;
            Vector2 tp = segmentStep;
            Vector2 dir = segmentDir;
            dir.set(touchPoint);
			// dir becomes the vector from the stroke start to the touch point.
			dir.set(dir.getX() - last.getX(), dir.getY() - last.getY());
            if (DebugFlags.enabled && !Float.isInfinite(dir.getX()) && !Float.isNaN(dir.getX()) && !Float.isInfinite(dir.getY())) {
                Float.isNaN(dir.getY());
            }
            dir.setLength(iterations);
            for (int i = 1; i < total; i++) { // skip first (last point already added)
                tp.set(last);
				tp.addScaled(i, dir);
                trackPath(w, tp, false);
            }
        }
		// Only the touch point itself carries the caller's clear flag.
		trackPath(w, touchPoint, clear);
    }

    /**
     * Adds a point to the path, snapping the path to a straight segment or a curved path when the new stroke reaches one.
     * @param clear whether the point ends the path
     */
	private void trackPath(BallWorld w, Vector2 current, boolean clear) {
        // After the final point has been stored, further input is ignored.
        if (pathFinished)
			return;
        final boolean timing = Log2.timing;
        if (timing) {
            System.nanoTime();
        }
        Vector2 lastPoint;
        final float cx;
        final float cy;
        final boolean initialPoint;

        final BezierDrawable bezierPath = this.bezierPath;
        // On an empty path the stroke starts at the ball's truncated position; a touch exactly
        // there adds nothing.
        if (bezierPath.isEmpty()) {
            cx = (int) ball.position.x;
            cy = (int) ball.position.y;
            initialPoint = current.x == cx && current.y == cy;
		} else {
            lastPoint = bezierPath.getEndPoint();
            cx = lastPoint.x;
            cy = lastPoint.y;
            initialPoint = false;
        }

        boolean targetReached = false;
		if (!initialPoint) {
			Ball ball = this.ball;
            float sx = current.x;
            float sy = current.y;
            TargetFilter filter;
			int color;
			AircraftType definition;
			// Pads are tried in order; the first that accepts the ball's definition and is close
			// enough wins.
			for (int padIndex = 0; padIndex < w.landingPadCount; padIndex++) {
                StraightSegment segment = w.landingPads[padIndex];
				filter = segment.filter;
				definition = ball.definition;
				color = ball.color;
				if (!filter.accepts(definition)) {
                    continue;
                }

                float dist = GeomUtil.pointToSegmentDistance(cx, cy, sx, sy, segment.x, segment.y);
				if (dist < CORNER_RADIUS_SQUARED) {
					float ballDistanceSq = GeomUtil.distanceSquared((int) ball.position.x, (int) ball.position.y, (int) segment.x, (int) segment.y);
					// The stroke must pass the pad more closely than this squared distance of the
					// ball to the pad before the path snaps.
					if (dist < ballDistanceSq) {
						targetReached = true;
                        // Passing true ends the path at the pad's point.
                        targetIndex = appendPoint(segment.point, true);
                        w.game.handleEvent(PathSnapEvent.obtain(w.objectPool, segment, ball));
                        target = segment;
						break;
                    }
                }
            }

			if (!targetReached) {
				// A curve needs room for its start, middle and end points.
				if (bezierPath.getRemainingCapacity() > 2) {
                    sx = current.x;
                    sy = current.y;

					for (int runwayIndex = 0; runwayIndex < w.runwayCount; runwayIndex++) {
                        final CurvedPath cp = w.runways[runwayIndex];
						filter = cp.filter;
						definition = ball.definition;
						color = ball.color;
						if (!filter.accepts(definition)) {
                            continue;
                        }
						// snap if the stroke passes the start of the curve in roughly its direction
						float dist = GeomUtil.segmentDistance(cx, cy, sx, sy, cp.startX, cp.startY, cp.control1X, cp.control1Y);
						if (dist < CORNER_RADIUS_SQUARED) {
							float angle1 = GeomUtil.angle(cx, cy, sx, sy) * 57.29578f;
                            // The stroke's heading must be within 30 degrees of the curve's angle.
                            if (GeomUtil.isAngleInRange(cp.angleDegrees - 30f, angle1, cp.angleDegrees + 30f)) {
								float startAngle = cp.angleDegrees;
								boolean pathClearOfCurve = true;
								// For a filter that is not open, a ball already near the curve
								// start with no path point near it stops the runway search, and
								// the point is added as a plain path point.
								if (!cp.filter.isOpen()) {
                                    float dist1 = GeomUtil.pointToSegmentDistance(cp.startX, cp.startY, cp.control1X, cp.control1Y, (int) ball.position.x, (int) ball.position.y);
                                    if (dist1 < CORNER_RADIUS_SQUARED) {
                                        // ball is already near the curve: give up unless some path point is near it too
										for (int i = 0; i < bezierPath.getSegmentCount(); i++) {
                                            Vector2 tp = bezierPath.getNextPoint(i);
											boolean nearCurve = GeomUtil.isNearCurve(tp.x, tp.y, cp.startX, cp.startY, cp.control1X, cp.control1Y);
											pathClearOfCurve = pathClearOfCurve && !nearCurve;
                                        }
										if (pathClearOfCurve) {
                                            break;
                                        }
                                    }
                                }
								// Before snapping, path points that lead into the curve start are
								// trimmed so the path joins the curve cleanly.
								if (!bezierPath.isEmpty()) {
									// drop the last point if the last path segment crosses the curve
                                    if (!bezierPath.isEmpty()) {
                                        Vector2 pathEnd = bezierPath.getEndPoint();
                                        Vector2 last0 = bezierPath.getLastPoint();
										if (GeomUtil.crossesCurve(last0.x, last0.y, pathEnd.x, pathEnd.y, cp.startX, cp.startY, cp.control1X, cp.control1Y)) {
                                            bezierPath.removeEndPoint();
                                        }
                                    }

									while (!bezierPath.isEmpty()) {
                                        Vector2 p2 = bezierPath.getEndPoint();
                                        // if near start of this segment then remove it
										float dist0 = GeomUtil.pointToSegmentDistance(cp.startX, cp.startY, cp.control1X, cp.control1Y, p2.x, p2.y);
										// With density 1 this removes ends within 225 and tests
										// ends within 1764 for heading.
										if (dist0 < CLOSE_RADIUS_SQUARED) {
                                            bezierPath.removeEndPoint();
										} else if (dist0 < FAR_RADIUS_SQUARED) {
                                            Vector2 lp2 = bezierPath.getLastPoint();
                                            float angle0 = GeomUtil.angle(lp2.x, lp2.y, p2.x, p2.y) * 57.29578f;
											if (GeomUtil.isAngleInRange(startAngle - 75, angle0, startAngle + 75)) {
                                                bezierPath.removeEndPoint();
                                            } else {
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                // After trimming, the curve's start, its second control point when
                                // room allows, and its end are added; the end is final, so the
                                // path ends with the curve.
                                targetReached = true;
                                // add start, middle and end of the curve
                                targetIndex = appendPoint(cp.start, false);
                                if (bezierPath.getRemainingCapacity() > 2) {
                                    recordPoint(cp.control2, false);
                                }
                                recordPoint(cp.end, true);
                                anchor.set(cp.endX - cp.startX, cp.endY - cp.startY);
                                w.game.handleEvent(PathSnapEvent.obtain(w.objectPool, cp, ball));
                                target = cp;
								break;
                            }
                        }
                    }
                }
            }
        }

        // When no target is snapped, the point is added as a plain path point.
        if (!targetReached) {
            appendPoint(current, clear);
        }
    }

    /**
     * Before adding, this may drop the current end point: when it is equal to the new point, when
     * getLastPoint() is within the near radius, or when the turn is small and close. It returns
     * recordPoint()'s last path index.
     */
    private int appendPoint(Vector2 current, boolean lastPoint) {
        if(Log2.verbose)
            new StringBuilder("Current ").append(current).append(",isFirstPoint=").append(bezierPath.isEmpty());
        if (!bezierPath.isEmpty()) {
            boolean okay = false;
            Vector2 end0 = BallPathController.lastPoint;
			end0.set(bezierPath.getEndPoint());
			if (current.equals(end0)) { // same as the end point: remove it, it is added again below
                bezierPath.removeEndPoint();
            } else {
                Vector2 last0 = bezierPath.getLastPoint();
				float lastDistance = last0.distanceSq(current);
				if (lastDistance < NEAR_RADIUS_SQUARED) {
                    bezierPath.removeEndPoint(); // delete previous one and add this point
                } else {
					float endDistance = end0.distanceSq(current);
					// contact is true when the new point is far from the end; only a close end can
					// be dropped on a small turn.
					boolean contact = endDistance > CONTACT_RADIUS_SQUARED;
					if (!contact) {
						toPrev.setDifference(last0, end0);
						toNext.setDifference(end0, current);
						// Cosine of the turn at the end point: a straight continuation gives 1,
						// acos 0, a small turn. A zero-length leg gives NaN, which also counts as
						// small.
						float dot = toPrev.dot(toNext) / (toPrev.length() * toNext.length());
                        if(DebugFlags.enabled)
                            end0.equals(last0);
                        if(DebugFlags.enabled)
                            current.equals(end0);
                        if(DebugFlags.enabled)
                            Float.isNaN(dot);
                        if (isSmallTurn(dot) || Float.isNaN(dot)) {
							// Even then the end is dropped only if the new point lies within
							// CONTACT of the point before it.
							okay = lastDistance < CONTACT_RADIUS_SQUARED;
                        }
                        if (okay) {
                            bezierPath.removeEndPoint();
                        }
					}
                }
            }
        }
        // Smoothing runs before the new point is stored, so it only sees points already in the
        // path.
        smoothPath();
        return recordPoint(current, lastPoint);
    }

    /**
     * Scans each corner from max(1, smoothIndex) and, where a leg is very short or a small turn
     * has a leg under CONTACT, moves the middle point toward the far neighbour along the shorter
     * leg.
     */
    private void smoothPath() {
        final int numPoints = bezierPath.getSegmentCount() - 2;
        int start = Math.max(1, smoothIndex);
        for (int i = start; i < numPoints; i++) {
            final Vector2 prev = bezierPath.getNextPoint(i);
            final Vector2 curr = bezierPath.getNextPoint(i + 1);
            final Vector2 next = bezierPath.getNextPoint(i + 2);
			float shortestDist = Math.min(prev.distanceSq(curr), curr.distanceSq(next));

			toPrev.setDifference(prev, curr);
			toNext.setDifference(curr, next);
			float dot = toPrev.dot(toNext) / (toPrev.length() * toNext.length());
			boolean smallTurn = isSmallTurn(dot) || Float.isNaN(dot);
			if (shortestDist < NEAR_RADIUS_SQUARED || shortestDist < CONTACT_RADIUS_SQUARED && smallTurn) {
				// move the middle point
				float distToEnd = next.distance(prev);
				float distToEnd2 = distToEnd / 2f;
				final Vector2 tmp = smoothPoint;
				float distToCurrent = prev.distanceSq(curr);
				float distToNext = curr.distanceSq(next);
				// Example: prev (0,0), curr (10,0), next (100,0) give distToEnd 100, half 50,
				// shortest 10 and end next; ratio is 40 / 90 = 0.444, so the point becomes (50,0),
				// the midpoint.
				float shortest = distToCurrent <= distToNext ? (float) Math.sqrt(distToCurrent) : (float) Math.sqrt(distToNext);
				Vector2 end = distToCurrent <= distToNext ? next : prev;
                if (distToEnd2 > shortest) {
                    float ratio = (distToEnd2 - shortest) / (distToEnd - shortest);
                    tmp.setZero();
					tmp.addScaled(ratio, end);
                    tmp.addScaled(1 - ratio, curr);
                } else {
                    tmp.set(curr);
                }
                // The computed point goes in at index i + 1, the middle of the corner.
                bezierPath.insertPoint(i + 1, tmp);
                boolean isClose = tmp.distanceSq(prev) < HIT_RADIUS_SQUARED;
				if (isClose) {
					// Later calls resume at this corner instead of index 1.
					smoothIndex = i;
				}
			} else {
				smoothIndex = i;
			}
		}
	}

	/**
	 * The first point sets the path start to the ball's exact position before adding. A non-final
	 * point equal to the end is not added again, and the existing last index is returned.
	 */
	private int recordPoint(Vector2 current, boolean lastPoint) {
        if (bezierPath.isEmpty()) {
			bezierPath.setStart(ball.position.x, ball.position.y);
        } else {
            if (!lastPoint) {
                Vector2 endPoint = bezierPath.getEndPoint();
				if (current.equals(endPoint)) {
					return bezierPath.getLastIndex();
				}
            }
        }

        final int maxPoints = bezierPath.getRemainingCapacity();
        // The path also ends when only 2 slots remain, so those slots can hold the final point and
        // its added vector.
        boolean isEnd = lastPoint || maxPoints == 2;
        if (!isEnd) {
			bezierPath.addPoint(current);
        } else {
			bezierPath.addPoint(current);
			bezierPath.addPointVector(current);
            pathFinished = true;
        }
        return bezierPath.getLastIndex();
    }

	/**
	 * min clamps a dot pushed slightly above 1 by rounding, which would otherwise make acos return
	 * NaN.
	 */
	private static boolean isSmallTurn(float dot) {
        // the angle between the two directions, whose cosine dot is, within 22.5 degrees
        return MathUtil.inRange((float) Math.acos(Math.min(1f, dot)), -0.3926991f, 0.3926991f);
    }

	/**
	 * Clears all per-path state; obtain calls it, and update calls it when a landing is rejected.
	 */
	public final void reset() {
        aimLocked = false;
        target = null;
        pathStarted = false;
        targetIndex = -1;
        pathFinished = false;
        arrived = false;
        finished = false;
		if (listener != null) {
			listener.reset();
		}
		bezierPath.reset();
        anchor.setZero();
        smoothIndex = 0;
        ballPool.clear();
	}

	@Override
	public final void release() {
		BezierDrawable drawable = this.bezierPath;
        drawable.reset();
		Class name = drawable.getClass();
		TypedObjectPool objectPool = GLRegistry.poolRegistry.poolsByClass.get(name);
		objectPool.release(drawable);
        if(Log2.poolLogging) {
            new StringBuilder("Returned object of type: ").append(name.getName())
                    .append(" to pool. currently list length is: ").append(objectPool.pool.length).append(" and numobjects is: ")
                    .append(objectPool.checkedOut).append(" object returned was: ").append(drawable.toString());
        }
        this.bezierPath = null;
		super.release();
	}

    /**
     * Controllers come from the context's pool; a pooled instance keeps its bezierPath if it still
     * has one, and reset clears what the previous use left.
     */
    public static BallPathController obtain(ObjectPool context, Ball ball) {
        if (ball == null)
            throw new IllegalArgumentException("1");
        BallPathController path = (BallPathController) context.obtain(BallPathController.class);
        if (path.bezierPath == null) {
			path.bezierPath = BezierDrawable.obtain();
            if (path.bezierPath == null)
				throw new IllegalStateException("bezierPath was null after alloc");
		}
        path.ball = ball;
        path.context = context;
        path.reset();
		return path;
	}

    public final boolean hasTarget() {
        return target != null;
    }

    /**
     * Index 0 is the oldest snapshot still kept, size() - 1 the newest.
     */
    public final BallSnapshot getPoint(int index) {
        return ballPool.peek(index);
    }

    public final Ball getBall() {
		return ball;
	}
}
