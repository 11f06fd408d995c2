package crypto;

/**
 * Base of the engine's objects; with trackAllocations on, pools count what they create.
 */
public abstract class Drawable {
	public static boolean trackAllocations;
	static int allocations;

	public static void track(Object created) {
		allocations++;
		if (Log2.enabled) {
			Log2.log("Drawable", "allocated " + created.getClass().getSimpleName() + ", total " + allocations);
		}
	}
}
