package crypto;

import java.util.ArrayList;

/**
 * The online highscore list of one map, as last fetched for the stored radius. A failed fetch
 * leaves it invalid; a fetched list expires after a while and is then fetched again.
 */
public final class HighscoreTable {
	/** A fetched list is shown again without a new fetch for this long. */
	private static final long EXPIRY_MILLIS = 10 * 60 * 1000L;

	public final int mapId;
	public final int gameId;
	public final int gameVersion;
	private final ArrayList<HighscoreRow> rows = new ArrayList<HighscoreRow>();
	private volatile boolean invalid;
	private volatile long fetchedAt;

	public HighscoreTable(int mapId, int gameId, int gameVersion) {
		this.mapId = mapId;
		this.gameId = gameId;
		this.gameVersion = gameVersion;
	}

	/** The query parameters that name a map's list; each begins with '&'. */
	public static String buildQuery(int mapId, int gameId, int gameVersion) {
		return "&map=" + mapId + "&game=" + gameId + "&version=" + gameVersion;
	}

	public ArrayList<HighscoreRow> getRows() {
		return rows;
	}

	public boolean isInvalid() {
		return invalid;
	}

	public void invalidate() {
		invalid = true;
	}

	public void markFetched() {
		fetchedAt = System.currentTimeMillis();
	}

	/** Fetched and valid. */
	public boolean isLoaded() {
		return fetchedAt != 0 && !invalid;
	}

	/** Invalid, or fetched longer ago than the expiry time. */
	public boolean isExpired() {
		return invalid || (fetchedAt != 0 && System.currentTimeMillis() - fetchedAt > EXPIRY_MILLIS);
	}
}
