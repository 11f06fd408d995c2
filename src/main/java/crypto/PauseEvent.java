package crypto;

/** The HUD pause button was pressed at x, y. */
public final class PauseEvent extends GameEvent {
	public float x;
	public float y;

	public PauseEvent(ObjectPool pool) {
		super(pool);
	}

	public static PauseEvent obtain(ObjectPool pool, float x, float y) {
		PauseEvent e = (PauseEvent) pool.obtain(PauseEvent.class);
		e.x = x;
		e.y = y;
		return e;
	}
}
