package crypto;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Array helpers for the pools and the ball list.
 */
public final class ArrayUtil {
    /** Floats in the shared unit-circle buffer: 20 points of x and y. */
    private static final int CIRCLE_FLOATS = 40;

    private ArrayUtil() {
    }

    /** A copy twice as long (at least 1), of the same component type. */
    public static Object[] grow(Object[] array) {
        return resize(array, Math.max(1, array.length * 2));
    }

    /** A copy of the given length, of the same component type. */
    public static Object[] resize(Object[] array, int length) {
        Object[] n = (Object[]) Array.newInstance(array.getClass().getComponentType(), length);
        System.arraycopy(array, 0, n, 0, Math.min(length, array.length));
        return n;
    }

    /**
     * Moves element to index, shifting the elements between its old place and index by one, so
     * the order of the others is kept and the element stays in the array.
     */
    public static void moveTo(Object[] array, Object element, int index) {
        int from = indexOf(array, element);
        if (from < index) {
            System.arraycopy(array, from + 1, array, from, index - from);
        } else if (from > index) {
            System.arraycopy(array, index, array, index + 1, from - index);
        }
        array[index] = element;
    }

    /** Moves element out of the live range to index (the first slot after it); see moveTo. */
    public static void remove(Object[] array, Object element, int index) {
        moveTo(array, element, index);
    }

    /** Swaps element with the one at index. */
    public static void swap(Object[] array, Object element, int index) {
        int from = indexOf(array, element);
        array[from] = array[index];
        array[index] = element;
    }

    private static int indexOf(Object[] array, Object element) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == element) {
                return i;
            }
        }
        throw new IllegalArgumentException("Not in array: " + element);
    }

    /** Debug check: no object may appear twice in the array or list. */
    public static void validate(Object objects) {
        Object[] items;
        int count;
        if (objects instanceof ObjectList) {
            items = ((ObjectList<?>) objects).items;
            count = ((ObjectList<?>) objects).count;
        } else if (objects instanceof Object[]) {
            items = (Object[]) objects;
            count = items.length;
        } else {
            return;
        }
        java.util.IdentityHashMap<Object, Boolean> seen = new java.util.IdentityHashMap<Object, Boolean>();
        for (int i = 0; i < count; i++) {
            if (items[i] != null && seen.put(items[i], Boolean.TRUE) != null) {
                throw new IllegalStateException("Object twice at " + i + ": " + items[i]);
            }
        }
    }

    /** A direct, native-order buffer for the shared unit circle. */
    public static FloatBuffer createFloatBuffer() {
        return ByteBuffer.allocateDirect(CIRCLE_FLOATS * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
