// Stand-in for com.applovin.mediation.MaxAdFormat (AppLovin MAX SDK), which no registry here serves.
// Only what the app calls: BANNER and getAdaptiveSize(Activity).
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    private MaxAdFormat() {
    }

    /** The screen width and a 50 dp banner height, both in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size((int) (metrics.widthPixels / metrics.density), 50);
    }
}
