/*
 * Shows Android toasts with the static appContext, which has to be set before the first toast. The
 * two public methods differ only in duration, and showToast checks the developer flag again
 * itself.
 */
package crypto;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    public static Context appContext;

    public static void showLongToast(String s) {
        if (AppSettings.instance.developerMode) {
            // Toasts are shown only in developer mode.
            showToast(s, Toast.LENGTH_LONG);
        }
    }

    public static void showShortToast(String s) {
        if (AppSettings.instance.developerMode) {
            showToast(s, Toast.LENGTH_SHORT);
        }
    }

    private static void showToast(String s, int duration) {
        if (AppSettings.instance.developerMode) {
            Toast.makeText(appContext, s, duration).show();
        }
    }
}
