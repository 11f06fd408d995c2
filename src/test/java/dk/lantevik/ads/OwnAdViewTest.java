/*
 * Tests that the house ad ignores touches until it is in a window, then opens the market URL from
 * resources once per tap.
 */
package dk.lantevik.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.lantevik.aircontrolhdfull.R;

/** The house ad opens its market page on a tap, once it is on screen. */
@RunWith(RobolectricTestRunner.class)
public class OwnAdViewTest {
    @Test
    public void tapOpensMarketPageOnceWhenShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OwnAdView view = new OwnAdView(activity);
        MotionEvent down = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 5f, 5f, 0);

        // Not yet attached, the view refuses the touch and starts nothing.
        assertFalse(view.onTouchEvent(down));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.setContentView(view);
        assertTrue(view.onTouchEvent(down));
        // A 1-pixel move still counts as part of the tap.
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0L, 10L, MotionEvent.ACTION_MOVE, 6f, 5f, 0)));
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0L, 20L, MotionEvent.ACTION_UP, 6f, 5f, 0)));
        // one tap opens the page once
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.market_url_ownad)), opened.getData());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
