package crypto;

/** A ball was grabbed by a touch. */
public final class GrabEvent extends GameEvent {
	public Ball aircraft;

	public GrabEvent(ObjectPool pool) {
		super(pool);
	}

	public static GrabEvent obtain(ObjectPool pool, Ball aircraft) {
		GrabEvent e = (GrabEvent) pool.obtain(GrabEvent.class);
		e.aircraft = aircraft;
		return e;
	}
}
