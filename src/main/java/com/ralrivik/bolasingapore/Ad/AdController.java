/*
 * Loads and shows one banner or interstitial ad per execution, choosing between the AppLovin MAX
 * and Google AdMob SDKs. The constructor reads the ad-network mode and the default AdMob unit IDs
 * and starts AdMob. onPreExecute starts AppLovin. doInBackground reads the request from its
 * parameters, picks a network from adType (randomly weighted by the AdMob percentage in mixed
 * mode) and calls one loader. Every loader posts its work to the activity's UI thread, where it
 * either refills adContainerView with a banner or loads an interstitial and shows it at once. Only
 * the AppLovin interstitial path reports progress through callBack, as short status strings.
 */
package com.ralrivik.bolasingapore.Ad;

import android.os.AsyncTask;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ralrivik.bolasingapore.AsyncTaskCompleteListener;
import com.ralrivik.bolasingapore.R;
import com.ralrivik.bolasingapore.Utils;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.Arrays;
import java.util.List;

public class AdController extends AsyncTask<String, Integer, String> {
    /**
     * AppLovin unit IDs. Both stay empty until doInBackground copies params[1] into the one that
     * matches the request type.
     */
    private String bannerAdID = "";
    private String interstitialAdID = "";
    /**
     * AdMob unit IDs. The constructor presets them from test or production string resources, and
     * params[2] replaces them only outside debug mode.
     */
    private String bannerAdMobAdID = "";
    private String interstitialAdMobAdID = "";
    /**
     * Network mode from Utils.getAdType: 0 uses AdMob only, 1 uses AppLovin only, and any other
     * value picks a network per request in doInBackground.
     */
    private int adType = 0;

    /**
     * Each load creates a fresh ad object and stores it here, so these fields hold only the most
     * recent banner or interstitial of each kind.
     */
    private MaxAdView maxAdView;
    private AdView adView;
    private MaxInterstitialAd appLovinInterstitialAd;
    /**
     * Set when an AdMob interstitial loads and cleared when it is shown or fails to load;
     * adInterstitialv2 shows it only while it is non-null.
     */
    private InterstitialAd mInterstitialAd;

    private AppCompatActivity activity;
    private AsyncTaskCompleteListener callBack;

    /**
     * Banner host view. Both banner loaders empty it before adding their own view, so each banner
     * load leaves a single banner in it.
     */
    private FrameLayout adContainerView;


    /**
     * Must run before execute(): it fixes adType and the default AdMob IDs that doInBackground
     * reads. It also starts AdMob initialization without waiting for it to finish.
     */
    public AdController(AppCompatActivity _activity, FrameLayout _adContainerView
            , AsyncTaskCompleteListener callBack) {
        this.activity = _activity;
        this.callBack = callBack;
        this.adContainerView = _adContainerView;

        this.adType = Utils.getAdType(this.activity);

        // Debug builds use the AdMob test units, so production units are not requested while
        // testing.
        if (Utils.DEBUG_MODE) {
            this.interstitialAdMobAdID = this.activity.getResources().getString(R.string.admob_testid_interstitial);
            this.bannerAdMobAdID = this.activity.getResources().getString(R.string.admob_testid_banner);
        } else {
            this.interstitialAdMobAdID = this.activity.getResources().getString(R.string.admob_native_interstitial_main_unit_id);
            this.bannerAdMobAdID = this.activity.getResources().getString(R.string.admob_native_banner_morebet_unit_id);
        }

        // Registers the test device ID from resources with both SDKs. The AdMob request
        // configuration is set before MobileAds.initialize below, so the requests this controller
        // makes carry it.
        if (Utils.DEBUG_MODE) {
            List<String> testDeviceIds = Arrays.asList(
                    this.activity.getResources().getString(R.string.device_test_id));

            // AppLovin Testing
            AppLovinSdk.getInstance(this.activity).getSettings().setTestDeviceAdvertisingIds(testDeviceIds);

            // Admob
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            AppLovinSdk.getInstance(this.activity).getSettings().setTestDeviceAdvertisingIds(testDeviceIds);
        }

        //AdMob
        MobileAds.initialize(this.activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }

        });
    }

    /**
     * Runs on the UI thread before doInBackground, so AppLovin gets its mediation provider and is
     * asked to initialize before any AppLovin load is posted. The load does not wait for the
     * initialization listener.
     */
    @Override
    protected void onPreExecute() {
        initAppLovinSDK();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    /**
     * params[0] is the request type, "banner" or "interstitial"; params[1] is the AppLovin unit ID
     * and the optional params[2] is the AdMob unit ID. Any other type loads nothing. This method
     * only decides which network to use and posts the load, and onPostExecute ignores the empty
     * return value.
     */
    @Override
    protected String doInBackground(String... params) {
        if (params[0].equals("banner")) {
            this.bannerAdID = params[1];
            // The length check keeps a two-element call valid; the AdMob ID then stays at the
            // constructor default.
            if (params.length > 2 && !Utils.DEBUG_MODE) {
                this.bannerAdMobAdID = params[2];
            }

            if (this.adType == 0) {
                loadBannerAdMob();
            } else if (this.adType == 1) {
                loadAppLovinBanner();
            } else {
                // Mixed mode compares a draw from Utils.getRandomNumber(10, 100) with the AdMob
                // percentage setting. With a percentage of 40, a draw of 55 loads AppLovin and a
                // draw of 30 loads AdMob, so a higher percentage favours AdMob.
                int adMobPercentage = Utils.getAdMobPercent(this.activity);
                int ranAdType = Utils.getRandomNumber(10, 100);

                if (ranAdType > adMobPercentage) {
                    loadAppLovinBanner();
                } else {
                    loadBannerAdMob();
                }
            }
        }

        if (params[0].equals("interstitial")) {
            this.interstitialAdID = params[1];
            if (params.length > 2 && !Utils.DEBUG_MODE) {
                this.interstitialAdMobAdID = params[2];
            }

            if (this.adType == 0) {
                loadInterstitialAdmob();
            } else if (this.adType == 1) {
                loadAppLovinInterstitial();
            } else {
                // Same weighted draw as for banners, made independently for each interstitial
                // request.
                int adMobPercentage = Utils.getAdMobPercent(this.activity);
                int ranAdType = Utils.getRandomNumber(10, 100);

                if (ranAdType > adMobPercentage) {
                    loadAppLovinInterstitial();
                } else {
                    loadInterstitialAdmob();
                }
            }
        }

        return "";
    }

    @Override
    protected void onPostExecute(String result) {

    }

    @Override
    protected void onCancelled() {
    }


    /**
     * The mediation provider is set before initializeSdk. The listener is empty, so nothing in
     * this class waits for initialization to finish.
     */
    private void initAppLovinSDK() {
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
    }

    /**
     * Builds a new MAX interstitial for interstitialAdID on the UI thread and shows it as soon as
     * it loads. On success callBack receives adLoaded just after showAd is called, then whatever
     * display, click and hide events the SDK reports. Failures report adLoadFailed or
     * adDisplayFailed.
     */
    private void loadAppLovinInterstitial() {

        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appLovinInterstitialAd = new MaxInterstitialAd(interstitialAdID, activity);
                    appLovinInterstitialAd.setListener(new MaxAdListener() {
                        @Override
                        public void onAdLoaded(final MaxAd maxAd) {
                            // If the ad loaded but is not ready, nothing is shown and callBack
                            // gets no adLoaded status for this load.
                            if (appLovinInterstitialAd.isReady()) {
                                appLovinInterstitialAd.showAd();
                                callBack.onTaskComplete("adLoaded");
                            }
                        }

                        @Override
                        public void onAdDisplayed(final MaxAd maxAd) {
                            callBack.onTaskComplete("adDisplayed");
                        }

                        @Override
                        public void onAdHidden(final MaxAd maxAd) {
                            callBack.onTaskComplete("adHidden");
                        }

                        @Override
                        public void onAdClicked(final MaxAd maxAd) {
                            callBack.onTaskComplete("adClicked");
                        }

                        @Override
                        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                            callBack.onTaskComplete("adLoadFailed");
                        }

                        @Override
                        public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                            callBack.onTaskComplete("adDisplayFailed");
                        }
                    });

                    appLovinInterstitialAd.loadAd();
                }
            });
        } catch (final Throwable th) {

        }
    }

    /**
     * Replaces the banner in adContainerView with a new MAX banner. Its listener is empty, so the
     * caller gets no status for AppLovin banners.
     */
    private void loadAppLovinBanner() {

        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing first keeps an earlier banner from either network from staying
                    // beside the new one. Any exception from the clear is ignored, so the load
                    // still goes ahead.
                    try {
                        adContainerView.removeAllViews();
                    } catch (Exception e) {
                    }

                    // A new MaxAdView is created on every load; the previous one was removed from
                    // the container just above.
                    maxAdView = new MaxAdView(bannerAdID, activity);
                    maxAdView.setListener(new MaxAdViewAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd maxAd) {
                        }
                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                        }
                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {
                        }
                        @Override
                        public void onAdHidden(MaxAd maxAd) {
                        }
                        @Override
                        public void onAdClicked(MaxAd maxAd) {
                        }
                        @Override
                        public void onAdExpanded(MaxAd maxAd) {
                        }
                        @Override
                        public void onAdCollapsed(MaxAd maxAd) {
                        }
                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                        }
                    });

                    // Full width, with the height taken from the banner_height_large dimension.
                    // These params are applied before the view is added and loaded.
                    int bannerHeight = activity.getResources().getDimensionPixelSize( R.dimen.banner_height_large);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                    maxAdView.setLayoutParams(layoutParams);
                    adContainerView.addView(maxAdView);
                    maxAdView.loadAd();
                }
            });
        } catch (final Throwable th) {
        }
    }

    /**
     * Public entry that loads an AdMob interstitial for the unit resolved by
     * Utils.getInterstitialID and shows it through adInterstitialv2 as soon as it loads. Unlike
     * the AppLovin path, it never calls callBack.
     */
    public void loadInterstitialAdmob() {
        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(activity, Utils.getInterstitialID(activity, interstitialAdMobAdID), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    // The mInterstitialAd reference will be null until
                                    // an ad is loaded.
                                    mInterstitialAd = interstitialAd;

                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // Called when fullscreen content failed to show.
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Called when fullscreen content is shown.
                                            // Make sure to set your reference to null so you don't
                                            // show it a second time.
                                            mInterstitialAd = null;
                                        }
                                    });

                                    // Showing is chained directly from the load callback, so each
                                    // successful AdMob load is displayed once, straight away.
                                    adInterstitialv2();
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // A failed load leaves nothing to show, and adInterstitialv2
                                    // is not reached from this path.
                                    mInterstitialAd = null;
                                }
                            });
                }
            });
        } catch (Throwable tx) {

        }

    }

    /**
     * Shows the stored AdMob interstitial through SpecialsBridge.interstitialAdShow on the UI
     * thread. If no ad has loaded, or the last one was already shown or failed to load, it does
     * nothing.
     */
    public void adInterstitialv2() {
        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null) {
                        SpecialsBridge.interstitialAdShow(mInterstitialAd, activity);
                    }
                }
            });
        } catch (Throwable tx) {

        }
    }


    /**
     * Replaces the banner in adContainerView with a new AdMob AdView. The unit ID comes from
     * Utils.getBannerUnitID and the size from Utils.getAdSize, and both are set before loadAd, as
     * the AdMob SDK requires. The listener only forwards to AdListener's default handlers, so no
     * status reaches callBack.
     */
    private void loadBannerAdMob() {
        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adContainerView.removeAllViews();
                    } catch (Exception e) {
                    }

                    adView = new AdView(activity);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the user is about to return
                            // to the app after tapping on an ad.
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            adError.getResponseInfo();
                            adError.getCause();

                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(adError);
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdImpression() {
                            // Code to be executed when an impression is recorded
                            // for an ad.
                            super.onAdImpression();
                        }
                    });

                    adView.setAdUnitId(Utils.getBannerUnitID(activity, bannerAdMobAdID));
                    adContainerView.addView(adView);

                    AdSize adSize = Utils.getAdSize(activity);
                    adView.setAdSize(adSize);

                    // Create an ad request.
                    AdRequest adRequest = new AdRequest.Builder().build();

                    // Start loading the ad in the background.
                    adView.loadAd(adRequest);
                }
            });
        } catch (Throwable tx) {
        }
    }

}
