/*
 * Holds a map from class to its TypedObjectPool, plus a pool size that is 10 unless the
 * constructor is given one.
 */
package crypto;

import java.util.HashMap;

public final class PoolRegistry {

    public final HashMap<Class<?>, TypedObjectPool<?>> poolsByClass = new HashMap<Class<?>, TypedObjectPool<?>>(); 
    
    public final int poolSize;

    public PoolRegistry() {
        this.poolSize = 10;
    }

    public PoolRegistry(int poolSize) {
        this.poolSize = poolSize;
    }
}
