package crypto;

import dk.lantevik.highscore.HighscorePreferenceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: the stored score's signature uses hidden values and cannot be computed, so every
 * verified score read stops (a map's best score, a game's start, a crash, game over, the highscore
 * screen). A test that must get past it to reach the screens behind it uses this stand-in for the
 * verified read alone: it reads best, which ProcessReset sets back to 0. A new best is still stored
 * as the program stores it.
 */
@Implements(value = HighscorePreferenceManager.class, isInAndroidSdk = false)
public class ShadowScoreRead {
    public static int best;

    @Implementation
    protected static int getVerifiedScore(String key) {
        return best;
    }
}
