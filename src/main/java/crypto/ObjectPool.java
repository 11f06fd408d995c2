package crypto;

import java.util.HashMap;

/** Pools reusable objects by class. */
public class ObjectPool {
	/** Pool slots by class. */
	final HashMap<Class<? extends PooledObject>, PoolSlot> pools = new HashMap();

	/** Returns the next free instance of {@code type}, creating its slot, growing its array or constructing an instance as needed. */
	public final PooledObject obtain(Class<? extends PooledObject> type) {
		PoolSlot slot = pools.get(type);
		if (slot == null) {
			slot = new PoolSlot(type);
			pools.put(type, slot);
		}
		PooledObject[] sources = slot.instances;
		// Array full: every instance is in use, so grow before handing out position index.
		if (slot.index == sources.length) {
			sources = (PooledObject[])ArrayUtil.grow(sources);
			slot.instances = sources;
		}
		// Positions past earlier use are empty until first requested; released objects are handed
		// out again instead.
		if (sources[slot.index] == null)
			sources[slot.index] = slot.createInstance(this);
		return sources[slot.index++];
	}
}
