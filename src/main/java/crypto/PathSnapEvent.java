package crypto;

/** A drawn path snapped to a landing target (runway or helipad). */
public final class PathSnapEvent extends GameEvent {
	public Segment segment;
	public Ball aircraft;

	public PathSnapEvent(ObjectPool pool) {
		super(pool);
	}

	public static PathSnapEvent obtain(ObjectPool pool, Segment segment, Ball aircraft) {
		PathSnapEvent e = (PathSnapEvent) pool.obtain(PathSnapEvent.class);
		e.segment = segment;
		e.aircraft = aircraft;
		return e;
	}
}
