package crypto;

/**
 * Notified when two balls collide.
 */
public interface CollisionListener {

	/**
	 * The shown implementations treat both arguments alike.
	 */
	void onCollision(Ball ball, Ball other);
}
