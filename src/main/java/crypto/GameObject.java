package crypto;

/**
 * Base type for objects that are updated by an {@link ObjectManager} and can be returned to a pool.
 */
public abstract class GameObject extends PoolableObject {

	public ObjectManager manager;

    /**
     * Clears the manager link so the pooled object can be added to a manager again;
     * ObjectManager.add rejects objects that still have one.
     */
    @Override
    public void reset() {
        manager = null;
    }

    @Override
    protected final void verifyReturned() {
        super.verifyReturned();
    }

    /**
	 * Called for updating the object logic. 
	 * @param timeDelta time since last update call in milliseconds 
	 */
	public abstract void update(float timeDelta);
}
