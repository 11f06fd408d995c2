package dk.lantevik.androidapi14;

import android.view.View;

/**
 * System UI visibility (API 14): low profile dims the navigation bar while a game runs.
 */
public final class SystemUIFlag {
    private SystemUIFlag() {
    }

    public static void setLowProfile(View view) {
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    public static void setVisible(View view) {
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
