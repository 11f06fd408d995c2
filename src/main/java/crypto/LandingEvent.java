package crypto;

/** A ball reached its landing target; the handler accepts or refuses the landing. */
public final class LandingEvent extends GameEvent {
	public Ball aircraft;
	public Segment segment;

	public LandingEvent(ObjectPool pool) {
		super(pool);
	}

	public static LandingEvent obtain(ObjectPool pool, Ball aircraft, Segment segment) {
		LandingEvent e = (LandingEvent) pool.obtain(LandingEvent.class);
		e.aircraft = aircraft;
		e.segment = segment;
		return e;
	}
}
