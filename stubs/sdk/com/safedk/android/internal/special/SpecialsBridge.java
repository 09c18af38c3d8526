// Stand-in for com.safedk.android.internal.special.SpecialsBridge (SafeDK, which AppLovin's build
// plugin injects; no registry here serves it). Only what the app calls: interstitialAdShow, which
// shows the interstitial it is given.
package com.safedk.android.internal.special;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class SpecialsBridge {

    private SpecialsBridge() {
    }

    public static void interstitialAdShow(InterstitialAd interstitialAd, Activity activity) {
        interstitialAd.show(activity);
    }
}
