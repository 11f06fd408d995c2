package crypto;

/**
 * Listener that ignores collisions.
 */
public final class NoOpCollisionListener implements CollisionListener {
	/**
	 * Single shared instance; the private constructor keeps it the only one.
	 */
	public static final NoOpCollisionListener INSTANCE = new NoOpCollisionListener();

	private NoOpCollisionListener() {
		// prevent creating instances
	}

	@Override
	public final void onCollision(Ball ball, Ball other) {
		// no-op
	}

}
