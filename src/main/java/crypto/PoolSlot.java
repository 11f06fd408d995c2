package crypto;

import java.lang.reflect.Constructor;

/** Pool storage for one class. */
final class PoolSlot {
	/** Instances that can be reused instead of recreated. */
	PooledObject[] instances = new PooledObject[10];
	/** Number of elements contained in {@code instances} that are currently in use. */
	int index;
	/** Cached allocator for objects managed by this class. */
	Constructor<? extends PooledObject> constructor;

	/** Locates {@code type}'s constructor taking an ObjectPool and saves it.
	 *  Fails if no such constructor is present. */
	public PoolSlot(Class<? extends PooledObject> type) {
		try {
			// getConstructor finds only public constructors, so each pooled class needs a public
			// one taking an ObjectPool.
			constructor = type.getConstructor(ObjectPool.class);
		} catch (Exception e) {
			Log2.error("Skylark", "No constructor found for " + type.getName(), e);
			// Logged and rethrown unchecked, so the first obtain() of that class fails.
			throw new RuntimeException("No constructor found for " + type.getName(), e);
		}
	}

	/** Creates an instance or throws an exception. */
	final PooledObject createInstance(ObjectPool pool) {
		try {
			return constructor.newInstance(pool);
		} catch (Exception e) {
			if (Log2.enabled)
				Log2.error("Skylark", "Unable to create new instance of " + constructor.getDeclaringClass().getName(), e);
			throw new RuntimeException("Unable to create new instance of " + constructor.getDeclaringClass().getName(), e);
		}
	}
}
