/*
 * Keeps spare BezierBuffer objects in two static lists so drawables can reuse GL point buffers
 * instead of allocating them. fillPool clears the lists and pre-creates 33 buffers sized for the
 * current subdivision setting. obtain pops from the large list, releases buffers whose capacity or
 * context generation no longer match, and creates a new one when the list is empty. recycle puts a
 * buffer back with its point count and start index zeroed.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

import java.util.ArrayList;

public final class BezierBufferPool {
    /**
     * Subdivision setting of the last fillPool. It stays 0 until the first fill ends, so only
     * buffers created after that flag buffersChanged.
     */
    private static int subdivisionCount;
    private static final ArrayList<BezierBuffer> largeBuffers;
    private static final ArrayList<BezierBuffer> smallBuffers;

    public static void recycle(final BezierBuffer bezierBuffer) {
        (bezierBuffer.large ? BezierBufferPool.largeBuffers : BezierBufferPool.smallBuffers).add(bezierBuffer);
        bezierBuffer.pointCount = 0;
        bezierBuffer.startIndex = 0;
    }

    static BezierBuffer obtain(final int capacity) {
        BezierBuffer buffer = null;
        final ArrayList<BezierBuffer> largeBuffers = BezierBufferPool.largeBuffers;
        // Any number of stale buffers may be released before a match turns up or the list runs
        // dry.
        while (buffer == null) {
            if (largeBuffers.isEmpty()) {
                buffer = createBuffer(capacity);
            } else {
                buffer = largeBuffers.remove(largeBuffers.size() - 1);
                // only reuse buffers of the right size from the current GL context
                if (buffer.capacity != capacity || buffer.contextGeneration != GLRegistry.contextGeneration) {
                    buffer.release();
                    buffer = null;
                }
            }
        }
        if (buffer.large) {
            return buffer;
        }
        throw new IllegalStateException("true");
    }

    private static BezierBuffer createBuffer(final int capacity) {
        if (BezierBufferPool.subdivisionCount > 0) {
            GLRegistry.glSettings.buffersChanged = true;
        }
        final BezierBuffer bezierBuffer = new BezierBuffer(capacity, GLRegistry.contextGeneration, true);
        bezierBuffer.lineWidth = 15.0f;
        return bezierBuffer;
    }

    public static void fillPool() {
        smallBuffers.clear();
        largeBuffers.clear();
        BezierBuffer.clearAll();
        final int subdivisionCount = GLRegistry.useAlternateDetail() ? BallPathController.alternateSubdivisions : BallPathController.defaultSubdivisions;
        // With 10 subdivisions this is 10*51+1 = 511 points, the same size BezierDrawable asks for
        // with its default of 50 points.
        final int bufferSizeFor = BezierDrawable.bufferSizeFor(subdivisionCount);
        for (int i = 0; i < 33; ++i) {
            recycle(createBuffer(bufferSizeFor));
        }
        BezierBufferPool.subdivisionCount = subdivisionCount;
    }

    static {
        BezierBufferPool.subdivisionCount = 0;
        largeBuffers = new ArrayList<>(50);
        smallBuffers = new ArrayList<>(50);
    }
}
