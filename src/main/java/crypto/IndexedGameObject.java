package crypto;

/**
 * Game object whose phase can be set, for ordering by phase.
 */
public abstract class IndexedGameObject extends GameObject implements Phased {
	/**
	 * The ordinal of the phase this Object is currently in.
	 */
	public int phase;

	@Override
	public final int getPhase() {
		return phase;
	}
}
