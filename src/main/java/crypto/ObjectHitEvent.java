package crypto;

/** A landed ball has used up its path. */
public final class ObjectHitEvent extends GameEvent {
	public Ball aircraft;
	public Segment segment;

	public ObjectHitEvent(ObjectPool pool) {
		super(pool);
	}

	public static ObjectHitEvent obtain(ObjectPool pool, Ball aircraft, Segment segment) {
		ObjectHitEvent e = (ObjectHitEvent) pool.obtain(ObjectHitEvent.class);
		e.aircraft = aircraft;
		e.segment = segment;
		return e;
	}
}
