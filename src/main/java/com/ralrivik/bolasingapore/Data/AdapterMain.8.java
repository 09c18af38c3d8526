package com.ralrivik.bolasingapore.Data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.ralrivik.bolasingapore.R;
import com.ralrivik.bolasingapore.StickHeaderItemDecoration;
import com.ralrivik.bolasingapore.Utils;
import java.util.Arrays;
import java.util.List;

/**
 * Serves match rows of several layouts plus banner rows, and implements the sticky-header
 * callbacks used by StickHeaderItemDecoration.
 */
public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface{

    /**
     * Used as the Context for SDK settings, string resources, adaptive sizing and dp conversion.
     */
    private AppCompatActivity activity;

    public static class appLovinHolder extends RecyclerView.ViewHolder {
        /**
         * The ad view is created as soon as the holder is constructed, from the static banner ID
         * and activity. Both must be set before the adapter creates any ad holder. Every holder
         * gets its own ad view.
         */
        public MaxAdView appLovinAdView = new MaxAdView(AdapterMain.appLovinBannerID, AdapterMain.staticActivity);

        public appLovinHolder(View v) {
            super(v);
        }
    }

    /**
     * Exactly one of the three buttons ends up checked. 0 selects odds, 1 selects score, and any
     * other value, negative included, falls through to stats.
     */
    private void setButtonTab(int position, RadioButton rdoOdd, RadioButton rdoScore, RadioButton rdoStat){
        if(position == 0){
            rdoOdd.setChecked(true);
            rdoScore.setChecked(false);
            rdoStat.setChecked(false);
        }
        else if(position==1){
            rdoOdd.setChecked(false);
            rdoScore.setChecked(true);
            rdoStat.setChecked(false);
        }
        else{
            rdoOdd.setChecked(false);
            rdoScore.setChecked(false);
            rdoStat.setChecked(true);
        }

    }

    private void appLovinBanner(appLovinHolder devHolder){
        if(Utils.DEBUG_MODE){
            // The single resource string is wrapped as a one-element list because the SDK setting
            // takes a list of IDs.
            List<String> testDeviceIds = Arrays.asList(activity.getResources().getString(R.string.device_test_id));
            // This is set before loadAd runs, so the very first request already goes out with the
            // test device registered.
            AppLovinSdk.getInstance(activity).getSettings().setTestDeviceAdvertisingIds(testDeviceIds);
        }
        loadAppLovinBanner(devHolder);
    }

    /**
     * Every listener callback is empty, so a load or display failure leaves the view blank and
     * nothing is retried or reported.
     */
    private void loadAppLovinBanner(appLovinHolder devHolder)
    {
        // Set ad view listener
        devHolder.appLovinAdView.setListener( new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(MaxAd ad) { }

            @Override
            public void onAdCollapsed(MaxAd ad) { }

            @Override
            public void onAdDisplayed(MaxAd ad) { }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) { }

            @Override
            public void onAdLoaded(MaxAd ad) { }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) { }

            @Override
            public void onAdHidden(MaxAd ad) { }

            @Override
            public void onAdClicked(MaxAd ad) { }

        });

        MaxAdFormat adaptiveAdFormat = MaxAdFormat.BANNER;

        AppLovinSdkUtils.Size adSize = adaptiveAdFormat.getAdaptiveSize( activity );
        // getAdaptiveSize gives its height in dp, so it is converted for the layout params. For
        // example, a 50 dp height on a density-3 screen gives 150 px.
        int heightPx = AppLovinSdkUtils.dpToPx( activity, adSize.getHeight() );

        // The width follows the parent while the height is fixed to the adaptive size, so the row
        // keeps that height whether or not an ad arrives.
        devHolder.appLovinAdView.setLayoutParams( new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, heightPx ) );
        // Marks the request as adaptive so the served banner matches the height set above.
        devHolder.appLovinAdView.setExtraParameter("adaptive_banner", "true");

        // Load the ad
        devHolder.appLovinAdView.loadAd();

    }

    /**
     * Match row holder built around a TableLayout, with home and draw texts but no lnlOdd
     * containers.
     */
    public static class LayoutFlexible extends RecyclerView.ViewHolder {
        public TableLayout tblDetail;
        public LinearLayout lnlRoot, lnlInfo, lnlStat;

        public TextView txtMatchDate, txtMatchTeam, txtLeagueName;
        public AppCompatTextView txvBetType,  txvMoreTypes, txvMatchNo;
        public TextView txtHome, txtDraw, txtAccountOnly;
        public AppCompatImageView imvFlag;
        public TextView txtLiveBet;
        public LinearLayoutCompat lnlLineUp, lnlPreview;

        public LayoutFlexible(View v) {
            // findViewById returns null for an ID missing from the inflated layout, and the cast
            // lets null through. A layout lacking a view therefore fails only when that field is
            // used. An ID bound to a different view type fails here with ClassCastException.
            super(v);
            tblDetail = (TableLayout) v.findViewById(R.id.tblDetail);
            txvMoreTypes = (AppCompatTextView) v.findViewById(R.id.txvMoreTypes);
            txtAccountOnly = (TextView) v.findViewById(R.id.txtAccountOnly);

            txvMatchNo = (AppCompatTextView) v.findViewById(R.id.txvMatchNo);
            txtMatchTeam = (TextView) v.findViewById(R.id.txtMatchTeam);
            txtMatchDate = (TextView) v.findViewById(R.id.txtMatchDate);
            txtLeagueName = (TextView) v.findViewById(R.id.txtLeagueName);
            txtLiveBet = (TextView) v.findViewById(R.id.txtLiveBet);

            lnlInfo = (LinearLayout) v.findViewById(R.id.lnlInfo);

            txtHome = (TextView) v.findViewById(R.id.txtHome);
            txtDraw = (TextView) v.findViewById(R.id.txtDraw);

            lnlLineUp = (LinearLayoutCompat) v.findViewById(R.id.lnlLineUp);
            lnlPreview = (LinearLayoutCompat) v.findViewById(R.id.lnlPreview);


            lnlStat = (LinearLayout) v.findViewById(R.id.lnlStat);
            lnlRoot = (LinearLayout) v.findViewById(R.id.lnlRoot);
            imvFlag = (AppCompatImageView) v.findViewById(R.id.imvFlag);

            txvBetType = (AppCompatTextView) v.findViewById(R.id.txvBetType);
        }
    }

    /**
     * Match row holder with three odds containers, each paired with a main, an opening and a
     * handicap text.
     */
    public static class ThreeOdds extends RecyclerView.ViewHolder {
        public LinearLayout lnlRoot, lnlInfo, lnlStat, lnlOdd01, lnlOdd02, lnlOdd03;
        public LinearLayoutCompat lnlLineUp, lnlPreview;

        public TextView txtMatchDate, txtMatchTeam, txtLeagueName, txtHomeOpening, txtDrawOpening, txtAwayOpening;
        public AppCompatTextView txvBetType, txvMoreTypes, txvMatchNo;
        public TextView txtHome, txtDraw, txtAway, txtAccountOnly, txtLiveBet;
        public AppCompatTextView txtHomeHandicap, txtDrawHandicap, txtAwayHandicap;

        public AppCompatImageView imvFlag;

        public ThreeOdds(View v) {
            super(v);
            txvMoreTypes = (AppCompatTextView) v.findViewById(R.id.txvMoreTypes);
            txtAccountOnly = (TextView) v.findViewById(R.id.txtAccountOnly);

            txvMatchNo = (AppCompatTextView) v.findViewById(R.id.txvMatchNo);
            txtMatchTeam = (TextView) v.findViewById(R.id.txtMatchTeam);
            txtMatchDate = (TextView) v.findViewById(R.id.txtMatchDate);
            txtLeagueName = (TextView) v.findViewById(R.id.txtLeagueName);
            txtLiveBet = (TextView) v.findViewById(R.id.txtLiveBet);

            lnlInfo = (LinearLayout) v.findViewById(R.id.lnlInfo);

            txtHome = (TextView) v.findViewById(R.id.txtHome);
            txtDraw = (TextView) v.findViewById(R.id.txtDraw);
            txtAway = (TextView) v.findViewById(R.id.txtAway);
            lnlLineUp = (LinearLayoutCompat) v.findViewById(R.id.lnlLineUp);
            lnlPreview = (LinearLayoutCompat) v.findViewById(R.id.lnlPreview);

            lnlStat = (LinearLayout) v.findViewById(R.id.lnlStat);
            lnlOdd01 = (LinearLayout) v.findViewById(R.id.lnlOdd01);
            lnlOdd02 = (LinearLayout) v.findViewById(R.id.lnlOdd02);
            lnlOdd03 = (LinearLayout) v.findViewById(R.id.lnlOdd03);

            lnlRoot = (LinearLayout) v.findViewById(R.id.lnlRoot);
            imvFlag = (AppCompatImageView) v.findViewById(R.id.imvFlag);

            txvBetType = (AppCompatTextView) v.findViewById(R.id.txvBetType);

            txtHomeOpening = (TextView) v.findViewById(R.id.txtHomeOpening);
            txtDrawOpening = (TextView) v.findViewById(R.id.txtDrawOpening);
            txtAwayOpening = (TextView) v.findViewById(R.id.txtAwayOpening);

            txtHomeHandicap = (AppCompatTextView) v.findViewById(R.id.txtHomeHandicap);
            txtDrawHandicap = (AppCompatTextView) v.findViewById(R.id.txtDrawHandicap);
            txtAwayHandicap = (AppCompatTextView) v.findViewById(R.id.txtAwayHandicap);
        }
    }

    /**
     * Same shape as ThreeOdds but with two containers. There are no away views, so binding code
     * for this type must not touch any.
     */
    public static class TwoOdds extends RecyclerView.ViewHolder {
        public LinearLayout lnlRoot, lnlInfo, lnlStat, lnlOdd01, lnlOdd02;
        public LinearLayoutCompat lnlLineUp, lnlPreview;

        public TextView txtMatchDate, txtMatchTeam, txtLeagueName, txtHomeOpening, txtDrawOpening;
        public AppCompatTextView txvBetType, txvMoreTypes, txvMatchNo;
        public TextView txtHome, txtDraw, txtAccountOnly, txtLiveBet;
        public AppCompatImageView imvFlag;
        public AppCompatTextView txtHomeHandicap, txtDrawHandicap;

        public TwoOdds(View v) {
            super(v);
            txvMoreTypes = (AppCompatTextView) v.findViewById(R.id.txvMoreTypes);
            txtAccountOnly = (TextView) v.findViewById(R.id.txtAccountOnly);

            txvMatchNo = (AppCompatTextView) v.findViewById(R.id.txvMatchNo);
            txtMatchTeam = (TextView) v.findViewById(R.id.txtMatchTeam);
            txtMatchDate = (TextView) v.findViewById(R.id.txtMatchDate);
            txtLeagueName = (TextView) v.findViewById(R.id.txtLeagueName);
            txtLiveBet = (TextView) v.findViewById(R.id.txtLiveBet);

            lnlInfo = (LinearLayout) v.findViewById(R.id.lnlInfo);

            txtHome = (TextView) v.findViewById(R.id.txtHome);
            txtDraw = (TextView) v.findViewById(R.id.txtDraw);

            lnlLineUp = (LinearLayoutCompat) v.findViewById(R.id.lnlLineUp);
            lnlPreview = (LinearLayoutCompat) v.findViewById(R.id.lnlPreview);

            lnlStat = (LinearLayout) v.findViewById(R.id.lnlStat);
            lnlOdd01 = (LinearLayout) v.findViewById(R.id.lnlOdd01);
            lnlOdd02 = (LinearLayout) v.findViewById(R.id.lnlOdd02);

            lnlRoot = (LinearLayout) v.findViewById(R.id.lnlRoot);
            imvFlag = (AppCompatImageView) v.findViewById(R.id.imvFlag);

            txvBetType = (AppCompatTextView) v.findViewById(R.id.txvBetType);

            txtHomeOpening = (TextView) v.findViewById(R.id.txtHomeOpening);
            txtDrawOpening = (TextView) v.findViewById(R.id.txtDrawOpening);

            txtHomeHandicap = (AppCompatTextView) v.findViewById(R.id.txtHomeHandicap);
            txtDrawHandicap = (AppCompatTextView) v.findViewById(R.id.txtDrawHandicap);
        }
    }
}
