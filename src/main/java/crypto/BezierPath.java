/*
 * Holds a path as a chain of quadratic Bezier segments and walks it by straight-line distance. Two
 * parallel PointLists carry it: segment k runs from controlPoints[k] to controlPoints[k+1] and
 * bends toward pathPoints[k+1], while endPoint holds the newest point. advanceAlong moves the
 * public cursor from stepPoint, drops each finished segment from the front of both lists and tells
 * subclasses through onStep. refineStep moves a caller's cursor without removing anything and
 * extrapolates past the end. Both repeat stepAlongSegment, which searches one segment's t by
 * growing steps and then bisection. setStart must seed the lists before addPoint(float, float),
 * which reads the last control point.
 */
package crypto;

public class BezierPath {
    protected static final Vector2 sharedPoint = new Vector2();
    /**
     * Where the last advanceAlong ended. Each walk measures its distance from here, and the path
     * restarts here when removeEndPoint leaves one point or none.
     */
    private final Vector2 stepPoint;
    private final int capacity;
    public final PathCursor cursor;
    /**
     * Scratch cursor holding t inside one segment while the segment number is kept aside.
     */
    private final PathCursor tempCursor;
    protected final Vector2 endPoint;
    protected final PointList controlPoints;
    protected final PointList pathPoints;

    public BezierPath(final int capacity) {
        this.stepPoint = new Vector2();
        this.cursor = new PathCursor();
        this.endPoint = new Vector2();
        this.tempCursor = new PathCursor();
        this.controlPoints = new PointList(capacity);
        this.pathPoints = new PointList(capacity);
        this.capacity = capacity;
    }

    // Evaluates the quadratic Bezier at t into out and returns the squared distance from (fromX, fromY).
    private static float evalCurveDistanceSquared(final float startX, final float startY, final float controlX, final float controlY, final float endX, final float endY, final float t, final float fromX, final float fromY, final Vector2 out) {
        final float inverse = 1.0f - t;
        final float startWeight = inverse * inverse;
        final float controlWeight = 2.0f * t * inverse;
        final float endWeight = t * t;
        final float x = startWeight * startX + controlWeight * controlX + endWeight * endX;
        final float y = startWeight * startY + controlWeight * controlY + endWeight * endY;
        out.x = x;
        out.y = y;
        // The result is squared, so callers compare it against the squared distance and need no
        // square root per probe.
        return (y - fromY) * (y - fromY) + (x - fromX) * (x - fromX);
    }

    // Derivative of the quadratic Bezier at t.
    private static void evalDerivative(final Vector2 start, final Vector2 control, final Vector2 end, final float t, final Vector2 out) {
        final float startX = start.x;
        final float startY = start.y;
        final float controlX = control.x;
        final float controlY = control.y;
        final float endX = end.x;
        final float endY = end.y;
        // Derivative of (1-t)^2 P0 + 2t(1-t) P1 + t^2 P2. At t 1 this is 2*(end - control), the
        // direction refineStep uses to extrapolate past the path.
        final float startWeight = 2.0f * t - 2.0f;
        final float controlWeight = 2.0f - 4.0f * t;
        final float endWeight = 2.0f * t;
        out.x = startX * startWeight + controlX * controlWeight + endWeight * endX;
        out.y = startY * startWeight + controlWeight * controlY + endWeight * endY;
    }

    public final void advanceAlong(final float distance, final Vector2 target, final Vector2 tangent) {
        if (Log2.timingEnabled) {
            System.nanoTime();
        }
        // A third of the distance, so a walk of 6 units gives FloatUtil.approxEquals a tolerance
        // of 2.
        final float tolerance = distance / 3.0f;
        int segmentCompleted = 0;
        int loopCount = 0;
        float reached;
        while (true) {
            segmentCompleted = 0;
            // The cursor's integer part selects the segment through getAbsolute, and its fraction
            // goes to tempCursor as t.
            final int segment = (int) this.cursor.position;
            this.tempCursor.setFractional(this.cursor);
            final Vector2 start = this.controlPoints.getAbsolute(segment);
            final Vector2 control = this.pathPoints.getAbsolute(segment + 1);
            final Vector2 end = this.controlPoints.getAbsolute(segment + 1);
            final Vector2 stepPoint = this.stepPoint;
            final PathCursor tempCursor = this.tempCursor;
            final int nextLoopCount = loopCount + 1;
            // from is stepPoint on every pass. After crossing into the next segment, the search
            // still measures the straight-line distance from where this walk began.
            reached = stepAlongSegment(start, control, end, distance, stepPoint, tempCursor, target, tolerance, loopCount);
            evalDerivative(start, control, end, this.tempCursor.position, tangent);
            this.onStep(this.tempCursor.position);
            // stepAlongSegment sets t to exactly 1.0 when it lands on the segment end, so this
            // equality is how a finished segment is recognised.
            if (this.tempCursor.position == 1.0f) {
                this.pathPoints.removeFirst();
                this.controlPoints.removeFirst();
                segmentCompleted = 1;
            }
            // Adds the segment number back. A finished segment leaves position at segment+1.0, so
            // the next pass starts the following segment at t 0.
            this.cursor.setOffset(this.tempCursor, segment);
            // Continues to the next segment only after this pass finished its segment, while the
            // distance is still short and segments remain.
            if (FloatUtil.approxEquals(distance, reached, tolerance) || this.isEmpty() || segmentCompleted == 0) {
                break;
            }
            loopCount = nextLoopCount;
        }
        if (Log2.pathLoggingEnabled) {
            final StringBuilder sb = new StringBuilder("StepDistance accuracy ");
            sb.append(reached / distance * 100.0f);
            sb.append("%");
        }
        // The target becomes the origin of the next walk.
        this.stepPoint.set(target);
    }

    /**
     * Hook called after each pass with t inside the segment just searched. A value of 1.0 means
     * that segment is about to be removed.
     */
    protected void onStep(final float progress) {
    }

    /**
     * Unlike advanceAlong, this searches from the caller's from point, moves only pathCursor and
     * leaves both lists untouched. It returns the last reached distance, or 0 if it extrapolates
     * at once.
     */
    public final float refineStep(final float distance, final PathCursor pathCursor, final Vector2 from, final Vector2 target, final Vector2 fallbackTangent, final Vector2 tangent) {
        final float tolerance = distance / 3.0f;
        float reached = 0.0f;
        int loopCount = 0;
        while (true) {
            final int segment = (int) pathCursor.position;
            this.tempCursor.setFractional(pathCursor);
            if (segment + 1 >= this.controlPoints.endIndex) {
                // past the last segment: extrapolate along the end tangent
                int index;
                // Scans back from the last index over points equal to their predecessor, stopping
                // at the first that differs, or at 0.
                for (index = this.controlPoints.lastIndex(); index > 0 && this.controlPoints.get(index).equals(this.controlPoints.get(index - 1)); index--) {
                    // step back over segments of no length
                }
                // index reaches 0 only when there is a single control point or every control point
                // equals its predecessor. No segment then has a direction, so fallbackTangent is
                // used.
                if (index > 0) {
                    evalDerivative(this.controlPoints.get(index - 1), this.pathPoints.get(index), this.controlPoints.get(index), 1.0f, tangent);
                } else {
                    tangent.set(fallbackTangent);
                }
                tangent.normalize();
                // Example: from (0,0), distance 5 and tangent (3,4) normalise to (0.6,0.8) and
                // give target (3,4).
                target.set(from).addScaled(distance, tangent);
                return reached;
            }
            final Vector2 start = this.controlPoints.getAbsolute(segment);
            final Vector2 end = this.controlPoints.getAbsolute(segment + 1);
            final Vector2 control = this.pathPoints.getAbsolute(segment + 1);
            final PathCursor tempCursor = this.tempCursor;
            final int nextLoopCount = loopCount + 1;
            reached = stepAlongSegment(start, control, end, distance, from, tempCursor, target, tolerance, loopCount);
            evalDerivative(start, control, end, this.tempCursor.position, tangent);
            pathCursor.setOffset(this.tempCursor, segment);
            // Stops after 100 passes; each pass must finish a segment for the loop to continue.
            if (nextLoopCount == 100) {
                throw new IllegalStateException("Looks like infinite loop");
            }
            // Continues only when this pass finished its segment at t 1.0 and the distance is
            // still not reached.
            if (FloatUtil.approxEquals(distance, reached, tolerance) || this.tempCursor.position != 1.0f) {
                break;
            }
            loopCount = nextLoopCount;
        }
        return reached;
    }

    // Searches the segment for the point at the given distance from 'from' and advances the cursor to it.
    private static float stepAlongSegment(final Vector2 start, final Vector2 control, final Vector2 end, final float distance, final Vector2 from, final PathCursor pathCursor, final Vector2 out, final float tolerance, final int loopCount) {
        final float oldX = out.x;
        final float oldY = out.y;
        final float toleranceSq = tolerance * tolerance;
        final float distanceSq = distance * distance;
        final float startX = start.x;
        final float startY = start.y;
        final float controlX = control.x;
        final float controlY = control.y;
        final float endX = end.x;
        final float endY = end.y;
        final float fromX = from.x;
        final float fromY = from.y;
        float lowT = pathCursor.position;
        if (DebugFlags.enabled) {
            new StringBuilder().append(pathCursor.stepSize);
        }
        float step;
        // stepSize is t per unit distance, learned from the last search, and reset seeds it with
        // 0.1. For example, position 0.2 reaching t 0.3 over distance 5 stored 0.02, so the next
        // guess for distance 5 is t + 0.1. With no positive value, 0.01 is used.
        if (pathCursor.stepSize > 0.0f) {
            step = pathCursor.stepSize * distance;
        } else {
            step = 0.01f;
        }
        float t = lowT + step;
        if (t > 1.0f) {
            t = 1.0f;
        }
        float increment = step / 2.0f;
        float endDistance = from.distanceSquared(end.x, end.y);
        // When the guess is near the segment end and the end is already within reach, the search
        // is skipped and the end is taken. This branch returns endDistance still squared.
        if (t > 0.75f && (FloatUtil.approxEquals(distanceSq, endDistance, toleranceSq) || endDistance < distanceSq)) {
            if (Log2.pathLoggingEnabled) {
                new StringBuilder("Looped 0 times as target was close enough, lastStepSize=").append(pathCursor.stepSize).append(", newStepSize=").append(t - pathCursor.position);
            }
            out.set(endX, endY);
            pathCursor.position = 1.0f;
        } else {
            float current = evalCurveDistanceSquared(startX, startY, controlX, controlY, endX, endY, t, fromX, fromY, out);
            int expansions = 0;
            float nextT;
            // Grows the step while still short: increments go step/2, step, 2*step and so on, and
            // lowT keeps the last t that fell short. Reaching t 1 takes the end point and its
            // distance.
            for (; current < distanceSq && t < 1.0f && !FloatUtil.approxEquals(distanceSq, current, toleranceSq); t = nextT) {
                nextT = t + increment;
                increment *= 2.0f;
                if (nextT < 1.0f) {
                    current = evalCurveDistanceSquared(startX, startY, controlX, controlY, endX, endY, nextT, fromX, fromY, out);
                } else {
                    out.set(endX, endY);
                    nextT = 1.0f;
                    current = endDistance;
                }
                expansions++;
                lowT = t;
            }
            int bisections;
            // Runs only after overshooting. The first pass halves between lowT and the
            // overshooting t, which becomes highT. Twelve passes narrow the bracket to 1/4096 of
            // its width.
            if (current > distanceSq) {
                bisections = 0;
                float highT = 1.0f;
                int iteration = 0;
                while (iteration < 12 && !FloatUtil.approxEquals(distanceSq, current, toleranceSq)) {
                    bisections++;
                    float midT;
                    if (distanceSq > current) {
                        lowT = t;
                        midT = (t + highT) / 2.0f;
                    } else {
                        midT = (t + lowT) / 2.0f;
                        highT = t;
                    }
                    current = evalCurveDistanceSquared(startX, startY, controlX, controlY, endX, endY, midT, fromX, fromY, out);
                    iteration++;
                    t = midT;
                }
            } else {
                bisections = 0;
            }
            if (Log2.pathLoggingEnabled) {
                new StringBuilder("Looped 1+").append(expansions).append("+").append(bisections).append(" times, lastStepSize=").append(pathCursor.stepSize).append(", newStepSize=").append(t - pathCursor.position).append(", distanceToPoint=").append(Math.sqrt(current)).append(", stepDistance=").append(distance);
            }
            // Takes the end when t is past 0.75 and the end itself lies at about the wanted
            // distance.
            if (t > 0.75f && FloatUtil.approxEquals(distanceSq, endDistance, toleranceSq)) {
                out.set(endX, endY);
                pathCursor.position = 1.0f;
                endDistance = (float) Math.sqrt(endDistance);
            } else {
                // Stored as t per unit distance so the next guess scales when later steps use a
                // different distance.
                pathCursor.stepSize = (t - pathCursor.position) / distance;
                if (DebugFlags.enabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(pathCursor.stepSize);
                    sb.append(", t=");
                    sb.append(t);
                    sb.append(", tCont=");
                    sb.append(pathCursor.position);
                    sb.append(", stepD=");
                    sb.append(distance);
                    sb.append(", dist=");
                    sb.append(from.distance(out));
                    sb.append(", loops=");
                    sb.append(loopCount);
                    sb.append(", olddist=");
                    final float dx = out.getX() - oldX;
                    final float dy = out.getY() - oldY;
                    sb.append((float) Math.sqrt(dx * dx + dy * dy));
                    sb.append(", orgdist=");
                    sb.append(out.distance(from));
                    sb.append(", oldNext=[x=");
                    sb.append(oldX);
                    sb.append(", y=");
                    sb.append(oldY);
                    sb.append("],new=");
                    sb.append(out);
                    sb.append(", org: ");
                    sb.append(from);
                }
                pathCursor.position = t;
                endDistance = (float) Math.sqrt(current);
            }
        }
        return endDistance;
    }

    public void removeEndPoint() {
        final PointList pathPoints = this.pathPoints;
        final boolean b = pathPoints.startIndex == pathPoints.endIndex;
        if (!b) {
            this.endPoint.set(this.pathPoints.last());
        }
        this.pathPoints.removeLast();
        this.controlPoints.removeLast();
        // With one point or none left, the path starts again at stepPoint. setStart calls reset,
        // which also rewinds the cursor.
        if (this.pathPoints.size() <= 1) {
            this.setStart(this.stepPoint.x, this.stepPoint.y);
        }
    }

    /**
     * Leaves stepPoint, endPoint and tempCursor as they are; setStart sets the two points.
     */
    public void reset() {
        this.controlPoints.clear();
        this.pathPoints.clear();
        this.cursor.position = 0.0f;
        this.cursor.stepSize = 0.1f;
    }

    public final int getPointCount() {
        return this.pathPoints.size();
    }

    public final int getLastIndex() {
        return this.pathPoints.lastIndex();
    }

    public final int getSegmentCount() {
        return this.pathPoints.size();
    }

    /**
     * A single point is only the start, so there is no segment to walk.
     */
    public final boolean isEmpty() {
        return this.pathPoints.size() <= 1;
    }

    public void setStart(final float x, final float y) {
        reset();
        this.pathPoints.add(x, y);
        this.controlPoints.add(x, y);
        this.stepPoint.set(x, y);
        this.endPoint.set(x, y);
    }

    /**
     * Bends the new segment at the old end point and ends it halfway to the new point. For
     * example, end (0,0) and new point (4,2) add pathPoints (0,0) and controlPoints (2,1), and
     * endPoint becomes (4,2).
     */
    public void addPoint(final Vector2 vector2) {
        final float x = vector2.x;
        final float y = vector2.y;
        // Both lists are built with the same capacity and grow together, so checking pathPoints
        // covers controlPoints.
        if (this.pathPoints.remainingCapacity() == 0) {
            throw new IllegalStateException("Capacity exceeded");
        }
        final float endX = this.endPoint.x;
        final float endY = this.endPoint.y;
        this.pathPoints.add(endX, endY);
        this.controlPoints.add((endX + x) / 2.0f, (endY + y) / 2.0f);
        this.endPoint.set(x, y);
    }

    public void insertPoint(final int index, final Vector2 vector2) {
        if (index == 0) {
            throw new IllegalStateException("maybe not good - because then path is changed while stepping it");
        }
        // Replacing the last point becomes removeEndPoint() plus an append.
        if (index + 1 == this.pathPoints.size()) {
            this.removeEndPoint();
            this.addPoint(vector2);
        }
        else {
            // Moves pathPoints[index+1] to the new point and recomputes the two control points
            // around it as midpoints with its neighbours. The next neighbour is endPoint when
            // index+1 is the last entry.
            final Vector2 previous = this.pathPoints.get(index);
            final Vector2 current = this.pathPoints.get(index + 1);
            final Vector2 next = (index + 2 == this.pathPoints.size()) ? this.endPoint : this.pathPoints.get(index + 2);
            current.set(vector2);
            this.controlPoints.get(index).set(previous).scale(0.5f).addScaled(0.5f, current);
            this.controlPoints.get(index + 1).set(next).scale(0.5f).addScaled(0.5f, current);
        }
    }

    /**
     * Unlike addPoint(Vector2), the segment ends exactly at (x,y) and bends at the midpoint from
     * the last control point. For example, last control (0,0) and new point (4,2) add pathPoints
     * (2,1) and controlPoints (4,2).
     */
    public void addPoint(final float x, final float y) {
        if (this.pathPoints.remainingCapacity() == 0) {
            throw new IllegalStateException("Capacity exceeded");
        }
        final Vector2 last = this.controlPoints.last();
        final float lastX = last.x;
        final float lastY = last.y;
        this.pathPoints.add((lastX + x) / 2.0f, (lastY + y) / 2.0f);
        this.controlPoints.add(x, y);
        this.endPoint.set(x, y);
    }

    public final void addPointVector(final Vector2 vector2) {
        this.addPoint(vector2.x, vector2.y);
    }

    public final int getRemainingCapacity() {
        return this.pathPoints.remainingCapacity();
    }

    public final Vector2 getEndPoint() {
        return this.endPoint;
    }

    public final Vector2 getLastPoint() {
        return this.pathPoints.last();
    }

    /**
     * The last index has no following path point, so endPoint is returned.
     */
    public final Vector2 getNextPoint(final int i) {
        if (i == this.pathPoints.size() - 1) {
            return this.endPoint;
        }
        return this.pathPoints.get(i + 1);
    }
}
