package crypto;

/**
 * Base class for ball behaviours, created with the object pool they belong to.
 */
public abstract class AbstractBallBehaviour extends PooledObject
{
	/**
	 * The pool is handed to PooledObject.
	 */
	public AbstractBallBehaviour(final ObjectPool om)
	{
		super(om);
	}
}
