package crypto;

/**
 * Made before the map list is rebuilt; its argument and result are unused and what it set up
 * is not in the tree, so it does nothing.
 */
public final class MapSetup {
	public MapSetup(Object unused) {
	}
}
