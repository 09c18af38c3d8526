// Stand-in for com.safedk.android.utils.Logger (SafeDK, which AppLovin's build plugin injects; no
// registry here serves it). Only what the app calls: d(String), logged via android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
