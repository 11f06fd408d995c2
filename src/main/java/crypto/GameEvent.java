package crypto;

/**
 * Base of the pooled events a game screen handles. release() returns the event to its pool but
 * keeps its fields, so a handler may still read them after releasing it (TimedSpawnController
 * does); the next obtain() of the same class overwrites them.
 */
public abstract class GameEvent extends PooledObject {

	public GameEvent(ObjectPool pool) {
		super(pool);
	}

	/** Marks the event handled: the same as release(). */
	public final void consume() {
		release();
	}
}
