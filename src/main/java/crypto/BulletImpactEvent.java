package crypto;

/** A ball was grabbed by a touch. */
public final class BulletImpactEvent extends GameEvent {
	public Ball aircraft;

	public BulletImpactEvent(ObjectPool pool) {
		super(pool);
	}

	public static BulletImpactEvent obtain(ObjectPool pool, Ball aircraft) {
		BulletImpactEvent e = (BulletImpactEvent) pool.obtain(BulletImpactEvent.class);
		e.aircraft = aircraft;
		return e;
	}
}
