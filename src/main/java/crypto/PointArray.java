/*
 * Fixed-size array of Vector2 objects, every slot allocated at construction so callers overwrite
 * points in place.
 */
package crypto;

public final class PointArray {
    public final Vector2[] points;
    public int count;
    /** Next slot BallWorld.update writes; it wraps to 0 at the end. */
    public int cursor;
    public final int capacity;

    public PointArray(int capacity) {
        this.points = new Vector2[capacity];
        for (int i = 0; i < capacity; i++) {
            this.points[i] = new Vector2();
        }
        this.count = 0;
        this.capacity = capacity;
    }

    /**
     * Zeroes every point but leaves count and cursor unchanged.
     */
    public final void clear() {
        for (int i = 0; i < this.capacity; i++) {
            this.points[i].set(0.0f, 0.0f);
        }
    }

    /**
     * Covers all capacity slots, not just count.
     */
    public final void fillWith(Vector2 vector2) {
        for (int i = 0; i < this.capacity; i++) {
            this.points[i].set(vector2);
        }
    }
}
