/*
 * Declares how a segment chooses aircraft: by type, or by type and index, with a reset and an
 * isOpen query.
 */
package crypto;

/**
 * Filters targets for a segment.
 */
public interface TargetFilter {

	public void reset();

	public abstract boolean accepts(AircraftType aircraftType, int index);

	public abstract boolean accepts(AircraftType def);

	public abstract boolean isOpen();
}
