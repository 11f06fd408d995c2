/*
 * Circular buffer of objects made once by reflection and handed out repeatedly. obtain advances
 * writeIndex and returns the next slot's object with whatever contents it last had, or null when
 * capacity slots are in use. Callers read with peek and move the public readIndex, which nothing
 * here advances.
 */
package crypto;

import java.lang.reflect.Array;

public final class RingPool<T> {
    private final int capacity;
    public final T[] items;
    public int readIndex;
    private int writeIndex;

    public RingPool(final int capacity, final Class<T> clazz) {
        this.capacity = capacity;
        // One spare slot, so equal indices mean empty and a full ring still keeps them apart;
        // capacity 4 makes 5 slots.
        this.items = (T[])Array.newInstance(clazz, capacity + 1);
        for (int i = 0; i < this.items.length; ++i) {
            try {
                // Needs an accessible no-argument constructor; the three checked failures become
                // IllegalArgumentException.
                this.items[i] = (T)clazz.newInstance();
            }
            catch (SecurityException cause) {
                throw new IllegalArgumentException(clazz.getName() + " instantiation problem", cause);
            }
            catch (InstantiationException cause2) {
                throw new IllegalArgumentException(clazz.getName() + " instantiation problem", cause2);
            }
            catch (IllegalAccessException cause3) {
                throw new IllegalArgumentException(clazz.getName() + " instantiation problem", cause3);
            }
        }
        this.readIndex = 0;
        this.writeIndex = 0;
    }

    public final T obtain() {
        if (this.isFull()) {
            return null;
        }
        final T result = this.items[this.writeIndex++];
        if (this.writeIndex == this.items.length) {
            this.writeIndex = 0;
        }
        return result;
    }

    public final boolean isEmpty() {
        return this.readIndex == this.writeIndex;
    }

    public final boolean isFull() {
        return this.size() == this.capacity;
    }

    public final int size() {
        if (this.readIndex <= this.writeIndex) {
            return this.writeIndex - this.readIndex;
        }
        // Wrapped case: 5 slots, readIndex 3 and writeIndex 1 give 1 - 3 + 5 = 3.
        return this.writeIndex - this.readIndex + this.items.length;
    }

    public final T peek(final int offset) {
        int index = this.readIndex + offset;
        // Wraps once: readIndex 4, 5 slots and offset 2 give slot 1. A negative or very large
        // offset still lands outside the array and throws.
        if (index >= this.items.length) {
            index -= this.items.length;
        }
        if (index < 0 || index >= this.items.length) {
            throw new IndexOutOfBoundsException("wan" + index + ", " + this.items.length + ", n=" + offset + ", count=" + this.size() + ", cap=" + this.capacity + ", t=" + this.readIndex + ", h=" + this.writeIndex);
        }
        try {
            return this.items[index];
        }
        catch (RuntimeException cause) {
            throw new IllegalArgumentException("wan" + index + ", " + this.items.length + ", n=" + offset + ", count=" + this.size() + ", cap=" + this.capacity, cause);
        }
    }

    /**
     * Only resets the indices; the objects stay for reuse.
     */
    public final void clear() {
        this.readIndex = 0;
        this.writeIndex = 0;
    }
}
