/*
 * Turns the quadratic segments kept by BezierPath into sampled points in two buffers from
 * BezierBufferPool. Point edits record the earliest changed segment. The next prepare obtains the
 * buffers on first use, throws away samples from that segment on and resamples the rest. It then
 * sets the chosen buffer's startIndex from the steps the walker has reported through onStep. reset
 * returns both buffers and leaves them null, so an edit or setStart must mark the path dirty
 * before the next prepare.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

public class BezierDrawable extends BezierPath {
    public BezierBuffer mainBuffer;
    BezierBuffer secondaryBuffer;
    private boolean initialized;
    private boolean dirty;
    /**
     * Absolute index of the earliest segment needing resampling: the relative index plus
     * pathPoints.startIndex, so it matches getAbsolute and endIndex in prepare.
     */
    private int dirtyIndex;
    /**
     * Samples of segments the walker has finished. Those samples stay in the buffers, so drawing
     * skips past them.
     */
    private int elapsedSteps;
    private final int subdivisions = GLRegistry.useAlternateDetail() ? BallPathController.alternateSubdivisions : BallPathController.defaultSubdivisions;
    private int stepOffset;
    private final Vector2 scratchPoint = new Vector2();
    private final int pointCapacity;

    private BezierDrawable(final int capacity) {
        super(capacity);
        this.pointCapacity = capacity;
    }

    public BezierDrawable() {
        this(50);
    }

    public final GridMesh prepare(final boolean useMainBuffer) {
        if (this.dirty) {
            int firstDirty = this.dirtyIndex;
            if (!this.initialized) {
                this.initialized = true;
                final float recipScale = 1.0f / GLRegistry.glSettings.scale;
                // Room for pointCapacity+1 segments of subdivisions samples, plus one. The default
                // 50 points give 51*subdivisions+1, the size fillPool pre-creates.
                final int bufferSize = (this.pointCapacity + 1) * this.subdivisions + 1;
                this.secondaryBuffer = BezierBufferPool.obtain(bufferSize);
                this.mainBuffer = BezierBufferPool.obtain(bufferSize);
                this.secondaryBuffer.configure(4.0f, recipScale);
                this.mainBuffer.configure(Math.max(1.0f, recipScale), recipScale);
            }
            // Drops samples from segment firstDirty onward. For example, 45 points, 10
            // subdivisions and firstDirty 3 remove 15 points and keep segments 0–2.
            final int discard = this.mainBuffer.pointCount - this.subdivisions * firstDirty;
            if (this.secondaryBuffer != null) {
                this.secondaryBuffer.removePoints(discard);
            }
            this.mainBuffer.removePoints(discard);

            final int size = this.controlPoints.endIndex;
            if (size > firstDirty) {
                // Each segment runs from one control point to the next, bent by the pathPoints
                // entry at its end's index. The final segment reaches endPoint with endPoint as
                // its own bend, which makes it a straight line.
                Vector2 start = this.controlPoints.getAbsolute(firstDirty);
                for (int i = firstDirty + 1; i < size; ++i) {
                    final Vector2 point = this.pathPoints.getAbsolute(i);
                    final Vector2 next = this.controlPoints.getAbsolute(i);
                    this.addCurveSegment(start.x, start.y, point.x, point.y, next.x, next.y);
                    start = next;
                }
                this.addCurveSegment(start.x, start.y, this.endPoint.x, this.endPoint.y, this.endPoint.x, this.endPoint.y);
            }
            if (DebugFlags.enabled) {
                final StringBuilder sb = new StringBuilder("bezierCurvePointCount=");
                sb.append(this.mainBuffer.pointCount);
                sb.append(", controlPoints.getAbsoluteWatermarkIndex()=");
                sb.append(this.pathPoints.endIndex);
                sb.append(", subdivisionCount=");
                sb.append(this.subdivisions);
            }
            this.dirty = false;
        }
        final BezierBuffer bezierBuffer = useMainBuffer ? this.mainBuffer : this.secondaryBuffer;
        // Example: 10 subdivisions, two finished segments and progress 0.37 give elapsedSteps 20
        // plus stepOffset 3, so drawing starts at sample 23.
        final int startIndex = this.elapsedSteps + this.stepOffset;
        if (DebugFlags.enabled && startIndex < 0) {
            final StringBuilder sb2 = new StringBuilder("pointCount=");
            sb2.append(bezierBuffer.pointCount);
            sb2.append(", startindex=");
            sb2.append(startIndex);
        }
        bezierBuffer.startIndex = startIndex;
        return bezierBuffer;
    }

    /**
     * initialized stays true, so no secondary buffer is obtained again until reset. Until then
     * only prepare(true) has a buffer to return, and sampling feeds the main buffer alone.
     */
    public final void releaseSecondaryBuffer() {
        if (this.secondaryBuffer != null) {
            BezierBufferPool.recycle(this.secondaryBuffer);
            this.secondaryBuffer = null;
        }
    }

    @Override
    protected final void onStep(final float progress) {
        this.stepOffset = (int) (this.subdivisions * progress);
        // At t 1.0 the segment is finished, and advanceAlong removes it from the path lists right
        // after, so its full sample count moves into elapsedSteps.
        if (progress == 1.0f) {
            this.stepOffset = 0;
            this.elapsedSteps += this.subdivisions;
        }
    }

    // Samples the quadratic Bezier segment (start, control, end) into the buffers.
    private void addCurveSegment(final float startX, final float startY, final float controlX, final float controlY, final float endX, final float endY) {
        final Vector2 scratchPoint = this.scratchPoint;
        // Samples t = step, 2*step and so on up to 1, skipping t 0 because that point is the
        // previous segment's last sample. For example, 4 subdivisions give t 0.25, 0.5, 0.75 and
        // 1.0.
        final float step = 1.0f / this.subdivisions;
        float t = 0.0f;
        for (int i = 0; i < this.subdivisions; ++i) {
            t += step;
            final float inverse = 1.0f - t;
            final float startWeight = inverse * inverse;
            final float controlWeight = 2.0f * t * inverse;
            final float endWeight = t * t;
            scratchPoint.x = startWeight * startX + controlWeight * controlX + endWeight * endX;
            scratchPoint.y = startWeight * startY + controlWeight * controlY + endWeight * endY;
            this.mainBuffer.addPoint(scratchPoint);
            if (this.secondaryBuffer != null) {
                this.secondaryBuffer.addPoint(scratchPoint);
            }
        }
    }

    /**
     * Keeps the smallest index when several edits arrive before prepare, so one resample covers
     * them all.
     */
    private void markDirty(final int relativeIndex) {
        final int index = relativeIndex + this.pathPoints.startIndex;
        if (this.dirty) {
            this.dirtyIndex = Math.min(index, this.dirtyIndex);
        } else {
            this.dirty = true;
            this.dirtyIndex = index;
        }
    }

    @Override
    public final void removeEndPoint() {
        // Drops one segment's worth of samples from each buffer before the base class drops the
        // last point of its lists.
        if (this.secondaryBuffer != null) {
            this.secondaryBuffer.removePoints(this.subdivisions);
        }
        if (this.mainBuffer != null) {
            this.mainBuffer.removePoints(this.subdivisions);
        }
        super.removeEndPoint();
    }

    @Override
    public final void insertPoint(final int index, final Vector2 vector2) {
        // The base call rewrites controlPoints at index and index+1. The segment ending at
        // controlPoints[index] is index-1, so resampling starts there.
        this.markDirty(Math.max(0, index - 1));
        super.insertPoint(index, vector2);
    }

    @Override
    public final void addPoint(final float x, final float y) {
        // The tail segment, from the last control point to endPoint, gets a new end, so sampling
        // restarts at it.
        this.markDirty(this.controlPoints.lastIndex());
        super.addPoint(x, y);
    }

    @Override
    public final void setStart(final float x, final float y) {
        super.setStart(x, y);
        // These are set after the base call because BezierPath.setStart calls reset. This class
        // overrides reset to clear dirty and recycle the buffers.
        this.dirty = true;
        this.dirtyIndex = 0;
    }

    @Override
    public final void addPoint(final Vector2 vector2) {
        this.markDirty(this.controlPoints.lastIndex());
        super.addPoint(vector2);
    }

    @Override
    public final void reset() {
        super.reset();
        this.initialized = false;
        if (this.mainBuffer != null) {
            BezierBufferPool.recycle(this.mainBuffer);
            this.mainBuffer = null;
        }
        if (this.secondaryBuffer != null) {
            BezierBufferPool.recycle(this.secondaryBuffer);
            this.secondaryBuffer = null;
        }
        this.dirty = false;
        this.elapsedSteps = 0;
        this.stepOffset = 0;
    }

    public static int bufferSizeFor(final int subdivisionCount) {
        return subdivisionCount * 51 + 1;
    }

    /**
     * Takes a pooled instance, creating the pool for this class on first use. It resets the
     * instance so that buffers and points left by a previous user go back before reuse.
     */
    public static BezierDrawable obtain() {
        final PoolRegistry factory = GLRegistry.poolRegistry;
        TypedObjectPool pool = factory.poolsByClass.get(BezierDrawable.class);
        if (pool == null) {
            pool = new TypedObjectPool<>(BezierDrawable.class, factory.poolSize);
            factory.poolsByClass.put(BezierDrawable.class, pool);
        }
        final Object pooled = pool.acquire();
        if (DebugFlags.enabled && pooled instanceof PooledDrawable) {
            throw new IllegalStateException("Jens du skal traekke DrawableObjects fra GLRegistry.drawableFactory, istedet for fra GenericPool");
        }
        final BezierDrawable drawable = (BezierDrawable) pooled;
        drawable.reset();
        return drawable;
    }
}
