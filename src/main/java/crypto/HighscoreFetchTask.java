package crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fetches a map's highscore list into its table; any failure leaves the table invalid. The
 * answer is plain UTF-8 text, one row a line, six fields separated by tabs:
 * rank, name, score, date (seconds since 1970), location, and 1 for the player's own row (else 0).
 */
public final class HighscoreFetchTask {
	private static final int TIMEOUT_MILLIS = 15000;

	private final HighscoreTable table;
	private final URL url;
	private final int mapId;

	/** unused: the repository passes 0 and the list fetch has no options. */
	public HighscoreFetchTask(HighscoreTable table, URL url, int unused, int mapId) {
		this.table = table;
		this.url = url;
		this.mapId = mapId;
	}

	/** Fetches and parses at once, on the calling thread. */
	public void fetch() {
		try {
			ArrayList<HighscoreRow> rows = parseRows(readText(url));
			table.getRows().clear();
			table.getRows().addAll(rows);
		} catch (IOException | IllegalArgumentException e) {
			if (Log2.enabled) Log2.error("Scoreboard", "Highscores of map " + mapId + " not loaded", e);
			table.invalidate();
		}
	}

	/** The body of a GET of url as UTF-8 text; a status other than 200 is an IOException. */
	static String readText(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/** Rows of the list text; a malformed line is an IllegalArgumentException. */
	static ArrayList<HighscoreRow> parseRows(String text) {
		ArrayList<HighscoreRow> rows = new ArrayList<HighscoreRow>();
		for (String line : text.split("\r?\n")) {
			if (line.trim().length() == 0) {
				continue;
			}
			String[] fields = line.split("\t", -1);
			if (fields.length != 6) {
				throw new IllegalArgumentException("Bad highscore line: " + line);
			}
			rows.add(new HighscoreRow(Integer.parseInt(fields[0].trim()), fields[1], Integer.parseInt(fields[2].trim()),
					new Date(Long.parseLong(fields[3].trim()) * 1000L), fields[4], "1".equals(fields[5].trim())));
		}
		return rows;
	}
}
