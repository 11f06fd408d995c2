package crypto;

/** A landed ball has used up its path. */
public final class PathEndEvent extends GameEvent {
	public Ball aircraft;
	public Segment segment;

	public PathEndEvent(ObjectPool pool) {
		super(pool);
	}

	public static PathEndEvent obtain(ObjectPool pool, Ball aircraft, Segment segment) {
		PathEndEvent e = (PathEndEvent) pool.obtain(PathEndEvent.class);
		e.aircraft = aircraft;
		e.segment = segment;
		return e;
	}
}
