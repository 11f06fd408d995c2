/*
 * Event with no fields of its own; obtain returns a reused instance from the pool.
 */
package crypto;

/** A touch was released. */
public final class ReleaseEvent extends GameEvent {

	public ReleaseEvent(ObjectPool pool) {
		super(pool);
	}

	public static ReleaseEvent obtain(ObjectPool pool) {
		return (ReleaseEvent) pool.obtain(ReleaseEvent.class);
	}
}
