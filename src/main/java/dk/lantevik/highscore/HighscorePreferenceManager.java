/*
 * Gives static access to the stored highscore settings in a Preferences2 store, which init must
 * load first. It holds cached rank text with its save time per map, the player's highscore name,
 * the chosen radius, the best rank per map and the best score per map. A best score is checked
 * against a stored signature: the score's decimal text has a decoded suffix appended, is hashed,
 * and the digest is turned into 32 hex characters. A mismatch makes the score read as 0.
 */
package dk.lantevik.highscore;

import crypto.ErrorReporter;
import crypto.GameResult;
import crypto.Log2;
import crypto.Preferences;
import crypto.Preferences2;
import crypto.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

public final class HighscorePreferenceManager {

	private static Preferences2 settings;

	/**
	 * Must run before any other method, because they all use settings.
	 */
	public static void init() {
		settings = Preferences.get();
		if (settings == null) {
			throw new IllegalStateException("Null settings");
		}
	}

	public static String getSettingsKey() {
		return settings.getKey();
	}

	/**
	 * Yields the epoch (time 0) when no ranks were ever cached for the map.
	 */
	public static Date getCacheDate(int mapId) {
		return new Date(settings.getLong("dateOfCachedRanks" + mapId, 0L));
	}

	public static String getCachedRanks(int mapId) {
		return settings.getString("cachedRanks" + mapId, "");
	}

	/**
	 * The save time and the rank text are written together, so getCacheDate reflects the last
	 * write.
	 */
	public static void setCachedRanks(int mapId, String ranks) {
		settings.putLong("dateOfCachedRanks" + mapId, Calendar.getInstance()
				.getTimeInMillis());
		settings.putString("cachedRanks" + mapId, ranks);
	}

	public static String getHighscoreName(String defaultValue) {
		return settings.getString("highscorename", defaultValue);
	}

	public static void setHighscoreName(String name) {

		settings.putString("highscorename", name);
	}

	/**
	 * @return highest game score stored for the given score group, or 0 if
	 *         its signature does not match
	 */
	public static int getAllTimeGreatestScore(int mapId) {
		String key = "prefKeyAllTimeGreatestScore" + mapId;
		return getVerifiedScore(key);
	}

	/**
	 * Updates high score if it is larger than the previous. See
	 * {@link #getAllTimeGreatestScore(int)}
	 */
	public static boolean updateAllTimeGreatestScore(int score, int mapId) {
		String key = "prefKeyAllTimeGreatestScore" + mapId;
		int currentBest = getVerifiedScore(key);
		if (score > currentBest) {
			settings.put(key, new GameResult(score));
			return true;
		}
		return false;
	}

	/**
	 * Takes the UTF-8 bytes, digests them and hex-encodes the result. An unsupported encoding
	 * returns a fixed marker string instead, and a hex result whose length is not 32 (a digest
	 * other than 16 bytes) throws.
	 */
	private static String computeSignature(String value) {
		value = value + StringDecoder.decode(
				"");
		byte[] buffer = null;

		try {

			buffer = value.getBytes("UTF-8");

		} catch (UnsupportedEncodingException e) {
			if (Log2.errorEnabled)
				Log2.error("FourPixels",
						"UTF-8 encoding not supported on this platform", e);
			return "&error=UTF8_Not_Available";
		}

		buffer = digest(buffer);
		String hex = toHex(buffer);
		if (hex.length() != 32) {
			throw new RuntimeException("computation, l=" + hex.length());
		}
		return hex;

	}

	/**
	 * -1 means no rank has been stored for the map.
	 */
	public static int getHighScoreRank(int mapId) {
		return settings.getInt("highScoreRank_" + mapId, -1);
	}

	private static int getIntPreference(String key, int defaultValue) {
		return settings.getInt(key, defaultValue);
	}

	/**
	 * Returns the stored score if its stored signature matches, else 0.
	 * 
	 * @return 0 by default.
	 */
	private static int getVerifiedScore(String key) {
		// A stored signature that differs from the recomputed one zeroes the score. A nonzero
		// verified score is written back through put before the value is read again by getScore.
		int score = getIntPreference(key, 0);

		String signatureKey = key + "_signaturePostFix";

		String signature = settings.getString(signatureKey, "");
		if (!signature.equals(computeSignature(String.valueOf(score)))) {
			score = 0;
		}
		// store a verified score again
		if (score != 0) {
			settings.put(key, new GameResult(score));
		}

		return settings.getScore(key, GameResult.DEFAULT).getValue();
	}

	/**
	 * Returns null after reporting the error if the algorithm is unavailable.
	 */
	private static byte[] digest(byte[] buffer) {
		byte[] digest = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");

			messageDigest.reset();
			messageDigest.update(buffer);
			digest = messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}

		return digest;
	}

	/**
	 * Returns null for null or empty input. Otherwise each byte becomes two characters, high
	 * nibble first.
	 */
	private static String toHex(byte[] buf) {
		if (buf == null || buf.length <= 0)
			return null;

		String[] hexchars = new String[] { "0", "1", "2", "3", "4", "5", "6",
				"7", "8", "9", "", "", "", "", "",
				"" };
		StringBuffer hexbuf = new StringBuffer(2 * buf.length);

		for (int i = 0; i < buf.length; i++) {

			// every byte as two hex digits!
			byte hiNibble = (byte) (buf[i] & (byte) 0xf0);
			// The byte is promoted to int before shifting, so a negative byte gets sign bits. For
			// 0xA7, the high part 0xA0 shifts to 0xFA, and the mask on the next line reduces it to
			// 10.
			hiNibble >>>= 4;
			hiNibble &= (byte) 0xf;
			hexbuf.append(hexchars[hiNibble]);

			byte loNibble = (byte) (buf[i] & (byte) 0xf);
			hexbuf.append(hexchars[loNibble]);
		}

		return new String(hexbuf);
	}

	/**
	 * The stored ordinal indexes Radius.values(). The default is Global's ordinal.
	 */
	public static HighscorePreferenceManager.Radius getRadius() {
		int ordinal = getIntPreference(
				"prefkeyhighscoreradius",
				defaultRadius.ordinal());
		return HighscorePreferenceManager.Radius.values()[ordinal];
	}

	public static void setRadius(HighscorePreferenceManager.Radius r) {

		int ordinal = r.ordinal();
		settings.putInt("prefkeyhighscoreradius", ordinal);
	}
	
	public final static HighscorePreferenceManager.Radius defaultRadius = HighscorePreferenceManager.Radius.Global;

	/**
	 * Only raises the stored rank, for example from 3 to 5 but not to 2. An unset slot compares as
	 * 0 here, so a rank of 0 is never written into it.
	 */
	public static void updateHighScoreRank(int rank, int mapId) {
		String key = "highScoreRank_" + mapId;
		if (rank > settings.getInt(key, 0)) {
			settings.putInt(key, rank);
		}
	}

	/**
	 * Overwrites unconditionally, including with a lower rank.
	 */
	public static void setHighScoreRank(int rank, int mapId) {

		String key = "highScoreRank_" + mapId;
		settings.putInt(key, rank);

	}

	/** Area of the online highscore list; stored by ordinal. */
	public static enum Radius {
		/**
		 * Stored by ordinal, so reordering or inserting constants changes the meaning of saved
		 * settings.
		 */
		City, Country, Global, ZipCode
	}
}
