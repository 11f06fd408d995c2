/*
 * Orders game objects by ascending phase, casting each to Phased, and puts nulls after all
 * non-null objects; phases 3 and 1 compare as 2.
 */
package crypto;

import java.util.Comparator;

final class PhaseComparator implements Comparator<GameObject> {

    @Override
    public final int compare(final GameObject o1, final GameObject o2) {
    	if (o1 != null && o2 != null) {
    		return ((Phased) o1).getPhase() - ((Phased) o2).getPhase();
    	} else if (o1 == null && o2 != null) {
    		return 1;
    	} else if (o2 == null && o1 != null) {
    		return -1;
    	} else {
    		return 0;
    	}
    }
}
