package dk.lantevik.highscore;

import static org.junit.Assert.assertThrows;

import dk.lantevik.aircontrol.ProcessReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verified best score of the highscore store. */
@RunWith(RobolectricTestRunner.class)
public class HighscoreStoreTest {
    @Before
    public void setUp() {
        ProcessReset.restart();
    }

    /** The score signature uses hidden values and cannot be computed: reading the verified best score fails. */
    @Test
    public void verifiedScoreStopsAtHiddenSignature() {
        assertThrows(RuntimeException.class, () -> HighscorePreferenceManager.getAllTimeGreatestScore(7));
    }
}
