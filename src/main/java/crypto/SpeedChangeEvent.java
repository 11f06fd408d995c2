package crypto;

/** The HUD fast-forward button turned fast forward on or off. */
public final class SpeedChangeEvent extends GameEvent {
	public float x;
	public float y;
	public boolean fastForward;

	public SpeedChangeEvent(ObjectPool pool) {
		super(pool);
	}

	public static SpeedChangeEvent obtain(ObjectPool pool, float x, float y, boolean fastForward) {
		SpeedChangeEvent e = (SpeedChangeEvent) pool.obtain(SpeedChangeEvent.class);
		e.x = x;
		e.y = y;
		e.fastForward = fastForward;
		return e;
	}
}
