package com.ralrivik.bolasingapore.Data;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ralrivik.bolasingapore.LiveBetActivity;
import com.ralrivik.bolasingapore.MainActivity;
import com.ralrivik.bolasingapore.R;
import com.ralrivik.bolasingapore.StickHeaderItemDecoration;
import com.ralrivik.bolasingapore.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter for the main match list: each DataMain's listViewType picks both the layout inflated and
 * how the row is bound. It also serves as the sticky-header source.
 */
public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    private ArrayList<DataMain> data;
    private String layoutSuffix = "";
    private int liveMatch = 0;
    private String languageUsed = "";
    private int tabPosition = 0;
    private AppCompatActivity activity;
    /**
     * These are static so the static appLovinHolder can read them in its field initializer. Every
     * new AdapterMain overwrites them, so all banner holders use the latest adapter's ID and
     * activity.
     */
    private static String appLovinBannerID = "";
    private static AppCompatActivity staticActivity;

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The row's listViewType is passed through unchanged, so its values must be the codes handled
     * in onCreateViewHolder and onBindViewHolder.
     */
    @Override public int getItemViewType(int position) {
        DataMain getDataAdapter1 = data.get(position);
        return getDataAdapter1.listViewType;

    }

    public static class lastSpacerHolder extends RecyclerView.ViewHolder {

        public lastSpacerHolder(View v) {
            super(v);

        }
    }
    public static class appLovinHolder extends RecyclerView.ViewHolder {
        /**
         * Created when the holder is built, and it relies on the static fields set in the
         * AdapterMain constructor. A holder built before any adapter exists would get an empty ID
         * and a null activity.
         */
        public MaxAdView appLovinAdView = new MaxAdView(appLovinBannerID,staticActivity);

        public appLovinHolder(View v) {
            super(v);
        }
    }
    public static class adMobHolder extends RecyclerView.ViewHolder {
        public AdView adView;
        public adMobHolder(View v) {
            super(v);

            adView = (AdView)v.findViewById(R.id.adMobView);

        }
    }

    public static class NoRecordViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lnlRoot;
        public TextView txtNoRecords;

        public NoRecordViewHolder(View view) {
            super(view);
            lnlRoot = (LinearLayout) view.findViewById(R.id.lnlRoot);
            txtNoRecords = (TextView) view.findViewById(R.id.txtNoRecords);
        }
    }

    public static class SubHeaderLayout extends RecyclerView.ViewHolder {

        public AppCompatImageView imvSubHeaderIcon;
        public AppCompatTextView txvSubHeaderTitle;

        public SubHeaderLayout(final View view) {

            super(view);
            this.txvSubHeaderTitle = view.findViewById(R.id.txvSubHeaderTitle);
            this.imvSubHeaderIcon = view.findViewById(R.id.imvSubHeaderIcon);
        }
    }

    public AdapterMain(AppCompatActivity cntext, ArrayList<DataMain> data, String layoutSuffix, int liveMatch, String languageUsed, int tabPosition) {
        this.activity = cntext;
        this.data = data;
        this.layoutSuffix = layoutSuffix;
        this.liveMatch = liveMatch;
        this.languageUsed = languageUsed;
        this.tabPosition = tabPosition;
        // This must be set before any banner holder is created, because appLovinHolder reads it at
        // construction.
        appLovinBannerID = activity.getResources().getString(R.string.applovin_banner_list_id);
        staticActivity = cntext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int resourceId = 0;
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        // Most layouts are looked up by name plus layoutSuffix, so every suffix needs each named
        // layout. getIdentifier returns 0 for a missing name, and inflating 0 throws.
        switch(viewType) {
            case 10:
                resourceId = activity.getResources().getIdentifier("layout_a_list_item" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new TwoOdds(v);
                break;
            case 30:
                resourceId = activity.getResources().getIdentifier("layout_03_card" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new Layout03(v);
                break;
            case 40:
                resourceId = activity.getResources().getIdentifier("layout_04_card" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new Layout04(v);
                break;
            case 50:
                resourceId = activity.getResources().getIdentifier("layout_05_card" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new Layout05(v);
                break;


            case 22:
                //adapter for applovin banner
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_applovin_banner_list, viewGroup, false);
                viewHolder = new appLovinHolder(v);
                break;
            case 888:
                resourceId = activity.getResources().getIdentifier("layout_flexible_list_item" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new LayoutFlexible(v);
                break;
            case 2:
                if(Utils.DEBUG_MODE) {
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.admobtest_list_item, viewGroup, false);
                }else {
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.admob_list_item, viewGroup, false);
                }
                viewHolder = new adMobHolder(v);

                break;
            case 51:
            case 41:
            case 1:
            case 11:
                resourceId = activity.getResources().getIdentifier("layout_subheader"+layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new SubHeaderLayout(v);
                break;
            case 4:
            case 3:
                resourceId = activity.getResources().getIdentifier("no_records"+layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new NoRecordViewHolder(v);
                break;
            case 999:
                //adapter for last spacer
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_spacer_extrabig, viewGroup, false);
                viewHolder = new lastSpacerHolder(v);
                break;
            case 0:
            // Unknown view types fall back to the three-odds layout. onBindViewHolder only binds
            // ThreeOdds for type 0, so other unknown types show the layout unbound.
            default:
                resourceId = activity.getResources().getIdentifier("one_x_two_list_item" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new ThreeOdds(v);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DataMain getDataAdapter1 = getData(position);
        int viewType = holder.getItemViewType();
        // The cases here must mirror onCreateViewHolder, or the cast to the holder class fails.
        switch(viewType) {
            case 10:
                bindLayoutAData((TwoOdds) holder, position, getDataAdapter1);
                break;
            case 30:
                bindLayout03Data((Layout03) holder, position, getDataAdapter1);
                break;
            case 40:
                bindLayout04Data((Layout04) holder, position, getDataAdapter1);
                break;
            case 50:
                bindLayout05Data((Layout05) holder, position, getDataAdapter1);
                break;
            case 0:
                bindLayoutBData((ThreeOdds) holder, position, getDataAdapter1);
                break;

            case 22:
                appLovinBanner((appLovinHolder) holder);
                break;
            case 888:
                bindLayoutFlexibleData((LayoutFlexible) holder, position, getDataAdapter1);
                break;
            // The spacer only adds trailing space and has no data to bind.
            case 999:
                lastSpacerHolder lastLinearSpace = (lastSpacerHolder) holder;
                break;
            case 2:
                adMobHolder adMob = (adMobHolder) holder;
                // In debug builds the test device list is applied before the request, so those
                // devices get test ads.
                if(Utils.DEBUG_MODE) {
                    // Add your test devices
                    List<String> testDeviceIds = Arrays.asList("BD6D88A14FC2CE7B224B662797A6B88B", "41685D5A602F12AF41C888F24B4E43D0");
                    RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);
                }
                // A new request is built on every bind, so each rebind of this row loads a fresh
                // ad.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adMob.adView.loadAd(adRequest);
                break;
            case 1:
            case 51:
            case 41:
            case 11:
                SubHeaderLayout subHeaderLayout = (SubHeaderLayout) holder;

                subHeaderLayout.txvSubHeaderTitle.setText(getDataAdapter1.stickyHeaderTitle);

                // The first tab shows a fixed date icon. Other tabs load the league flag from the
                // image server.
                if (tabPosition == 0) {
                    subHeaderLayout.imvSubHeaderIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
                }else {
                    Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + getDataAdapter1.leagueFlag).into(subHeaderLayout.imvSubHeaderIcon);
                }
                break;
            case 4:
            case 3:
                NoRecordViewHolder noRecordViewHolder = (NoRecordViewHolder) holder;
                // With an empty leagueName the text is not set, so the layout's default text
                // stays.
                if(!getDataAdapter1.leagueName.equals("")) {
                    if(getDataAdapter1.customMessage.equals("")) {
                        noRecordViewHolder.txtNoRecords.setText(Html.fromHtml(getDataAdapter1.leagueName));
                    } else {
                        noRecordViewHolder.txtNoRecords.setText(Html.fromHtml(getDataAdapter1.leagueName + "<br><br>" + getDataAdapter1.customMessage));
                    }
                }
                noRecordViewHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the empty-state row reloads the list. The cast needs activity to
                        // be a LiveBetActivity when liveMatch is 1, and a MainActivity otherwise.
                        if(liveMatch==1) {
                            ((LiveBetActivity) activity).loadData();
                        }else {
                            ((MainActivity) activity).refreshList();
                        }
                    }
                });
                break;
        }
    }

    public DataMain getData(int position) {
        return  data.get(position);
    }


    @Override
    public boolean isHeader(final int position) {
        final DataMain getDataAdapter1 = getData(position);
        int getviewtype = getDataAdapter1.listViewType;
        // This header code list must match the SubHeaderLayout cases in onCreateViewHolder and
        // onBindViewHolder.
        return (getviewtype == 11 || getviewtype == 1 || getviewtype == 51 || getviewtype == 41);
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // The sticky header reuses the same subheader layout as the inline header rows.
        return activity.getResources().getIdentifier("layout_subheader" + layoutSuffix, "layout", activity.getPackageName());
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;

    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        AppCompatImageView imvSubHeaderIcon = (AppCompatImageView) header.findViewById(R.id.imvSubHeaderIcon);
        AppCompatTextView txvSubHeaderTitle = header.findViewById(R.id.txvSubHeaderTitle);
        // With one row or fewer the sticky header is hidden. Nothing here sets it visible again.
        if (getItemCount() > 1) {
            if (tabPosition == 0) {
                imvSubHeaderIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
            }else {
                Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + data.get(headerPosition).leagueFlag).into(imvSubHeaderIcon);
            }
            txvSubHeaderTitle.setText(data.get(headerPosition).stickyHeaderTitle);
        }
        else
        {
            header.setVisibility(View.GONE);
        }
    }

    private void setMutipleBackground(LinearLayout lnlBackground, int backgroundWin) {
        // 0 clears the background, 1 sets grey and 2 sets yellow. Any other value leaves the
        // current background unchanged.
        switch(backgroundWin) {
            case 0:
                lnlBackground.setBackgroundResource(0);
                break;
            case 1:

                lnlBackground.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
                break;
            case 2:

                lnlBackground.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_yellow_200));
                break;
        }
    }

    private void updateTotalMultiple() {
        // This matches on the simple class name, ignoring case. A subclass of MainActivity has a
        // different simple name and would not be counted.
        if(activity.getClass().getSimpleName().equalsIgnoreCase("mainactivity")) {
            ((MainActivity) activity).updateMultipleCounter();
        }
    }

    private void vibratePhone() {
        Vibrator mVibrator = (Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        // The vibrate call is skipped on devices without a vibrator.
        if (mVibrator.hasVibrator()) {
            mVibrator.vibrate(Utils.SETTING_VIBRATE_MILLISECOND);
        }
    }

}
