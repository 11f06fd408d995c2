package crypto;

/** A drawn path snapped to a landing target (runway or helipad). */
public final class ObjectDeathEvent extends GameEvent {
	public Segment segment;
	public Ball aircraft;

	public ObjectDeathEvent(ObjectPool pool) {
		super(pool);
	}

	public static ObjectDeathEvent obtain(ObjectPool pool, Segment segment, Ball aircraft) {
		ObjectDeathEvent e = (ObjectDeathEvent) pool.obtain(ObjectDeathEvent.class);
		e.segment = segment;
		e.aircraft = aircraft;
		return e;
	}
}
