package crypto;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Growable list over an Object array, whose items and count are read directly by its users.
 */
public final class ObjectList<T> {
    public Object[] items;
    public int count;
    public boolean sorted;
    public Comparator<T> comparator;
    public final Sorter sorter = new Sorter();
    private final Class<T> type;

    public ObjectList(int capacity, boolean sorted, Class<T> type) {
        this.items = new Object[Math.max(1, capacity)];
        this.sorted = sorted;
        this.type = type;
    }

    public final void add(Object item) {
        if (count == items.length) {
            items = Arrays.copyOf(items, items.length * 2);
        }
        items[count++] = type.cast(item);
        sorted = false;
    }

    /** Removes the first occurrence and keeps the order of the rest; false if absent. */
    public final boolean remove(Object item) {
        for (int i = 0; i < count; i++) {
            if (items[i] == item) {
                System.arraycopy(items, i + 1, items, i, count - i - 1);
                items[--count] = null;
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public final T get(int index) {
        if (index >= count) {
            throw new IndexOutOfBoundsException(index + " >= " + count);
        }
        return (T) items[index];
    }

    public final void clear() {
        Arrays.fill(items, 0, count, null);
        count = 0;
    }

    public final void setComparator(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /** Sorts the first count items. */
    public static final class Sorter {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final void sort(Object[] items, int count, Comparator comparator) {
            Arrays.sort(items, 0, count, comparator);
        }
    }
}
