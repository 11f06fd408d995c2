package crypto;

import java.util.HashMap;

public final class PoolRegistry {

    public final HashMap<Class<?>, ObjectPool2<?>> poolsByClass = new HashMap<Class<?>, ObjectPool2<?>>(); 
    
    public final int poolSize;

    public PoolRegistry() {
        // Default size used when no size is given.
        this.poolSize = 10;
    }

    public PoolRegistry(int poolSize) {
        this.poolSize = poolSize;
    }
}
