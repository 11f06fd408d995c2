/*
 * Remembers the type and index of the last aircraft accepted. A later call passes when the type or
 * the index matches, and each pass updates both values.
 */
package crypto;

/*
 * Picks a single target for the entire segment.
 * Rejects others.
 */
public final class SingleTargetFilter implements TargetFilter {

	public AircraftType lastTarget;
	public int lastIndex = -1;


	@Override
	public final void reset() {
		lastTarget = null;
	}

	@Override
	public final boolean accepts(AircraftType aircraftType, int index) {
		// Example: after A is accepted at index 2, B at index 2 passes and becomes the target,
		// while B at index 3 is rejected.
		if (lastTarget == null || aircraftType == lastTarget || index == lastIndex) {
			lastTarget = aircraftType;
			lastIndex = index;
			return true;
		}
		return false;
	}

	@Override
	public final boolean accepts(AircraftType def) {
		// This single-argument form accepts every type and leaves the remembered target unchanged.
		return true;
	}

	@Override
	public final boolean isOpen() {
		return false;
	}
}
