package crypto;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    /**
     * Must be set before any toast is shown.
     */
    public static Context appContext;

    public static void showLongToast(String s) {
        if (AppSettings.instance.developerMode) {
            // 1 and 0 are Toast.LENGTH_LONG and LENGTH_SHORT. Toasts are shown only in developer
            // mode.
            showToast(s, 1);
        }
    }

    public static void showShortToast(String s) {
        if (AppSettings.instance.developerMode) {
            showToast(s, 0);
        }
    }

    private static void showToast(String s, int duration) {
        if (AppSettings.instance.developerMode) {
            Toast.makeText(appContext, s, duration).show();
        }
    }
}
