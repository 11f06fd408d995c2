/*
 * Sorting manager that is itself Phased through a public phase field, so it can be sorted as a
 * child of another sorting manager. Its final add can log the added class, this manager's class
 * and a caller frame before delegating.
 */
package crypto;

public abstract class SortingObjectBase extends SortingObjectManager implements Phased {

    /**
     * The ordinal of the phase this Object is currently in.
     */
    public int phase;

    @Override
    public final int getPhase() {
        return phase;
    }

    public SortingObjectBase() {
        super();
    }
    
    public SortingObjectBase(int objectsCapacity, int pendingCapacity, int destroyCapacity, int removeCapacity) {
		super(objectsCapacity, pendingCapacity, destroyCapacity, removeCapacity);
	}
    
    @Override
    public final void add(final GameObject go) {
    	if (Log2.logAddedObjects) {
            StringBuilder sb = new StringBuilder();
            sb.append("Added ");
            sb.append(go.getClass().getSimpleName());
            sb.append(" to ");
            sb.append(getClass().getSimpleName());
            sb.append(" by ");
            // Frame 0 is this method, so index 3 lies three calls above add; shorter stacks print
            // none.
            StackTraceElement[] st = new Throwable().fillInStackTrace().getStackTrace();
            sb.append(3 < st.length ? st[3].getClassName() +
                    "." + st[3].getMethodName() +
                    ":" + st[3].getLineNumber() : "none");
            Log2.log("GameLog", sb.toString());
        }
        super.add(go);
    }
     
}
