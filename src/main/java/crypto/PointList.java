package crypto;

/**
 * Pre-allocated points with a moving window [startIndex, endIndex). getAbsolute takes an index
 * into the whole store; get and lastIndex count from startIndex. removeFirst moves the start on
 * and keeps absolute indices; clear empties the window and starts again at 0.
 */
public final class PointList {
    private final Vector2[] items;
    public int startIndex;
    public int endIndex;

    public PointList(int capacity) {
        this.items = new Vector2[capacity];
        for (int i = 0; i < capacity; i++) {
            items[i] = new Vector2();
        }
    }

    public final void add(float x, float y) {
        if (endIndex == items.length) {
            throw new IllegalStateException("Capacity exceeded");
        }
        items[endIndex++].set(x, y);
    }

    public final void clear() {
        startIndex = 0;
        endIndex = 0;
    }

    /** Drops the last point. */
    public final void removeLast() {
        if (endIndex > startIndex) {
            endIndex--;
        }
    }

    public final void removeFirst() {
        if (startIndex < endIndex) {
            startIndex++;
        }
    }

    public final Vector2 get(int index) {
        return items[startIndex + index];
    }

    public final Vector2 getAbsolute(int index) {
        return items[index];
    }

    public final Vector2 last() {
        return items[endIndex - 1];
    }

    public final int lastIndex() {
        return size() - 1;
    }

    public final int size() {
        return endIndex - startIndex;
    }

    public final int remainingCapacity() {
        return items.length - endIndex;
    }
}
