package crypto;

/*
 * Accepts only the listed targets, or every target when the list is empty.
 */
public final class TargetArrayFilter implements TargetFilter {

	public AircraftType[] targets;

	/**
	 * The varargs array is stored as passed. Calling with no arguments accepts every target.
	 */
	public TargetArrayFilter(AircraftType... aircraftTypes) {
		this.targets = aircraftTypes;
	}

	@Override
	public final boolean accepts(AircraftType type) {
		if (targets.length == 0) {
			return true;
		}
		for (AircraftType ac : targets) {
			// Compared by identity.
			if (ac == type) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void reset() {
		// stateless
	}

	/**
	 * Ignores the index, so acceptance never depends on position.
	 */
	@Override
	public final boolean accepts(AircraftType aircraftType, int unused) {
		return accepts(aircraftType);
	}

	@Override
	public final boolean isOpen() {
		return true;
	}
}
