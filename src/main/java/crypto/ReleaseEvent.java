package crypto;

/** A touch was released. */
public final class ReleaseEvent extends GameEvent {

	public ReleaseEvent(ObjectPool pool) {
		super(pool);
	}

	public static ReleaseEvent obtain(ObjectPool pool) {
		ReleaseEvent e = (ReleaseEvent) pool.obtain(ReleaseEvent.class);
		return e;
	}
}
