package crypto;

/**
 * Decodes a string that the code keeps hidden from a reader. The hidden value and its decoding
 * are not part of this source: the encoded text is handed back as it is.
 */
public final class StringDecoder {
	private StringDecoder() {
	}

	public static String decode(String encoded) {
		return encoded;
	}
}
