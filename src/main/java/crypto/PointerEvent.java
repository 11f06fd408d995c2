package crypto;

/** The HUD pause button was pressed at x, y. */
public final class PointerEvent extends GameEvent {
	public float x;
	public float y;

	public PointerEvent(ObjectPool pool) {
		super(pool);
	}

	public static PointerEvent obtain(ObjectPool pool, float x, float y) {
		PointerEvent e = (PointerEvent) pool.obtain(PointerEvent.class);
		e.x = x;
		e.y = y;
		return e;
	}
}
