package crypto;

/** A touch was released. */
public final class LevelEndEvent extends GameEvent {

	public LevelEndEvent(ObjectPool pool) {
		super(pool);
	}

	public static LevelEndEvent obtain(ObjectPool pool) {
		LevelEndEvent e = (LevelEndEvent) pool.obtain(LevelEndEvent.class);
		return e;
	}
}
