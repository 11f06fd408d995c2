/*
 * Keeps one process-wide cache of highscore and rank tables per map id, creating each table on
 * first request and starting its fetch. getHighscore builds a query from the map id, game id and
 * version, the player's best score and name, and the chosen radius. It signs that query with
 * RequestSigner and fetches into a table that is already cached; an invalid table is rebuilt on
 * the next call. getRanks fills a RankTable from cached or default rank text. It starts a
 * RankFetchThread when nothing parsed or the cache is too old.
 */
package crypto;

import dk.lantevik.highscore.DefaultRankEntries;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.highscore.HighscorePreferenceManager.Radius;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class HighscoreRepository
{
    private static HighscoreRepository instance;
    /**
     * This map is public and not synchronized; a table is put here before its fetch starts, so
     * later calls for the same map get that same instance.
     */
    public final HashMap<Integer, HighscoreTable> highscoresByMap = new HashMap<Integer, HighscoreTable>();
    /**
     * Entries are never removed, so each map's ranks are loaded, and possibly refetched, at most
     * once for the life of the repository.
     */
    private final HashMap<Integer, RankTable> ranksByMap = new HashMap<Integer, RankTable>();

    private final int gameId;
    private final int gameVersion;

    private HighscoreRepository(int gameId, int gameVersion)
    {
        this.gameId = gameId;
        this.gameVersion = gameVersion;
    }

    /**
     * The method is synchronized so concurrent first callers share one instance; the game id and
     * version are read from DeviceConfig only at that first call.
     */
    public static synchronized HighscoreRepository getInstance()
    {
        if (instance == null) instance = new HighscoreRepository(DeviceConfig.getGameId(), DeviceConfig.getGameVersion());
        return instance;
    }

    public final HighscoreTable getHighscore(int mapId)
    {
        HighscoreTable table = highscoresByMap.get(mapId);
        // A missing table and an invalidated one both lead to a fresh table and a new fetch; a
        // valid table is returned with no fetch.
        if ((null == table) || table.isInvalid())
        {
            table = new HighscoreTable(mapId, gameId, gameVersion);
            highscoresByMap.put(mapId, table);

            String parameters = HighscoreTable.buildQuery(table.mapId, table.gameId, table.gameVersion);
            parameters += ("&score=" + HighscorePreferenceManager.getAllTimeGreatestScore(table.mapId));
            parameters += ("&name=" + RequestSigner.urlEncodeOrFallback(HighscorePreferenceManager.getHighscoreName("")));

            // The first character of the combined parameter string is dropped before the string is
            // placed after the '?'.
            String urlString = "http://scores.example/highscore/php/getHighscores.php?" + parameters.substring(1);

            Radius radius = HighscorePreferenceManager.getRadius();
            String type;
            // Any Radius value without a case here throws, so a new radius needs its own type
            // string added.
            switch (radius)
            {
                case City:
                    type = "city";
                    break;
                case Country:
                    type = "country";
                    break;
                case ZipCode:
                    type = "zipcode";
                    break;
                case Global:
                    type = "global";
                    break;
                default:
                    throw new RuntimeException("" + radius);
            }
            urlString += ("&type=" + type);
            // Signing comes last so the checksum covers the whole URL, including the type;
            // anything appended after this line would not be covered by it.
            urlString += RequestSigner.signRequest(urlString);
            try
            {
                URL url = new URL(urlString);
                HighscoreFetchTask fetchTask = new HighscoreFetchTask(table, url, 0, table.mapId);
                fetchTask.fetch();
                // markFetched runs once fetch returns; if the URL is malformed, the table is
                // invalidated instead, so the next getHighscore call tries again.
                table.markFetched();
            }
            catch (MalformedURLException e)
            {
                table.invalidate();
                if (Log2.enabled) Log2.error("Scoreboard", "Url: url", e);
            }
        }
        return table;
    }

    public final RankTable getRanks(int mapId)
    {
        RankTable rankData = ranksByMap.get(mapId);
        if (null == rankData)
        {
            rankData = new RankTable();
            ranksByMap.put(mapId, rankData);
            // This stays false when there is no usable text or parsing fails, and that forces the
            // server fetch below.
            boolean loadedFromCache = false;
            String cached = HighscorePreferenceManager.getCachedRanks(mapId);
            // An empty cached string falls back to the built-in default entries for this map.
            if ("".equals(cached))
                cached = new DefaultRankEntries().get(mapId);
            if (null != cached && cached.length() > 0)
            {
                if (Log2.ranksEnabled) new StringBuilder("RANKS: Loading cached rank data for map ").append(mapId).append(": ").append(cached);
                loadedFromCache = RankFetchThread.parseRanks(rankData, cached, mapId);
                if (Log2.ranksEnabled) Log2.debug("Scoreboard", "CachedRanks: " + mapId + "=" + cached);
            }

            Date date = HighscorePreferenceManager.getCacheDate(mapId);
            Calendar calendar = Calendar.getInstance();
            // This is the age of the cache in milliseconds, which is compared against the refresh
            // limit below.
            long age = calendar.getTimeInMillis() - date.getTime();

            if (Log2.ranksEnabled) new StringBuilder("RANKS: Age of rank-cache in minutes for map ").append(mapId).append(": ").append(age / 60000f);
            // cached ranks are refreshed after 28 days
            if (!loadedFromCache || age > 1000L * 60 * 60 * 672)
            {
                if (Log2.ranksEnabled) new StringBuilder("RANKS: Refetching ranks from server for map ").append(mapId).append(": ");
                String parameters = HighscoreTable.buildQuery(mapId, gameId, gameVersion);
                String parametersRequestUrl = "http://scores.example/highscore/php/getRanks.php?" + parameters;
                try
                {
                    URL url = new URL(parametersRequestUrl);
                    // The thread gets the same RankTable that is already in ranksByMap and is
                    // returned below, so callers may see it unloaded, or holding the cached
                    // values, while the thread runs.
                    RankFetchThread thread = new RankFetchThread(rankData, url, mapId);
                    thread.start();
                }
                catch (MalformedURLException e)
                {
                    Log2.error("Scoreboard", "" + e.getMessage());
                    // Unlike in getHighscore, this failure is also sent to ErrorReporter; the
                    // entry stays in the map, so no retry follows.
                    ErrorReporter.report(e);
                }
            }
        }
        return rankData;
    }
}
