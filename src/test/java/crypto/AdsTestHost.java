package crypto;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.robolectric.Robolectric;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrolhdfull.R;

/**
 * Starts the game activity as Android would for the ads tests: the splash is drawn once, which
 * builds the game and its ads controller.
 */
final class AdsTestHost {
    private AdsTestHost() {
    }

    static AirControlActivity start() {
        AirControlActivity activity = Robolectric.buildActivity(AirControlActivity.class).setup().get();
        // Robolectric never draws views: draw the splash once, as the screen would.
        activity.findViewById(R.id.loadimage).draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the ads wait run out (5 s on the clock). */
    static void endAdsWait() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
    }
}
