package crypto;

/** The pool registry of the current renderer. */
public final class Renderers {
	public static PoolRegistry poolRegistry;
}
