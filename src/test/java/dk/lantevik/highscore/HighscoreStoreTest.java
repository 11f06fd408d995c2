package dk.lantevik.highscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import crypto.Preferences;

import dk.lantevik.aircontrol.ProcessReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The best rank, name, radius and rank-cache stores of the highscore screen. */
@RunWith(RobolectricTestRunner.class)
public class HighscoreStoreTest {
    @Before
    public void setUp() {
        ProcessReset.restart();
    }

    @Test
    public void storesRoundTrip() {
        assertEquals(-1, HighscorePreferenceManager.getHighScoreRank(7));
        HighscorePreferenceManager.updateHighScoreRank(3, 7);
        HighscorePreferenceManager.updateHighScoreRank(2, 7);
        assertEquals(3, HighscorePreferenceManager.getHighScoreRank(7));
        HighscorePreferenceManager.setHighScoreRank(1, 7);
        assertEquals(1, HighscorePreferenceManager.getHighScoreRank(7));

        HighscorePreferenceManager.setHighscoreName("Ann");
        assertEquals("Ann", HighscorePreferenceManager.getHighscoreName(""));

        assertEquals(HighscorePreferenceManager.Radius.Global, HighscorePreferenceManager.getRadius());
        HighscorePreferenceManager.setRadius(HighscorePreferenceManager.Radius.ZipCode);
        assertEquals(HighscorePreferenceManager.Radius.ZipCode, HighscorePreferenceManager.getRadius());
        assertEquals(HighscorePreferenceManager.Radius.ZipCode.ordinal(), Preferences.get().getInt("prefkeyhighscoreradius", -1));

        assertEquals("", HighscorePreferenceManager.getCachedRanks(7));
        assertEquals(0, HighscorePreferenceManager.getCacheDate(7).getTime());
        HighscorePreferenceManager.setCachedRanks(7, "100 0 0");
        assertEquals("100 0 0", HighscorePreferenceManager.getCachedRanks(7));
        assertTrue(System.currentTimeMillis() - HighscorePreferenceManager.getCacheDate(7).getTime() < 60000);
    }

    /** The score signature is hidden (HANDBOOK): reading the verified best score fails. */
    @Test
    public void verifiedScoreStopsAtHiddenSignature() {
        assertThrows(RuntimeException.class, () -> HighscorePreferenceManager.getAllTimeGreatestScore(7));
    }
}
