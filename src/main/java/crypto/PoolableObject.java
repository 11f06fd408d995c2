package crypto;

/** Additional logic for Objects that can be added to an {@link TypedObjectPool}.
 *
 */
public abstract class PoolableObject extends  Drawable {
	
	/** Called on {@link #release()}, before the object goes back to its pool.
	 */
	public abstract void reset();

	public TypedObjectPool<?> pool; 
	boolean checkedOut;
	
	protected void verifyReturned() {
		Assertions.assertTrueWithMessage(checkedOut, "unused object returned to pool");
		checkedOut = false;
	}
	
	/**
	 * Always resets the object; it goes back only to the pool that created it.
	 */
	public final void release() { 
    	reset();
    	if (pool != null) {
    		pool.release(this);
    	}
    }
    
    
}
