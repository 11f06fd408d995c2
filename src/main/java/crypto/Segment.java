package crypto;

/**
 * Common type of the straight and curved boundary segments of a map.
 */
public interface Segment {
	
	/**
	 * @return a target filter to be used with this segment
	 */
	public abstract TargetFilter getFilter();
}
