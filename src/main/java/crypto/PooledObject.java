package crypto;

/** Pool element base class */
public abstract class PooledObject {
	protected final ObjectPool pool;

	/** {@code pool} may be null for objects that are not pooled. */
	public PooledObject(ObjectPool pool) {
		this.pool = pool;
	}

	/** Returns the object to its pool so {@code ObjectPool.obtain()} can hand it out again. */
	public void release() {
		if (pool != null) {
			PoolSlot slot = pool.pools.get(getClass());
			// Puts this object at the last in-use position and decrements the count, so the next
			// obtain() returns it. Unpooled objects are left alone.
			ArrayUtil.swap(slot.instances, this, --slot.index);
		}
	}
}
