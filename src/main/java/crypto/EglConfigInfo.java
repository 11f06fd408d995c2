/*
 * Holds the six bit sizes read from the chosen EGL config. toString joins them into a short tag;
 * 8, 8, 8, 0, 16 and 0 give "r8g8b8a0d16s0".
 */
package crypto;

/** Bit sizes of the EGL config the surface was made with. */
public final class EglConfigInfo {
	public final int redBits;
	public final int greenBits;
	public final int blueBits;
	public final int alphaBits;
	public final int depthBits;
	public final int stencilBits;

	public EglConfigInfo(int redBits, int greenBits, int blueBits, int alphaBits, int depthBits, int stencilBits) {
		this.redBits = redBits;
		this.greenBits = greenBits;
		this.blueBits = blueBits;
		this.alphaBits = alphaBits;
		this.depthBits = depthBits;
		this.stencilBits = stencilBits;
	}

	@Override
	public String toString() {
		return "r" + redBits + "g" + greenBits + "b" + blueBits + "a" + alphaBits + "d" + depthBits + "s" + stencilBits;
	}
}
