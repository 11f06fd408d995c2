package crypto;

/** Objects that can mark themselves as not in use. */
public interface Deactivatable {
	/**
	 * Implementations clear their active or finished flag here.
	 */
	void deactivate();
}
