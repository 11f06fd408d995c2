package dk.lantevik.androidapi5;

import android.content.Context;

/**
 * Device feature query (API 5), with a default when the package manager cannot answer.
 */
public final class SystemFeatures {
    private SystemFeatures() {
    }

    public static boolean hasSystemFeature(Context context, String feature, boolean defaultValue) {
        try {
            return context.getPackageManager().hasSystemFeature(feature);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
