package crypto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import dk.lantevik.aircontrol.ProcessReset;

/**
 * Starts the game for the ads tests in a fresh process state (GameHost: splash drawn, surface
 * given, frames running), and lets the ads wait run out on the clock.
 */
final class AdsTestHost {
    private AdsTestHost() {
    }

    static GameHost start() throws Exception {
        ProcessReset.restart();
        return GameHost.start();
    }

    /** Lets frames run and the clock move until the ads wait (5 s at most) has ended. */
    static void endAdsWait(GameHost host) throws Exception {
        for (int i = 0; i < 100 && !host.activity.gameReady; i++) {
            host.frame();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
