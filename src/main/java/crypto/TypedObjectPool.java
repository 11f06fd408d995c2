/*
 * Keeps pooled objects in one array used as a stack: slots from checkedOut to the end hold
 * available objects, and slots below it stay null while their objects are handed out. acquire
 * takes pool[checkedOut] and increments the count, while release decrements it and stores the
 * object back in that slot. allocate fills slots with new objects and points each PoolableObject
 * back at this pool, so its release() returns here.
 */
package crypto;

import dk.lantevik.gamegraph.PoolEmptyException;

import java.lang.reflect.Array;

/**
 * Object pool that creates its objects with the type's no-argument constructor
 * and doubles its size when it runs out of objects.
 *
 * @param <T> type of the pooled objects
 */
public class TypedObjectPool<T> {
    
	public int checkedOut;	
    public T[] pool;

    protected final Class<T> type;
    
    public TypedObjectPool(Class<T> type) {
        this(type, 12);
    }
    
    @SuppressWarnings("unchecked")
    public TypedObjectPool(Class<T> type, int initialCapacity) {
    	this.type = type;
    	pool = (T[]) Array.newInstance(type, initialCapacity);
        allocate(initialCapacity, 0);
    }
    
    public final T acquire() { 
        // Grows only when every slot is out. The new array leaves the lower, checked-out slots
        // null and fills only the upper half, so a 12-slot pool becomes 24 with fresh objects at
        // 12..23.
        if (checkedOut == pool.length) {
        	if (DebugFlags.logPoolExhausted) {
        		new StringBuilder("Object pool of type exhausted! You may want to call the allocation trace methods in this class. Size was: ")
        				.append(pool.length);
            }
        	
        	final int newLength = pool.length * 2;
        	final int oldLength = pool.length;
        	
        	// All slots are checked out, so the new array only needs the new objects
        	@SuppressWarnings("unchecked")
			final T[] n = (T[]) Array.newInstance(type, newLength);
        	
        	pool = n;
        	
            this.allocate(newLength - oldLength, oldLength);
            // Pools past 1000 slots are logged even when enlargement logging is off.
            if (Log2.logEnlarged || pool.length > 1000) {
                Log2.log("GameLog", new PoolEmptyException("Enlarged pool of class " + this.type + " to size: " + this.pool.length) );
            }
        }
        
        if (Log2.logAllocations) {
            new StringBuilder()
                    .append("allocated new object from pool: ")
                    .append(type.getName())
                    .append(". currently list length is: ")
                    .append(pool.length)
                    .append(" and numobjects is: ")
                    .append(checkedOut)
                    .append(" object checked out was: ")
                    .append(pool[checkedOut]);
        }
        
        final T object = pool[checkedOut];

        // The slot is cleared so the pool holds no reference to an object in use.
        pool[(checkedOut)] = null;
        checkedOut++;
        
        if (DebugFlags.debugChecks && object instanceof PoolableObject) {
        	((PoolableObject) object).checkedOut = true;
        }
        return object;
    }
    
    @SuppressWarnings("unchecked")
    public void release(Object o) {
    	
    	if (DebugFlags.debugChecks && o instanceof PoolableObject) {
        	((PoolableObject) o).verifyReturned();
        }
        if (DebugFlags.debugChecks) { 
            Assertions.assertEquals(type, o.getClass()); 
        }
        if (DebugFlags.poolSizeChecks) {
        	Assertions.assertTrue(checkedOut > 0);
        }
        
        // With nothing checked out, the object is not stored.
        if (checkedOut > 0) {
        	checkedOut--;
        	pool[checkedOut] = (T) o;
        }
    }
    
    protected void allocate(final int size, final int start) { 
        T[] po = this.pool; 
        for (int i=start; i < size + start;) {
        	try {
        		
        		final T n = create();
        		po[i] = n;
        		
        		if (n instanceof PoolableObject) {
        			((PoolableObject) n).pool = this;
        		}
        		
        		i++;
        	} catch (Exception e) {
        		throw new RuntimeException("Unable to instantiate object with class: " + type.getName(),  e);
        	}
        }
    }
    
    /**
     * Needs an accessible no-argument constructor; subclasses can override this to build objects
     * differently.
     */
    public T create() throws IllegalAccessException, InstantiationException {
    	final T n = type.newInstance();
    	
    	if (Drawable.trackAllocations) {
    		Drawable.track(n);
    	}
    	
    	return n;
    }
    
    /**
     * True when no object is checked out, not when none is available.
     */
    public final boolean isEmpty() {
    	return checkedOut == 0; 
    }
}
