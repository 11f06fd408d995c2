/*
 * Position on a BezierPath: the integer part of position names a segment and the fraction is t
 * inside it. stepSize keeps t per unit distance from the last search to seed the next one.
 */
package crypto;

public final class PathCursor {
    public float position;
    float stepSize;

    public PathCursor() {
    }

    public PathCursor(final PathCursor pathCursor) {
        this.copyFrom(pathCursor);
    }

    public final void copyFrom(final PathCursor pathCursor) {
        this.position = pathCursor.position;
        this.stepSize = pathCursor.stepSize;
    }

    public final void setFractional(final PathCursor pathCursor) {
        // Example: 3.4 becomes 0.4.
        this.position = pathCursor.position - (int) pathCursor.position;
        this.stepSize = pathCursor.stepSize;
    }

    public final void setOffset(final PathCursor pathCursor, final int segment) {
        this.position = pathCursor.position + segment;
        this.stepSize = pathCursor.stepSize;
    }
}
