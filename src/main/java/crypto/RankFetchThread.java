package crypto;

import dk.lantevik.highscore.HighscorePreferenceManager;

import java.io.IOException;
import java.net.URL;

/**
 * Fetches a map's rank table, fills the table with it and caches its text. The text (cached
 * and fetched alike) is whitespace-separated integers: the all-time top score, then one pair
 * per rank in ascending order: the score that reaches the rank and its percentile.
 */
public final class RankFetchThread extends Thread {
	private final RankTable table;
	private final URL url;
	private final int mapId;

	public RankFetchThread(RankTable table, URL url, int mapId) {
		super("RankFetch" + mapId);
		this.table = table;
		this.url = url;
		this.mapId = mapId;
	}

	@Override
	public void run() {
		try {
			String text = HighscoreFetchTask.readText(url);
			if (parseRanks(table, text, mapId)) {
				HighscorePreferenceManager.setCachedRanks(mapId, text);
			}
		} catch (IOException e) {
			if (Log2.ranksEnabled) Log2.error("Scoreboard", "Ranks of map " + mapId + " not loaded", e);
		}
	}

	/**
	 * Fills table from rank text; false (table unchanged) when the text is not a rank table
	 * with at most one rank per rank name.
	 */
	public static boolean parseRanks(RankTable table, String text, int mapId) {
		String[] fields = text.trim().split("\\s+");
		int count = (fields.length - 1) / 2;
		if (fields.length < 3 || fields.length % 2 == 0 || count > AppContext.rankNames.length) {
			if (Log2.ranksEnabled) Log2.debug("Scoreboard", "Not a rank table for map " + mapId);
			return false;
		}
		try {
			int topScore = Integer.parseInt(fields[0]);
			int[] ranks = new int[count];
			int[] percentiles = new int[count];
			for (int i = 0; i < count; i++) {
				ranks[i] = Integer.parseInt(fields[1 + 2 * i]);
				percentiles[i] = Integer.parseInt(fields[2 + 2 * i]);
				if (percentiles[i] < 0 || percentiles[i] > 100 || (i > 0 && ranks[i] <= ranks[i - 1])) {
					return false;
				}
			}
			if (topScore < 0) {
				return false;
			}
			table.setData(ranks, percentiles, topScore);
			return true;
		} catch (NumberFormatException e) {
			if (Log2.ranksEnabled) Log2.debug("Scoreboard", "Not a rank table for map " + mapId);
			return false;
		}
	}
}
