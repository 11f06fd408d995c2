/*
 * Pools one PooledDrawable subclass. create instantiates the type reflectively through its
 * no-argument constructor and stores this pool in the new drawable. release resets a drawable
 * before handing it back to TypedObjectPool, so obtain always returns one in its default state.
 */
package crypto;

public final class DrawablePool<T extends PooledDrawable> extends TypedObjectPool {
    final DrawableFactory factory;

    public DrawablePool(DrawableFactory factory, Class type, int capacity) {
        super(type, capacity);
        this.factory = factory;
    }

    @Override
    public final Object create() throws IllegalAccessException, InstantiationException {
        PooledDrawable drawable = (PooledDrawable) this.type.newInstance();
        drawable.pool = this;
        return drawable;
    }

    @Override
    public final void release(Object item) {
        ((PooledDrawable) item).reset();
        super.release(item);
    }

    /** The next free drawable of this pool's type. */
    @SuppressWarnings("unchecked")
    public final T obtain() {
        return (T) acquire();
    }

    @Override
    public final String toString() {
        return "usedCount=" + this.checkedOut;
    }
}
