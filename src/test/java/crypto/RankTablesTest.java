/*
 * Tests how HighscoreRepository hands out a map's RankTable. A fresh cached text loads at once and
 * is reused. A missing, stale or unparsable cache starts a fetch from ScoreServer, and a failed
 * fetch leaves the table and the cache as they were. The fetch runs on its own thread, so tests
 * wait for its request with await and for the thread with joinFetch before checking.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsMap;
import dk.lantevik.highscore.HighscorePreferenceManager;

import dk.lantevik.aircontrol.ProcessReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rank tables of a map for game over, map select and the highscore screen: from the cached
 * text, else the built-in defaults, fetched again when older than 28 days or unparsable.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTablesTest {
    /**
     * With this text the tests expect rankOf(1500) to be 1, since 1500 reaches 1000 but not 3000.
     */
    private static final String CACHED = "50000 0 0 1000 50 3000 90";
    /**
     * Its first pair starts at 2000, so a table filled from it gives rankOf(1500) of 0; that is
     * how the tests tell fetched ranks from cached ones.
     */
    private static final String SERVED = "90000 0 0 2000 40 6000 80 20000 95";
    private ScoreServer server;

    @Before
    public void setUp() throws Exception {
        ProcessReset.restart();
        server = new ScoreServer();
        // The constructor has already pointed the process's HTTP proxy at this server, so every
        // rank request lands here.
        server.ranks = SERVED;
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static RankTable ranks(int map) {
        return HighscoreRepository.getInstance().getRanks(map);
    }

    /** Waits until the fetch thread of map has ended. */
    private static void joinFetch(int map) throws InterruptedException {
        // If the thread has already ended, no name matches and this returns at once; a join waits
        // at most 5 s.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("RankFetch" + map)) t.join(5000);
        }
    }

    @Test
    public void freshCachedTextIsUsedWithoutFetching() throws Exception {
        HighscorePreferenceManager.setCachedRanks(101, CACHED);
        RankTable table = ranks(101);
        assertTrue(table.isLoaded());
        assertEquals(1, table.rankOf(1500));
        assertEquals(50, table.topPercentAt(1));
        // The repository keeps one table per map.
        assertSame(table, ranks(101));
        ranks(102);
        // Map 102's request serves as a marker: once it has arrived, a fetch of 101 would have
        // arrived too.
        assertTrue(server.await("map=102&"));
        assertFalse(server.requests.toString(), server.requests.toString().contains("map=101&"));
    }

    @Test
    public void withoutCacheTheBlankDefaultIsFetchedAndCached() throws Exception {
        int map = new GreenFieldsMap().getNameHash();
        RankTable table = ranks(map);
        assertTrue(server.await("getRanks.php?&map=" + map + "&"));
        joinFetch(map);
        assertTrue(table.isLoaded());
        // 0 shows the table now holds SERVED, not the blank default.
        assertEquals(0, table.rankOf(1500));
        assertEquals(SERVED, HighscorePreferenceManager.getCachedRanks(map));
        assertTrue(System.currentTimeMillis() - HighscorePreferenceManager.getCacheDate(map).getTime() < 60000);
    }

    @Test
    public void oldOrUnparsableCacheIsFetchedAgain() throws Exception {
        HighscorePreferenceManager.setCachedRanks(103, CACHED);
        // 29 days is past the 28-day limit; the L keeps 29*24*3600*1000, which is 2,505,600,000,
        // from overflowing int.
        Preferences.get().putLong("dateOfCachedRanks103", System.currentTimeMillis() - 29L * 24 * 3600 * 1000);
        RankTable old = ranks(103);
        assertEquals(1, old.rankOf(1500));
        assertTrue(server.await("map=103&"));
        joinFetch(103);
        // The fetch fills the same table object in place.
        assertEquals(0, old.rankOf(1500));
        assertEquals(SERVED, HighscorePreferenceManager.getCachedRanks(103));

        HighscorePreferenceManager.setCachedRanks(104, "no ranks here");
        RankTable bad = ranks(104);
        assertFalse(bad.isLoaded());
        assertTrue(server.await("map=104&"));

        // From here the server answers 500, so the fetch of map 105 fails.
        server.status = 500;
        HighscorePreferenceManager.setCachedRanks(105, "x");
        RankTable failed = ranks(105);
        assertTrue(server.await("map=105&"));
        joinFetch(105);
        assertFalse(failed.isLoaded());
        assertEquals("x", HighscorePreferenceManager.getCachedRanks(105));
    }

    @Test
    public void parseRanksTakesOnlyRankTables() {
        RankTable table = new RankTable();
        // one case per refusal: shape, rank order, top score, number
        String[] bad = {"100 0 0 10", "100 0 0 50 10 40 20", "-1 0 0", "a b c"};
        for (String text : bad) {
            assertFalse(text, RankFetchThread.parseRanks(table, text, 1));
        }
        assertFalse(table.isLoaded());
        // Any whitespace separates the numbers; the test expects 40 as the top percent from the
        // stored 60.
        assertTrue(RankFetchThread.parseRanks(table, " 100\n0 0\n50 60\n", 1));
        assertEquals(50, table.scoreAt(1));
        assertEquals(40, table.topPercentAt(1));
    }
}
