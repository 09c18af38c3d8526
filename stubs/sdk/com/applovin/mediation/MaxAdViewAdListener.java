// Stand-in for com.applovin.mediation.MaxAdViewAdListener (AppLovin MAX SDK), which no registry
// here serves. The banner callbacks the app implements.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
