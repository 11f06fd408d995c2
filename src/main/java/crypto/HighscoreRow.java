package crypto;

import java.util.Date;

/**
 * One entry of an online highscore list. Dates are shown in the device's date format.
 */
public final class HighscoreRow {
	/** Used when the device has no date format set (current Android gives none). */
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	private static String dateFormat = DEFAULT_DATE_FORMAT;

	private final int rank;
	public final String name;
	private final int score;
	private final Date date;
	public final String location;
	/** The player's own entry, drawn highlighted. */
	public final boolean highlighted;

	public HighscoreRow(int rank, String name, int score, Date date, String location, boolean highlighted) {
		this.rank = rank;
		this.name = name;
		this.score = score;
		this.date = date;
		this.location = location;
		this.highlighted = highlighted;
	}

	/** The device's date format; null or empty keeps the default format. */
	public static void setDateFormat(String format) {
		dateFormat = (format == null || format.length() == 0) ? DEFAULT_DATE_FORMAT : format;
	}

	public String getRankText() {
		return rank + ".";
	}

	public String getScoreText() {
		return String.valueOf(score);
	}

	public String getDateText() {
		return DateFormatter.format(date, dateFormat, null);
	}
}
