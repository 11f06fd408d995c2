/*
 * Stand-in for Google Play Services' MobileAds, which is not served. Only the member the game calls:
 * initialize does nothing, so no ad is ever loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
