/*
 * RelativeLayout that gives each intercepted MotionEvent to a zzahj built from the context and
 * trackerId and seeded through zzci with trackerValue; setting touchForwardingDisabled stops that.
 * onInterceptTouchEvent always returns false, so the layout never takes the gesture and events
 * still reach its children.
 */
package crypto;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.zzahj;
import com.google.android.gms.internal.zzzb;

/**
 * A custom RelativeLayout that passes intercepted touch events on to a tracker.
 */
@zzzb
public final class TouchLayout extends RelativeLayout {
    public boolean touchForwardingDisabled;
    private zzahj touchTracker;

    public TouchLayout(Context context, String trackerId, String trackerValue) {
        super(context);
        this.touchTracker = new zzahj(context, trackerId);
        this.touchTracker.zzci(trackerValue);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!this.touchForwardingDisabled) {
            this.touchTracker.zze(motionEvent);
        }
        return false;
    }
}
