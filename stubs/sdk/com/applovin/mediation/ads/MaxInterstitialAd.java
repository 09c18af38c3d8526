// Stand-in for com.applovin.mediation.ads.MaxInterstitialAd (AppLovin MAX SDK), which no registry
// here serves. No ad is ever loaded: loadAd ends in the listener's onAdLoadFailed, posted to the
// main thread, and isReady() stays false.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is ever ready, so there is nothing to show. */
    public void showAd() {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError() {
                    });
                }
            }
        });
    }
}
