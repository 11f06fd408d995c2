package crypto;

import dk.lantevik.highscore.HighscorePreferenceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: the stored score's signature uses hidden values and cannot be computed
 * (HANDBOOK, Hidden strings), so every verified score read stops. A test that must get past it to
 * reach the screens behind it uses this stand-in, which reads no score (0).
 */
@Implements(value = HighscorePreferenceManager.class, isInAndroidSdk = false)
public class ShadowScoreRead {
    @Implementation
    protected static int getAllTimeGreatestScore(int mapId) {
        return 0;
    }
}
