// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), which no registry here
// serves. Callers subclass it and call super, so every method has an empty body.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
