package crypto;

import java.util.Arrays;

/**
 * Extended version of {@link ObjectManager} that keeps its {@link GameObject}s sorted by the value of their
 * {@link Phased#getPhase()} method.
 * 
 * Overrides its base class's add method so that only {@link Phased} objects are added. 
 *
 */
public class SortingObjectManager extends ObjectManager {
 
	private static final PhaseComparator phaseComparator = new PhaseComparator(); 
	
	private boolean sortNeeded;

	public SortingObjectManager() {
		super();
		init();
	}

    public SortingObjectManager(int objectsCapacity, int pendingCapacity, int destroyCapacity, int removeCapacity) {
		super(objectsCapacity, pendingCapacity, destroyCapacity, removeCapacity);
		init();
	}
	
	private void init() {
		sortNeeded = false;
    	// Both the live list and the pending list compare by phase.
    	objects.setComparator(phaseComparator);
    	
    	pendingAdd.setComparator(phaseComparator);
	}
	
	@Override
	public final void applyPending() {
		super.applyPending();
		
		// Sorts only after an add has set the flag, not on every update.
		if (sortNeeded) {
			final ObjectList<GameObject> list = objects;
			if (list.count > 0) {
				if (list.comparator != null) {
					list.sorter.sort(list.items, list.count, list.comparator);
				} else {
					Arrays.sort(list.items, 0, list.count);
				}
				list.sorted = true;
			}
        	sortNeeded = false;
        }
	}
	
	@Override
	public void add(final GameObject gameObject) {
		// Objects that are not Phased are ignored without an error, because the comparator casts
		// to Phased.
		if (gameObject instanceof Phased) {
			super.add(gameObject);
			sortNeeded = true;
		}		
	}
}
