/*
 * Game object that owns and updates a list of child game objects. Additions, destructions and
 * removals wait in separate queues until applyPending merges them, which happens before the
 * children are iterated, so the list never changes mid-loop. Destroyed children are also released
 * to their pools while removed ones are only detached. reset releases every child, including ones
 * still pending.
 */
package crypto;

public class ObjectManager extends GameObject {

	public final ObjectList<GameObject> objects;

    final ObjectList<GameObject> pendingAdd; 
	private final ObjectList<GameObject> destroyQueue; 
	private final ObjectList<GameObject> removeQueue; 
	
	public ObjectManager() {
		objects = new ObjectList<GameObject>(8, false, GameObject.class);

		pendingAdd = new ObjectList<GameObject>(4, false, GameObject.class); 
		destroyQueue = new ObjectList<GameObject>(4, false, GameObject.class); 
		removeQueue = new ObjectList<GameObject>(4, false, GameObject.class); 
	}


	public ObjectManager(int objectsCapacity, int pendingCapacity, int destroyCapacity, int removeCapacity) {
		objects = new ObjectList<GameObject>(objectsCapacity, false, GameObject.class);

		pendingAdd = new ObjectList<GameObject>(pendingCapacity, false, GameObject.class); 
		destroyQueue = new ObjectList<GameObject>(destroyCapacity, false, GameObject.class); 
		removeQueue = new ObjectList<GameObject>(removeCapacity, false, GameObject.class); 
	}

	/**
	 * Applies the queued additions, destructions and removals to {@link #objects}.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void applyPending() {

		{ // Added GameObjects
			// Additions are merged first, so an object queued for both addition and destruction in
			// one pass ends up removed and released.
			ObjectList<GameObject> live = objects;
			ObjectList<GameObject> pending = pendingAdd;
	
			final int size = pending.count;
			final Object[] items = pending.items;
			
			for (int i = 0; i < size; i++) {
				live.add(items[i]);				
			}
			
			pending.clear();
		}
		
		{ 
			final int size = destroyQueue.count;
			
			if (size > 0) {
				final Object[] items = destroyQueue.items;
				for (int i = 0; i < size; i++) {
					GameObject child = (GameObject) items[i];
					
					objects.remove(child);
					// Unlike the remove queue below, destroyed children are reset and returned to
					// their pool.
					child.release();
				}
				destroyQueue.clear();
			}
		}
		
		{ 
			final int sz = removeQueue.count;
			if (sz > 0) {
				final Object[] items = removeQueue.items;
				for (int i = 0; i < sz; i++) {
					GameObject child = (GameObject) items[i];
					
					objects.remove(child);
				}
				removeQueue.clear();
			}
		}
	}

    @Override
    public void update(float timeDelta) {
    	
    	// Children added during this update are merged only at the next update, since size is read
    	// after this call.
    	applyPending();
    	
    	final int size = objects.count;
    	if (size > 0) {
	        final Object[] objs = objects.items;
	        for (int i = 0; i < size; i++) {
	            ((GameObject) objs[i]).update(timeDelta);
	        }
    	}
    }

    public final GameObject get(int index) {
    	return objects.get(index);
    }
    
    /**
     * The object reaches objects only at the next applyPending. An object whose manager is already
     * set triggers IllegalStateException.
     */
    public void add(GameObject gameObject) {
    	pendingAdd.add(gameObject);
    	if (gameObject.manager != null) {
    		throw new IllegalStateException("Object was already attached to an objectmanager: " + gameObject.getClass() + ", " + gameObject);
    	}
    	gameObject.manager = this;
    }

	@Override
    public void reset() {
		super.reset();
		
		// Merging first lets pending additions be released with the rest.
		applyPending();
		
		final int sz = objects.count;
        for (int i = 0; i < sz; i++) {
        	objects.get(i).release();
        } 
		objects.clear();
	}
}
