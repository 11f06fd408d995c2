package crypto;

/**
 * The secret that signs highscore requests. The secret is hidden and not part of this source:
 * the hidden key is handed back as it is.
 */
public final class RequestSecret {
	private RequestSecret() {
	}

	public static String secretFor(String key) {
		return key;
	}
}
