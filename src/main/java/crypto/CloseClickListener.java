/*
 * Finishes the large-ad activity it was built with when the view it listens to is clicked.
 */
package crypto;

import android.view.View;

import dk.lantevik.ads.LargeAdActivity;

/**
 * The close button of the large-ad page.
 */
public final class CloseClickListener implements View.OnClickListener {
    final LargeAdActivity activity;

    public CloseClickListener(LargeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
