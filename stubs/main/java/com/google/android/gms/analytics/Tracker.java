/*
 * Stand-in for Google Analytics' Tracker (Google Play Services is not served): only the member
 * the game calls. It sends nothing; each hit is written to the log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> params) {
        Log.i("Tracker", "hit " + params);
    }
}
