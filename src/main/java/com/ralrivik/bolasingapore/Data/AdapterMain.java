/*
 * Feeds a RecyclerView of match rows, sub-headers, empty-list notices, banner ads and a closing
 * spacer from a list of DataMain items, choosing holder and layout per item from its listViewType.
 * onCreateViewHolder resolves most layouts by name with layoutSuffix appended, and
 * onBindViewHolder hands each match row to a bind method that fills its text, shows or hides its
 * info, line-up, preview and stat buttons and wires them to start other activities with Bundle
 * extras. Rows whose multiple field is 1 let a long press add or remove one odd in a multiple
 * selection through DB, keeping the choice on the DataMain item and copying it into Utils settings
 * for the next screen. The sticky-header methods treat the sub-header types as headers and walk
 * back to the nearest one, and the ad rows request a new AdMob or AppLovin banner on each bind.
 */
package com.ralrivik.bolasingapore.Data;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ralrivik.bolasingapore.DB;
import com.ralrivik.bolasingapore.LeagueActivity;
import com.ralrivik.bolasingapore.LineUpActivity;
import com.ralrivik.bolasingapore.LiveBetActivity;
import com.ralrivik.bolasingapore.MainActivity;
import com.ralrivik.bolasingapore.MoreBetsActivity;
import com.ralrivik.bolasingapore.PreviewActivity;
import com.ralrivik.bolasingapore.R;
import com.ralrivik.bolasingapore.StickHeaderItemDecoration;
import com.ralrivik.bolasingapore.Utils;
import com.ralrivik.bolasingapore.ViewStatActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements StickyHeaderInterface, so its isHeader, getHeaderLayout, getHeaderPositionForItem and
 * bindHeaderData answer a StickHeaderItemDecoration. Selection and flipper page state are kept on
 * the DataMain items, not in the holders, so a recycled holder takes them up again from the item
 * on its next bind.
 */
public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    /**
     * The caller's list itself, assigned without a copy. Item count, view types and every bind
     * read it by adapter position, and the long-press handlers change fields of its items in
     * place, so a later rebind of the same position shows the changed selection.
     */
    private ArrayList<DataMain> data;
    /**
     * Appended to every layout name resolved with getIdentifier, in onCreateViewHolder,
     * getHeaderLayout and the detail rows of the type 40 and 888 rows. Example: with suffix S the
     * two-odds row inflates the layout named layout_a_list_itemS, so that resource has to exist
     * for every suffix in use.
     */
    private String layoutSuffix = "";
    /**
     * 1 marks a live list: the no-records tap then casts the activity to LiveBetActivity and calls
     * loadData, and every extras Bundle carries ver CRAWLLIVE instead of an empty string. Any
     * other value takes the MainActivity path.
     */
    private int liveMatch=0;
    /**
     * Read only by bindLayout04Data, which passes it to Utils.getConversionLanguage for the home,
     * draw and away column titles.
     */
    private String languageUsed = "";
    /**
     * Selects one of two display modes. At 0 the rows show the league name and league flag, and
     * the sub-headers show a date icon; at any other value the rows show the upper-cased match
     * date with the date icon, and the sub-headers show the league flag.
     */
    private int tabPosition=0;
    /**
     * Context for inflating, resources and settings, and the activity every intent is started
     * from. The no-records tap and updateTotalMultiple also cast it to MainActivity or
     * LiveBetActivity, so its class must fit those paths.
     */
    private AppCompatActivity activity;
    /**
     * Static, so one value is shared by all adapter instances. Each constructor overwrites it from
     * R.string.applovin_banner_list_id, and each appLovinHolder reads it at the moment it is
     * built.
     */
    private static String appLovinBannerID = "";
    /**
     * This adapter's activity, used as the context for every MaxAdView built in appLovinHolder.
     * Like appLovinBannerID, it must be assigned before an ad holder is created.
     */
    private AppCompatActivity bannerActivity;

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the item's listViewType unchanged, so the codes stored in DataMain are the
     * RecyclerView view types: 0 three odds, 10 two odds, 30, 40 and 50 the cards, 888 the
     * flexible row, 1, 11, 41 and 51 sub-headers, 3 and 4 no-records notices, 2 AdMob, 22 AppLovin
     * and 999 the spacer.
     */
    @Override public int getItemViewType(int position) {
        DataMain getDataAdapter1 = data.get(position);
        return getDataAdapter1.listViewType;

    }

    /**
     * Stores the display settings for the adapter's whole life; this class has no setter for them,
     * so another tab, suffix, language or live mode needs a new adapter. It also refreshes the
     * static banner ID, which then applies to every adapter instance.
     */
    public AdapterMain(AppCompatActivity cntext, ArrayList<DataMain> data, String layoutSuffix, int liveMatch, String languageUsed, int tabPosition) {
        this.activity = cntext;
        this.data = data;
        this.layoutSuffix = layoutSuffix;
        this.liveMatch = liveMatch;
        this.languageUsed = languageUsed;
        this.tabPosition = tabPosition;
        appLovinBannerID = activity.getResources().getString(R.string.applovin_banner_list_id);
        bannerActivity = cntext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int resourceId = 0;
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        // Sub-header types 1, 11, 41 and 51 share one layout, as do no-records types 3 and 4;
        // isHeader tests the same four sub-header codes, and the two lists must be changed
        // together.
        switch(viewType) {
            // Two-odds row, filled by bindLayoutAData.
            case 10:
                resourceId = activity.getResources().getIdentifier("layout_a_list_item" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new TwoOdds(v);
                break;
            // Card with nine fixed odds cells, filled by bindLayout03Data.
            case 30:
                resourceId = activity.getResources().getIdentifier("layout_03_card" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new Layout03(v);
                break;
            // Card that sorts its sub-entries into home, draw and away tables, filled by
            // bindLayout04Data.
            case 40:
                resourceId = activity.getResources().getIdentifier("layout_04_card" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new Layout04(v);
                break;
            // Card with up to ten fixed odds cells, filled by bindLayout05Data.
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
            // Row with one detail line per sub-entry, however many, filled by
            // bindLayoutFlexibleData.
            case 888:
                resourceId = activity.getResources().getIdentifier("layout_flexible_list_item" + layoutSuffix, "layout", activity.getPackageName());
                v = LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup, false);
                viewHolder = new LayoutFlexible(v);
                break;
            // Debug mode swaps in the test ad layout; both layouts must contain R.id.adMobView,
            // the id adMobHolder looks up, or its adView is null and the bind fails.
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
            // Type 0 and every code not listed above get the three-odds layout.
            case 0:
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
            // The spacer holds no views, so there is nothing to fill.
            case 999:
                lastSpacerHolder lastLinearSpace = (lastSpacerHolder) holder;
                break;
            // The AdMob request is built and sent on every bind, so a banner row that scrolls back
            // into view or is recycled loads a new ad.
            case 2:
                adMobHolder adMob = (adMobHolder) holder;
                // In debug mode the test device list is set on MobileAds before the request; that
                // configuration is global, so it also covers every later request in the process.
                if(Utils.DEBUG_MODE) {
                    // Add your test devices
                    List<String> testDeviceIds = Arrays.asList("BD4556A99F6F76D79C9D5C94000661EB", "41F463E3DF72A2D7D37FD513BE37FD95");
                    RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);
                }
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adMob.adView.loadAd(adRequest);
                break;
            // In-list sub-header rows; bindHeaderData fills the floating header from the same item
            // fields in the same way.
            case 1:
            case 51:
            case 41:
            case 11:
                SubHeaderLayout subHeaderLayout = (SubHeaderLayout) holder;

                // The title is the item's stickyHeaderTitle, the same field the floating header
                // copies.
                subHeaderLayout.txvSubHeaderTitle.setText(getDataAdapter1.stickyHeaderTitle);

                // The icon is the reverse of the rows' icon: a date icon on tab 0, where rows
                // carry league flags, and the league flag on other tabs, where rows carry the date
                // icon.
                if (tabPosition == 0) {
                    subHeaderLayout.imvSubHeaderIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
                }else {
                    // Picasso fetches the flag from Utils.SETTING_IMAGES_SERVER followed by
                    // api_flag?f= and the item's leagueFlag, and sets it into the icon when the
                    // load finishes.
                    Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + getDataAdapter1.leagueFlag).into(subHeaderLayout.imvSubHeaderIcon);
                }
                break;
            case 4:
            case 3:
                NoRecordViewHolder noRecordViewHolder = (NoRecordViewHolder) holder;
                // For a notice item, leagueName carries the message, parsed as HTML. With an empty
                // leagueName the text view is not set at all, so the layout's own text is shown.
                if(!getDataAdapter1.leagueName.equals("")) {
                    // An empty customMessage gives the bare message; otherwise both are joined
                    // with two br tags before parsing, putting a blank line between them.
                    if(getDataAdapter1.customMessage.equals("")) {
                        noRecordViewHolder.txtNoRecords.setText(Html.fromHtml(getDataAdapter1.leagueName));
                    } else {
                        noRecordViewHolder.txtNoRecords.setText(Html.fromHtml(getDataAdapter1.leagueName + "<br><br>" + getDataAdapter1.customMessage));
                    }
                }
                // A tap anywhere on the notice reloads through the host: loadData on a
                // LiveBetActivity when liveMatch is 1, refreshList on a MainActivity otherwise. A
                // host of another class makes the cast throw.
                noRecordViewHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        // No bounds check; position must lie between 0 and getItemCount() - 1.
        return  data.get(position);
    }


    @Override
    public boolean isHeader(final int position) {
        final DataMain getDataAdapter1 = getData(position);
        int getviewtype = getDataAdapter1.listViewType;
        return (getviewtype == 11 || getviewtype == 1 || getviewtype == 51 || getviewtype == 41);
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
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
        if (getItemCount() > 1) {
            // Same icon rule as the in-list sub-header rows in onBindViewHolder: date icon on tab
            // 0, league flag of the header item otherwise.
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

    /**
     * 0 removes the background; 1 sets background_rect_grey_click, the look of a cell that can be
     * chosen; 2 sets background_rect_yellow_200, the look of the chosen cell. Any other value
     * leaves the background as it is.
     */
    private void setMutipleBackground(LinearLayout lnlBackground, int backgroundWin) {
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
        // The selection counter is reached through MainActivity, so it is updated only when the
        // host's simple class name is MainActivity in any letter case; the name test guards the
        // cast. On other hosts, such as LiveBetActivity, selection changes update no counter.
        if(activity.getClass().getSimpleName().equalsIgnoreCase("mainactivity")) {
            ((MainActivity) activity).updateMultipleCounter();
        }
    }

    private void vibratePhone() {
        // Devices without a vibrator are skipped; the length comes from
        // Utils.SETTING_VIBRATE_MILLISECOND.
        Vibrator mVibrator = (Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        if (mVibrator.hasVibrator()) {
            mVibrator.vibrate(Utils.SETTING_VIBRATE_MILLISECOND);
        }
    }

    private void bindLayoutAData(TwoOdds holder, int position, final DataMain dataMain) {
        // Binds a type 10 row. Odds00 and Odds01 go to txtHome and txtDraw with SelectedOdd00 and
        // SelectedOdd01 in the opening texts, and when multiple is 1 each odd cell takes part in
        // the long-press selection under code 01 or 02. Example of this line: moreTypes 12 shows
        // as +12.
        holder.txvMoreTypes.setText("+" + dataMain.moreTypes);
        holder.txvMatchNo.setText(dataMain.matchNo);
        holder.txtMatchTeam.setText(dataMain.formattedMatchTeams);
        // A single dash as match number or as bet type shows txtAccountOnly; any other pair hides
        // it, which also resets a recycled view that showed it.
        if (dataMain.matchNo.equals("-") || dataMain.betType.equals("-")) {
            holder.txtAccountOnly.setVisibility(View.VISIBLE);
        } else {
            holder.txtAccountOnly.setVisibility(View.GONE);
        }
        // tabPosition 0 puts the league name in this slot; other tabs put the match date there in
        // upper case, since the date then is not shown by a sub-header.
        if (tabPosition == 0) {
            holder.txtLeagueName.setText(dataMain.leagueName);
        } else {
            holder.txtLeagueName.setText(dataMain.matchDate.toUpperCase());
        }
        holder.txtMatchDate.setText(dataMain.matchTime);
        holder.txtHome.setTag(dataMain.matchTime);
        holder.txvBetType.setText(dataMain.betType);
        holder.txtHomeOpening.setText(dataMain.SelectedOdd00);
        holder.txtDrawOpening.setText(dataMain.SelectedOdd01);

        Utils.setOddValue(activity, dataMain.Odds00, 0.0F, holder.txtHome);
        Utils.setOddValue(activity, dataMain.Odds01, 0.0F, holder.txtDraw);

        // live equal to 1 shows the live badge; any other value hides it.
        if (dataMain.live == 1) {
            holder.txtLiveBet.setVisibility(View.VISIBLE);
        } else {
            holder.txtLiveBet.setVisibility(View.GONE);
        }

        // In this row the info button depends on leagueTableOption being above 0, while the other
        // match binds test for a non-empty leagueYear. A hidden button keeps any listener from an
        // earlier bind, but a GONE view cannot be tapped.
        if (dataMain.leagueTableOption <= 0) {
            holder.lnlInfo.setVisibility(View.GONE);
        } else {
            holder.lnlInfo.setVisibility(View.VISIBLE);
            holder.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras are looked up by key on the receiving side, so these key strings must
                    // match what LeagueActivity reads; topt carries leagueTableOption as text.
                    Bundle bundle = new Bundle();
                    bundle.putString("ln", dataMain.leagueName);
                    bundle.putString("lt", dataMain.leagueTitle);
                    bundle.putString("lf", dataMain.leagueFlag);
                    bundle.putString("lc", dataMain.leagueCode);
                    bundle.putString("ly", dataMain.leagueYear);
                    bundle.putString("topt", String.valueOf(dataMain.leagueTableOption));
                    bundle.putString("keyid", dataMain.keyID);

                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        // The line-up button appears only for a non-empty lineUp; the value itself is not passed
        // on, and the url extra is sent empty.
        if (dataMain.lineUp.equals("")) {
            holder.lnlLineUp.setVisibility(View.GONE);
        } else {
            holder.lnlLineUp.setVisibility(View.VISIBLE);
            holder.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the adapter position captured when this row was bound, and ver
                    // is CRAWLLIVE only in live mode; both are read by LineUpActivity by key.
                    Bundle bundle = new Bundle();
                    bundle.putString("hm", dataMain.homeTeam);
                    bundle.putString("aw", dataMain.awayTeam);
                    bundle.putString("ln", dataMain.leagueName);
                    bundle.putString("url", "");
                    bundle.putString("mn", dataMain.matchNo);
                    bundle.putString("keyid", dataMain.keyID);
                    bundle.putString("dt", dataMain.matchDate);
                    bundle.putString("dn", dataMain.matchDateTimeNbr);
                    bundle.putString("tm", dataMain.matchTime);
                    bundle.putString("nm", String.valueOf(dataMain.formattedMatchTeams));
                    bundle.putString("sl", dataMain.salesClosingDate);
                    bundle.putLong("sll", dataMain.salesClosingDateNbr);
                    bundle.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                    bundle.putInt("pos", position);

                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        // Shown only for a non-empty matchPreview; the preview version travels as pv.
        if (dataMain.matchPreview.equals("")) {
            holder.lnlPreview.setVisibility(View.GONE);
        } else {
            holder.lnlPreview.setVisibility(View.VISIBLE);
            holder.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Besides the match data, the preview receives the row's selection: while
                    // multipleSelected is true, imul is 1, smul is 01 and smulo is the chosen cell
                    // code; all three are empty otherwise.
                    Bundle bundle = new Bundle();
                    bundle.putString("pv", dataMain.matchPreviewVer);
                    bundle.putString("hm", dataMain.homeTeam);
                    bundle.putString("aw", dataMain.awayTeam);
                    bundle.putString("ln", dataMain.leagueName);
                    bundle.putString("mn", dataMain.matchNo);
                    bundle.putString("keyid", dataMain.keyID);
                    bundle.putString("dt", dataMain.matchDate);
                    bundle.putString("dn", dataMain.matchDateTimeNbr);
                    bundle.putString("tm", dataMain.matchTime);
                    bundle.putString("nm", String.valueOf(dataMain.formattedMatchTeams));
                    bundle.putString("sl", dataMain.salesClosingDate);
                    bundle.putLong("sll", dataMain.salesClosingDateNbr);
                    bundle.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                    bundle.putInt("pos", position);
                    bundle.putString("imul", (dataMain.multipleSelected) ? "1" : "");
                    bundle.putString("smul", (dataMain.multipleSelected) ? "01" : "");
                    bundle.putString("smulo", (dataMain.multipleSelected) ? dataMain.multipleSelectedOdd : "");

                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        // The stat button needs a non-empty urlStat; ViewStatActivity gets only that URL, the
        // league name and the match number.
        if (dataMain.urlStat.equals("")) {
            holder.lnlStat.setVisibility(View.GONE);
        } else {
            holder.lnlStat.setVisibility(View.VISIBLE);
            holder.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", dataMain.urlStat);
                    bundle.putString("ln", dataMain.leagueName);
                    bundle.putString("mn", dataMain.matchNo);

                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        // First styling pass. With multiple 1 the odd texts lose their button background and the
        // enclosing cells get the selectable grey; otherwise the cells lose their background and
        // their long-press listeners, and the odd texts get button_flat_02. Removing the listeners
        // matters because a recycled holder may carry those of a multiple row.
        if (dataMain.multiple == 1) {
            /* For default More Bets View */
            holder.txtHome.setBackgroundResource(0);
            holder.txtDraw.setBackgroundResource(0);
            holder.lnlOdd01.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            holder.lnlOdd02.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
        } else {
            holder.lnlOdd01.setBackgroundResource(0);
            holder.lnlOdd02.setBackgroundResource(0);
            holder.lnlOdd01.setOnLongClickListener(null);
            holder.lnlOdd02.setOnLongClickListener(null);
            holder.txtHome.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            holder.txtDraw.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
        }

        // A tap anywhere on the row opens MoreBetsActivity. It first calls
        // MainActivity.setAdClickCounter, whatever the host activity, then writes the row's
        // selection state into Utils settings before the activity starts.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.setAdClickCounter();

                Bundle bundle = new Bundle();
                bundle.putString("url", "");
                bundle.putString("mn", dataMain.matchNo);
                bundle.putString("keyid", dataMain.keyID);
                bundle.putString("dn", dataMain.matchDateTimeNbr);
                bundle.putString("ln", dataMain.leagueName);
                bundle.putString("dt", dataMain.matchDate);
                bundle.putString("tm", dataMain.matchTime);
                bundle.putString("nm", dataMain.formattedMatchTeams.toString());
                bundle.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                bundle.putString("sl", dataMain.salesClosingDate);
                bundle.putLong("sll", dataMain.salesClosingDateNbr);

                /* Multiple Settings */
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, (dataMain.multipleSelected) ? "1" : "");
                // While a selection exists, the bet type setting is the row's mapBetTypeName.
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, (dataMain.multipleSelected) ? dataMain.mapBetTypeName : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, (dataMain.multipleSelected) ? dataMain.multipleSelectedOdd : "");
                // ITEM_POS records the bound list position only for rows with multiple; other rows
                // store an empty string.
                if (dataMain.multiple == 0) {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                } else {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                // The match setting stores keyID, not matchNo.
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO, dataMain.keyID);

                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        //Multiple
        if (dataMain.multiple == 1) {
            if(holder.lnlOdd01 != null){
                holder.lnlOdd01.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!dataMain.multipleSelected) {
                            // The add call sends code 01 with the values shown in the first cell,
                            // SelectedOdd00, Handicap00 and Odds00 as text, plus the closing time
                            // as text.
                            if (DB.addRemoveMultiple(activity, dataMain.keyID, dataMain.matchNo, dataMain.formattedMatchTeams.toString(), dataMain.mapBetType, dataMain.betType, dataMain.mapBetTypeName, "01", dataMain.SelectedOdd00, "", dataMain.Handicap00, String.valueOf(dataMain.Odds00), String.valueOf(dataMain.salesClosingDateNbr))) {
                                dataMain.multipleSelected = true;
                                dataMain.multipleSelectedOdd = "01";
                                setMutipleBackground(holder.lnlOdd01, 2);
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetTypeName);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "01");
                                vibratePhone();
                            }
                        } else {
                            // A long press on the cell that is already chosen removes it; the cell
                            // goes back to the selectable grey, not to no background, so it still
                            // looks choosable.
                            if (dataMain.multipleSelectedOdd.equals("01")) {
                                if (DB.removeMultipleItem(activity, dataMain.keyID, dataMain.mapBetType, dataMain.mapBetTypeName, "01")) {
                                    setMutipleBackground(holder.lnlOdd01, 1);

                                    dataMain.multipleSelected = false;
                                    dataMain.multipleSelectedOdd = "";
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    // On removal, the bet-type setting keeps mapBetTypeName while
                                    // the selected flag and selected odd are cleared.
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            } else {
                                // Switching from cell 02: the add for 01 comes first, and only on
                                // success is cell 02 greyed and the stored code moved to 01.
                                if (DB.addRemoveMultiple(activity, dataMain.keyID, dataMain.matchNo, dataMain.formattedMatchTeams.toString(), dataMain.mapBetType, dataMain.betType, dataMain.mapBetTypeName, "01", dataMain.SelectedOdd00, "", dataMain.Handicap00, String.valueOf(dataMain.Odds00), String.valueOf(dataMain.salesClosingDateNbr))) {
                                    if (dataMain.multipleSelectedOdd.equals("02")) {
                                        setMutipleBackground(holder.lnlOdd02, 1);
                                    }
                                    dataMain.multipleSelected = true;
                                    dataMain.multipleSelectedOdd = "01";
                                    setMutipleBackground(holder.lnlOdd01, 2);
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "01");
                                    vibratePhone();
                                }
                            }
                        }
                        // Returning false leaves the long press unconsumed by this listener; the
                        // feedback comes from vibratePhone instead.
                        return false;
                    }
                });
            }
            if(holder.lnlOdd02 != null) {
                // Mirror of the first cell's handler with code 02 and SelectedOdd01, Handicap01
                // and Odds01.
                holder.lnlOdd02.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!dataMain.multipleSelected) {
                            if (DB.addRemoveMultiple(activity, dataMain.keyID, dataMain.matchNo, dataMain.formattedMatchTeams.toString(), dataMain.mapBetType, dataMain.betType, dataMain.mapBetTypeName, "02", dataMain.SelectedOdd01, "", dataMain.Handicap01, String.valueOf(dataMain.Odds01), String.valueOf(dataMain.salesClosingDateNbr))) {
                                dataMain.multipleSelected = true;
                                dataMain.multipleSelectedOdd = "02";
                                setMutipleBackground(holder.lnlOdd02, 2);
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetTypeName);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "02");
                                vibratePhone();
                            }
                        } else {
                            // Long press on the chosen second cell removes it and greys it again.
                            if (dataMain.multipleSelectedOdd.equals("02")) {
                                if (DB.removeMultipleItem(activity, dataMain.keyID, dataMain.mapBetType, dataMain.mapBetTypeName, "02")) {
                                    setMutipleBackground(holder.lnlOdd02, 1);
                                    dataMain.multipleSelected = false;
                                    dataMain.multipleSelectedOdd = "";
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            } else {
                                // Switching from cell 01 to cell 02: add 02 first, then grey 01 on
                                // success.
                                if (DB.addRemoveMultiple(activity, dataMain.keyID, dataMain.matchNo, dataMain.formattedMatchTeams.toString(), dataMain.mapBetType, dataMain.betType, dataMain.mapBetTypeName, "02", dataMain.SelectedOdd01, "", dataMain.Handicap01, String.valueOf(dataMain.Odds01), String.valueOf(dataMain.salesClosingDateNbr))) {
                                    if (dataMain.multipleSelectedOdd.equals("01")) {
                                        setMutipleBackground(holder.lnlOdd01, 1);
                                    }
                                    dataMain.multipleSelected = true;
                                    dataMain.multipleSelectedOdd = "02";
                                    setMutipleBackground(holder.lnlOdd02, 2);
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "02");
                                    vibratePhone();
                                }
                            }
                        }
                        return false;
                    }
                });
            }
            // Rebuilds the cell look from the item alone: both cells grey, then the chosen one
            // yellow. This resets any yellow a recycled holder carried over from another row, and
            // a fresh bind after a selection shows it again.
            holder.txtHome.setBackgroundResource(0);
            holder.txtDraw.setBackgroundResource(0);
            holder.lnlOdd01.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            holder.lnlOdd02.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            if (dataMain.multipleSelected) {
                if(dataMain.multipleSelectedOdd.equals("01")){
                    setMutipleBackground(holder.lnlOdd01, 2);
                } else if(dataMain.multipleSelectedOdd.equals("02")){
                    setMutipleBackground(holder.lnlOdd02, 2);
                }
            }
        } else if (dataMain.viewLayout.equals("B")) {
            holder.lnlOdd01.setBackgroundResource(0);
            holder.lnlOdd02.setBackgroundResource(0);
            holder.lnlOdd01.setOnLongClickListener(null);
            holder.lnlOdd02.setOnLongClickListener(null);
            holder.txtHome.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            holder.txtDraw.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
        }

        // tabPosition 0 loads the league flag into the image; other tabs set the date icon as its
        // background.
        if (tabPosition == 0) {
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + dataMain.leagueFlag).into(holder.imvFlag);
        } else {
            holder.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }
        // Each handicap label is shown only when its text is non-empty, so rows without a handicap
        // take no space for it.
        if (dataMain.Handicap00.equals("")) {
            holder.txtHomeHandicap.setVisibility(View.GONE);
        } else {
            holder.txtHomeHandicap.setVisibility(View.VISIBLE);
            holder.txtHomeHandicap.setText(dataMain.Handicap00);
        }
        if (dataMain.Handicap01.equals("")) {
            holder.txtDrawHandicap.setVisibility(View.GONE);
        } else {
            holder.txtDrawHandicap.setVisibility(View.VISIBLE);
            holder.txtDrawHandicap.setText(dataMain.Handicap01);
        }
    }

    /*binding data or info to ViewHolder, binding data or info in CardView */
    private void bindLayout05Data(Layout05 linearLayout05, int position, DataMain data) {
        // Binds a type 50 card: up to ten sub-entries in a fixed grid of cells 00 to 09, with the
        // same header fields, buttons and root tap as the other match rows and no long-press
        // selection.
        linearLayout05.txvMoreTypes.setText("+"+data.moreTypes);

        linearLayout05.txvMatchNo.setText(data.matchNo);
        linearLayout05.txtMatchTeam.setText(data.formattedMatchTeams);

        // A single dash as match number or bet type shows txtAccountOnly; otherwise it is hidden.
        if (data.matchNo.equals("-") || data.betType.equals("-")) {
            linearLayout05.txtAccountOnly.setVisibility(View.VISIBLE);
        }else{
            linearLayout05.txtAccountOnly.setVisibility(View.GONE);
        }

        // tabPosition 0 shows the league name, other tabs the upper-cased match date.
        if (tabPosition==0) {
            linearLayout05.txtLeagueName.setText(data.leagueName);
        }else{
            linearLayout05.txtLeagueName.setText(data.matchDate.toUpperCase());
        }
        linearLayout05.txtMatchDate.setText(data.matchTime);

        linearLayout05.txvBetType.setText(data.betType);

        // The odds grid is filled only when there are at least 9 sub-entries, in list order, into
        // cells 00 to 08. With exactly 9, the fourth row is hidden; with 10 or more, entry 9 fills
        // it and any further entries are not shown. With fewer than 9, cells 00 to 08 are emptied
        // and the fourth row is hidden, so a recycled view shows nothing of its previous match.
        int lastPosition=data.subData.size();
        if (lastPosition>=9) {
            Utils.setOddValue(activity, data.subData.get(0).Odds, 0f, linearLayout05.txtOdds00);
            Utils.setOddValue(activity, data.subData.get(1).Odds, 0f, linearLayout05.txtOdds01);
            Utils.setOddValue(activity, data.subData.get(2).Odds, 0f, linearLayout05.txtOdds02);
            Utils.setOddValue(activity, data.subData.get(3).Odds, 0f, linearLayout05.txtOdds03);
            Utils.setOddValue(activity, data.subData.get(4).Odds, 0f, linearLayout05.txtOdds04);
            Utils.setOddValue(activity, data.subData.get(5).Odds, 0f, linearLayout05.txtOdds05);
            Utils.setOddValue(activity, data.subData.get(6).Odds, 0f, linearLayout05.txtOdds06);
            Utils.setOddValue(activity, data.subData.get(7).Odds, 0f, linearLayout05.txtOdds07);
            Utils.setOddValue(activity, data.subData.get(8).Odds, 0f, linearLayout05.txtOdds08);

            linearLayout05.txtOddsSelection00.setText(data.subData.get(0).SelectionNo);
            linearLayout05.txtOddsSelection01.setText(data.subData.get(1).SelectionNo);
            linearLayout05.txtOddsSelection02.setText(data.subData.get(2).SelectionNo);
            linearLayout05.txtOddsSelection03.setText(data.subData.get(3).SelectionNo);
            linearLayout05.txtOddsSelection04.setText(data.subData.get(4).SelectionNo);
            linearLayout05.txtOddsSelection05.setText(data.subData.get(5).SelectionNo);
            linearLayout05.txtOddsSelection06.setText(data.subData.get(6).SelectionNo);
            linearLayout05.txtOddsSelection07.setText(data.subData.get(7).SelectionNo);
            linearLayout05.txtOddsSelection08.setText(data.subData.get(8).SelectionNo);

            linearLayout05.txtTitle00.setText(data.subData.get(0).SelectionName);
            linearLayout05.txtTitle01.setText(data.subData.get(1).SelectionName);
            linearLayout05.txtTitle02.setText(data.subData.get(2).SelectionName);
            linearLayout05.txtTitle03.setText(data.subData.get(3).SelectionName);
            linearLayout05.txtTitle04.setText(data.subData.get(4).SelectionName);
            linearLayout05.txtTitle05.setText(data.subData.get(5).SelectionName);
            linearLayout05.txtTitle06.setText(data.subData.get(6).SelectionName);
            linearLayout05.txtTitle07.setText(data.subData.get(7).SelectionName);
            linearLayout05.txtTitle08.setText(data.subData.get(8).SelectionName);

            if (lastPosition>=10) {
                linearLayout05.lnlRow4.setVisibility(View.VISIBLE);

                Utils.setOddValue(activity, data.subData.get(9).Odds, 0f, linearLayout05.txtOdds09);
                linearLayout05.txtOddsSelection09.setText(data.subData.get(9).SelectionNo);
                linearLayout05.txtTitle09.setText(data.subData.get(9).SelectionName);
            }else{
                linearLayout05.lnlRow4.setVisibility(View.GONE);
            }
        }else{
            // The first nine cells of each kind are emptied; cell 09 is not cleared here but is
            // hidden along with lnlRow4.
            for (TextView cell : new TextView[] {linearLayout05.txtOdds00, linearLayout05.txtOdds01, linearLayout05.txtOdds02, linearLayout05.txtOdds03, linearLayout05.txtOdds04, linearLayout05.txtOdds05, linearLayout05.txtOdds06, linearLayout05.txtOdds07, linearLayout05.txtOdds08,
                    linearLayout05.txtOddsSelection00, linearLayout05.txtOddsSelection01, linearLayout05.txtOddsSelection02, linearLayout05.txtOddsSelection03, linearLayout05.txtOddsSelection04, linearLayout05.txtOddsSelection05, linearLayout05.txtOddsSelection06, linearLayout05.txtOddsSelection07, linearLayout05.txtOddsSelection08,
                    linearLayout05.txtTitle00, linearLayout05.txtTitle01, linearLayout05.txtTitle02, linearLayout05.txtTitle03, linearLayout05.txtTitle04, linearLayout05.txtTitle05, linearLayout05.txtTitle06, linearLayout05.txtTitle07, linearLayout05.txtTitle08}) {
                cell.setText("");
            }
            linearLayout05.lnlRow4.setVisibility(View.GONE);
        }

        if (data.live==1) { //LiveBet
            linearLayout05.txtLiveBet.setVisibility(View.VISIBLE);
        }else{
            linearLayout05.txtLiveBet.setVisibility(View.GONE);
        }

        // Here the info button depends on a non-empty leagueYear; LeagueActivity gets the league
        // fields and keyID by key.
        if (data.leagueYear.equals("")){
            linearLayout05.lnlInfo.setVisibility(View.GONE);
        }else{
            linearLayout05.lnlInfo.setVisibility(View.VISIBLE);
            linearLayout05.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();

                    extras.putString("ln", data.leagueName);
                    extras.putString("lt", data.leagueTitle);
                    extras.putString("lf", data.leagueFlag);
                    extras.putString("lc", data.leagueCode);
                    extras.putString("ly", data.leagueYear);
                    extras.putString("keyid", data.keyID);
                    extras.putString("topt", String.valueOf(data.leagueTableOption));

                    Intent leagueActivity =new Intent(activity, LeagueActivity.class);
                    leagueActivity = leagueActivity.putExtras(extras);
                    activity.startActivity(leagueActivity);
                }
            });
        }

        // The line-up button needs a non-empty lineUp; the extras match those sent by the other
        // match rows.
        if (data.lineUp.equals("")){
            linearLayout05.lnlLineUp.setVisibility(View.GONE);
        }else{
            linearLayout05.lnlLineUp.setVisibility(View.VISIBLE);
            linearLayout05.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("hm",data.homeTeam); extras.putString("aw",data.awayTeam);
                    extras.putString("ln",data.leagueName); extras.putString("url",""); extras.putString("mn",data.matchNo);
                    extras.putString("keyid",data.keyID);
                    extras.putString("dt",data.matchDate); extras.putString("dn", data.matchDateTimeNbr);
                    extras.putString("tm",data.matchTime); extras.putString("nm",String.valueOf(data.formattedMatchTeams));
                    extras.putString("sl",data.salesClosingDate); extras.putLong("sll",data.salesClosingDateNbr);
                    extras.putString("ver",(liveMatch==1) ? "CRAWLLIVE":"");
                    extras.putInt("pos",position);

                    Intent lineUpActivity =new Intent(activity, LineUpActivity.class);
                    lineUpActivity = lineUpActivity.putExtras(extras);
                    activity.startActivity(lineUpActivity);
                }
            });
        }

        // Shown only for a non-empty matchPreview.
        if (data.matchPreview.equals("")){
            linearLayout05.lnlPreview.setVisibility(View.GONE);
        }else{
            linearLayout05.lnlPreview.setVisibility(View.VISIBLE);
            linearLayout05.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("pv",data.matchPreviewVer);  //Preview Version
                    extras.putString("hm",data.homeTeam); extras.putString("aw",data.awayTeam);
                    extras.putString("ln",data.leagueName); extras.putString("mn",data.matchNo);
                    extras.putString("keyid",data.keyID);
                    extras.putString("dt",data.matchDate); extras.putString("dn", data.matchDateTimeNbr);
                    extras.putString("tm",data.matchTime); extras.putString("nm",String.valueOf(data.formattedMatchTeams));
                    extras.putString("sl",data.salesClosingDate); extras.putLong("sll",data.salesClosingDateNbr);
                    extras.putString("ver",(liveMatch==1) ? "CRAWLLIVE":"");
                    // This card binds no long-press handler, so the selection extras come from
                    // multipleSelected and multipleSelectedOdd on the item as they stand.
                    extras.putString("imul",data.multipleSelected ? "1":"");
                    extras.putString("smul",data.multipleSelected ? "01":"");
                    extras.putString("smulo",data.multipleSelected ? data.multipleSelectedOdd:"");

                    extras.putInt("pos",position);

                    Intent previewActivity =new Intent(activity, PreviewActivity.class);
                    previewActivity = previewActivity.putExtras(extras);
                    activity.startActivity(previewActivity);
                }
            });
        }

        // The stat button needs a non-empty urlStat.
        if (data.urlStat.equals("")){
            linearLayout05.lnlStat.setVisibility(View.GONE);
        }else{
            linearLayout05.lnlStat.setVisibility(View.VISIBLE);
            linearLayout05.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();

                    extras.putString("url",data.urlStat);
                    extras.putString("ln",data.leagueName);
                    extras.putString("mn",data.matchNo);

                    Intent statActivity =new Intent(activity, ViewStatActivity.class);
                    statActivity = statActivity.putExtras(extras);
                    activity.startActivity(statActivity);
                }
            });
        }

        // Same MoreBetsActivity launch as the other match rows; the selection settings are written
        // before the activity starts.
        linearLayout05.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setAdClickCounter(); //ad click counter increase

                Bundle extras = new Bundle();

                extras.putString("url","");
                extras.putString("mn",data.matchNo); extras.putString("keyid",data.keyID); extras.putString("dn", data.matchDateTimeNbr);
                extras.putString("ln",data.leagueName); extras.putString("dt",data.matchDate); extras.putString("tm",data.matchTime);
                extras.putString("nm",data.formattedMatchTeams.toString());
                extras.putString("ver",(liveMatch==1) ? "CRAWLLIVE":"");
                extras.putString("sl",data.salesClosingDate);
                extras.putLong("sll",data.salesClosingDateNbr);

                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED,(data.multipleSelected ? "1":""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE,(data.multipleSelected ? "01":""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD,(data.multipleSelected ? data.multipleSelectedOdd:""));

                // ITEM_POS holds the bound position only for rows with multiple; other rows store
                // an empty string.
                if (data.multiple==0) {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                }else{
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO,data.keyID); //KEY ID of Match...

                Intent moreBetsActivity =new Intent(activity, MoreBetsActivity.class);
                moreBetsActivity = moreBetsActivity.putExtras(extras);
                activity.startActivity(moreBetsActivity);
            }
        });

        // Flag on tab 0, date icon as background otherwise.
        if (tabPosition==0) {
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER+"api_flag?f="+data.leagueFlag).into(linearLayout05.imvFlag);
        }else{
            linearLayout05.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }
    }

    private void bindLayout03Data(final Layout03 layout, final int position, final DataMain rowData) {

        // Binds a type 30 card of nine cells numbered 01 to 09, with sub-entry i going to cell i +
        // 1: subData.get(0) fills txtOdds01 and subData.get(8) fills txtOdds09. It has the usual
        // header fields, buttons and root tap, and no long-press selection.
        layout.txvMoreTypes.setText("+" + rowData.moreTypes);
        layout.txvMatchNo.setText(rowData.matchNo);
        layout.txtMatchTeam.setText(rowData.formattedMatchTeams);

        // A single dash as match number or bet type shows txtAccountOnly; otherwise it is hidden.
        if (rowData.matchNo.equals("-") || rowData.betType.equals("-")) {
            layout.txtAccountOnly.setVisibility(View.VISIBLE);
        } else {
            layout.txtAccountOnly.setVisibility(View.GONE);
        }

        if (tabPosition == 0) {//normal mode
            layout.txtLeagueName.setText(rowData.leagueName);
        } else {//other tabs show the match date instead of the league name
            layout.txtLeagueName.setText(rowData.matchDate.toUpperCase());
        }

        layout.txtMatchDate.setText(rowData.matchTime);

        layout.txvBetType.setText(rowData.betType);

        // Only a row with at least nine subData entries fills the nine odds, selection and title
        // cells, and entries past the ninth are ignored. With fewer than nine, the cells are
        // emptied, so a recycled view shows nothing of its previous match.
        if (rowData.subData.size() >= 9) {

            Utils.setOddValue(activity, rowData.subData.get(0).Odds, 0.00f, layout.txtOdds01);
            Utils.setOddValue(activity, rowData.subData.get(1).Odds, 0.00f, layout.txtOdds02);
            Utils.setOddValue(activity, rowData.subData.get(2).Odds, 0.00f, layout.txtOdds03);
            Utils.setOddValue(activity, rowData.subData.get(3).Odds, 0.00f, layout.txtOdds04);
            Utils.setOddValue(activity, rowData.subData.get(4).Odds, 0.00f, layout.txtOdds05);
            Utils.setOddValue(activity, rowData.subData.get(5).Odds, 0.00f, layout.txtOdds06);
            Utils.setOddValue(activity, rowData.subData.get(6).Odds, 0.00f, layout.txtOdds07);
            Utils.setOddValue(activity, rowData.subData.get(7).Odds, 0.00f, layout.txtOdds08);
            Utils.setOddValue(activity, rowData.subData.get(8).Odds, 0.00f, layout.txtOdds09);

            layout.txtOddsSelection01.setText(rowData.subData.get(0).SelectionNo);
            layout.txtOddsSelection02.setText(rowData.subData.get(1).SelectionNo);
            layout.txtOddsSelection03.setText(rowData.subData.get(2).SelectionNo);
            layout.txtOddsSelection04.setText(rowData.subData.get(3).SelectionNo);
            layout.txtOddsSelection05.setText(rowData.subData.get(4).SelectionNo);
            layout.txtOddsSelection06.setText(rowData.subData.get(5).SelectionNo);
            layout.txtOddsSelection07.setText(rowData.subData.get(6).SelectionNo);
            layout.txtOddsSelection08.setText(rowData.subData.get(7).SelectionNo);
            layout.txtOddsSelection09.setText(rowData.subData.get(8).SelectionNo);

            layout.txtTitle01.setText(rowData.subData.get(0).SelectionName);
            layout.txtTitle02.setText(rowData.subData.get(1).SelectionName);
            layout.txtTitle03.setText(rowData.subData.get(2).SelectionName);
            layout.txtTitle04.setText(rowData.subData.get(3).SelectionName);
            layout.txtTitle05.setText(rowData.subData.get(4).SelectionName);
            layout.txtTitle06.setText(rowData.subData.get(5).SelectionName);
            layout.txtTitle07.setText(rowData.subData.get(6).SelectionName);
            layout.txtTitle08.setText(rowData.subData.get(7).SelectionName);
            layout.txtTitle09.setText(rowData.subData.get(8).SelectionName);

        } else {
            for (TextView cell : new TextView[] {layout.txtOdds01, layout.txtOdds02, layout.txtOdds03, layout.txtOdds04, layout.txtOdds05, layout.txtOdds06, layout.txtOdds07, layout.txtOdds08, layout.txtOdds09,
                    layout.txtOddsSelection01, layout.txtOddsSelection02, layout.txtOddsSelection03, layout.txtOddsSelection04, layout.txtOddsSelection05, layout.txtOddsSelection06, layout.txtOddsSelection07, layout.txtOddsSelection08, layout.txtOddsSelection09,
                    layout.txtTitle01, layout.txtTitle02, layout.txtTitle03, layout.txtTitle04, layout.txtTitle05, layout.txtTitle06, layout.txtTitle07, layout.txtTitle08, layout.txtTitle09}) {
                cell.setText("");
            }
        }

        // live equal to 1 shows the live badge; any other value hides it.
        if (rowData.live == 1) {
            layout.txtLiveBet.setVisibility(View.VISIBLE);
        } else {
            layout.txtLiveBet.setVisibility(View.GONE);
        }

        // The info button depends on a non-empty leagueYear.
        if (rowData.leagueYear.equals("")) {
            layout.lnlInfo.setVisibility(View.GONE);
        } else {
            layout.lnlInfo.setVisibility(View.VISIBLE);


            layout.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bund = new Bundle();
                    bund.putString("ln", rowData.leagueName);
                    bund.putString("lt", rowData.leagueTitle);
                    bund.putString("lf", rowData.leagueFlag);
                    bund.putString("lc", rowData.leagueCode);
                    bund.putString("ly", rowData.leagueYear);
                    bund.putString("keyid", rowData.keyID);
                    bund.putString("topt", String.valueOf(rowData.leagueTableOption));

                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(bund);
                    activity.startActivity(intent);
                }
            });
        }

        // The line-up button needs a non-empty lineUp; ver is CRAWLLIVE only in live mode.
        if (rowData.lineUp.equals("")) {
            layout.lnlLineUp.setVisibility(View.GONE);
        } else {
            layout.lnlLineUp.setVisibility(View.VISIBLE);


            layout.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bund = new Bundle();
                    bund.putString("hm", rowData.homeTeam);
                    bund.putString("aw", rowData.awayTeam);
                    bund.putString("ln", rowData.leagueName);
                    bund.putString("url", "");
                    bund.putString("mn", rowData.matchNo);
                    bund.putString("keyid", rowData.keyID);
                    bund.putString("dt", rowData.matchDate);
                    bund.putString("dn", rowData.matchDateTimeNbr);
                    bund.putString("tm", rowData.matchTime);
                    bund.putString("nm", String.valueOf(rowData.formattedMatchTeams));
                    bund.putString("sl", rowData.salesClosingDate);
                    bund.putLong("sll", rowData.salesClosingDateNbr);
                    bund.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                    bund.putInt("pos", position);

                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(bund);
                    activity.startActivity(intent);
                }
            });
        }

        // Shown only for a non-empty matchPreview; the selection extras are read from the item.
        if (rowData.matchPreview.equals("")) {
            layout.lnlPreview.setVisibility(View.GONE);
        } else {
            layout.lnlPreview.setVisibility(View.VISIBLE);

            layout.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bund = new Bundle();
                    bund.putString("pv", rowData.matchPreviewVer);
                    bund.putString("hm", rowData.homeTeam);
                    bund.putString("aw", rowData.awayTeam);
                    bund.putString("ln", rowData.leagueName);
                    bund.putString("mn", rowData.matchNo);
                    bund.putString("keyid", rowData.keyID);
                    bund.putString("dt", rowData.matchDate);
                    bund.putString("dn", rowData.matchDateTimeNbr);
                    bund.putString("tm", rowData.matchTime);
                    bund.putString("nm", String.valueOf(rowData.formattedMatchTeams));
                    bund.putString("sl", rowData.salesClosingDate);
                    bund.putLong("sll", rowData.salesClosingDateNbr);
                    bund.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                    bund.putInt("pos", position);
                    bund.putString("imul", (rowData.multipleSelected ? "1" : ""));
                    bund.putString("smul", (rowData.multipleSelected ? "01" : ""));
                    bund.putString("smulo", (rowData.multipleSelected ? rowData.multipleSelectedOdd : ""));

                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(bund);
                    activity.startActivity(intent);
                }
            });
        }

        // The stat button needs a non-empty urlStat.
        if (rowData.urlStat.equals("")) {
            layout.lnlStat.setVisibility(View.GONE);
        } else {
            layout.lnlStat.setVisibility(View.VISIBLE);

            layout.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bund = new Bundle();
                    bund.putString("url", rowData.urlStat);
                    bund.putString("ln", rowData.leagueName);
                    bund.putString("mn", rowData.matchNo);

                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(bund);
                    activity.startActivity(intent);
                }
            });
        }

        // Root tap: calls MainActivity.setAdClickCounter, then writes the selection settings and
        // opens MoreBetsActivity with the match extras.
        layout.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.setAdClickCounter();

                Bundle bund = new Bundle();
                bund.putString("url", "");
                bund.putString("mn", rowData.matchNo);
                bund.putString("keyid", rowData.keyID);

                bund.putString("dn", rowData.matchDateTimeNbr);
                bund.putString("ln", rowData.leagueName);
                bund.putString("dt", rowData.matchDate);
                bund.putString("tm", rowData.matchTime);
                bund.putString("nm", rowData.formattedMatchTeams.toString());
                bund.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                bund.putString("sl", rowData.salesClosingDate);
                bund.putLong("sll", rowData.salesClosingDateNbr);
                // store the multiple bet selection for the next screen
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, (rowData.multipleSelected ? "1" : ""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, (rowData.multipleSelected ? "01" : ""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, (rowData.multipleSelected ? rowData.multipleSelectedOdd : ""));

                // ITEM_POS holds the bound position only for rows with multiple.
                if (rowData.multiple == 0) {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                } else {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO, rowData.keyID);

                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(bund);
                activity.startActivity(intent);
            }
        });

        // Flag on tab 0, date icon as background otherwise.
        if (tabPosition == 0) {
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + rowData.leagueFlag).into(layout.imvFlag);
        } else {
             layout.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }
    }

    private void bindLayout04Data(final Layout04 _holder, final int position, final DataMain _item) {

        // Binds a type 40 card that sorts its sub-entries into three tables, home, draw and away,
        // by asking Utils which side each selection belongs to. The tables are rebuilt on every
        // bind, and the layout either has a flipper with three radio tabs or three plain column
        // titles, as Layout04.useRadio reports.
        _holder.txvMoreTypes.setText("+" + _item.moreTypes);
        _holder.txvMatchNo.setText(_item.matchNo);
        _holder.txtMatchTeam.setText(_item.formattedMatchTeams);

        // A single dash as match number or bet type shows txtAccountOnly; otherwise it is hidden.
        if(_item.matchNo.equals("-") || _item.betType.equals("-")){
            _holder.txtAccountOnly.setVisibility(View.VISIBLE);
        }else
        {
            _holder.txtAccountOnly.setVisibility(View.GONE);
        }

        if(tabPosition == 0)
            _holder.txtLeagueName.setText(_item.leagueName);
        else
            _holder.txtLeagueName.setText(_item.matchDate.toUpperCase());

        _holder.txtMatchDate.setText(_item.matchTime);
        _holder.txvBetType.setText(_item.betType);



        // All three tables are emptied before the count is checked, so rows from an earlier bind
        // never remain, whatever the count.
        int _count = _item.subData.size();
        _holder.tblScoreHome.removeAllViews();
        _holder.tblScoreAway.removeAllViews();
        _holder.tblScoreDraw.removeAllViews();

        // Only exactly 10 or exactly 36 sub-entries are laid out. A count such as 9, 11 or 35
        // leaves the three tables empty and also skips the tab or title setup below.
        if(_count == 10 || _count == 36)
        {
            for(int x = 0 ; x < _count; x ++)
            {
                // The detail layout name is resolved again for each entry with the same result.
                // Each entry gets its own view, inflated without a parent; the table it is added
                // to supplies its layout parameters.
                int layoutId = activity.getResources().getIdentifier("layout_special_detail" + layoutSuffix, "layout", activity.getPackageName());
                View v = activity.getLayoutInflater().inflate(layoutId, null);

                TextView txtOddsSelection = v.findViewById(R.id.txtOddsSelection);
                TextView txtTitle = v.findViewById(R.id.txtTitle);
                TextView txtOdds = v.findViewById(R.id.txtOdds);

                txtOddsSelection.setText(_item.subData.get(x).SelectionNo);
                txtTitle.setText(_item.subData.get(x).SelectionName);



                // Odds is unboxed with floatValue, so every sub-entry here needs a non-null Odds.
                Utils.setOddValue(activity, _item.subData.get(x).Odds.floatValue(), 0f, txtOdds);
                // A SelectionNo of a single dash means the side comes from the SelectionName
                // through Utils.returnSelectionNameFromTeam; any other SelectionNo goes through
                // Utils.returnSelectionName.
                String _selection = _item.subData.get(x).SelectionNo.equals("-") ? Utils.returnSelectionNameFromTeam(_item.subData.get(x).SelectionName) : Utils.returnSelectionName(_item.subData.get(x).SelectionNo);

                // Place the selection in the home, draw or away column
                switch (_selection.toLowerCase()){
                    // The side is matched in lower case; a side other than home, draw or away adds
                    // the view to no table, so that entry is not shown.
                    case "home": { _holder.tblScoreHome.addView(v); } break;
                    case "draw": _holder.tblScoreDraw.addView(v); break;
                    case "away":  _holder.tblScoreAway.addView(v); break;
                }

                // Text colours are set by Utils from the odd, after the view has been placed in
                // its table.
                Utils.setTextColorBasedOnOdd(activity, txtOdds, txtOddsSelection, txtTitle);

            }

            // The chosen flipper page is stored on the item, so its tab and page are restored when
            // the row is bound again, also on a view recycled from another row.
            if(_holder.useRadio) {
                // The checked radio button and the shown page both come from FlipperLastDisplay,
                // so tab and page agree when the row appears.
                setButtonTab(_item.FlipperLastDisplay, _holder.rdoButton1, _holder.rdoButton2, _holder.rdoButton3);
                _holder.vfFlipper.setDisplayedChild(_item.FlipperLastDisplay);
                // First tab: page 0, sliding in from the left, and the item remembers 0.
                _holder.rdoButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _holder.vfFlipper.setInAnimation(activity, R.anim.in_from_left);
                        _holder.vfFlipper.setOutAnimation(activity, R.anim.out_from_right);
                        _holder.vfFlipper.setDisplayedChild(0);
                        _item.FlipperLastDisplay = 0;

                    }
                });

                // Second tab: page 1. It slides in from the right when coming from page 0 and from
                // the left otherwise, as when coming from page 2, so the motion follows the tab
                // order.
                _holder.rdoButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(_holder.vfFlipper.getDisplayedChild() == 0 ) {
                            _holder.vfFlipper.setInAnimation(activity, R.anim.in_from_right);
                            _holder.vfFlipper.setOutAnimation(activity, R.anim.out_from_left);
                        }
                        else {
                            _holder.vfFlipper.setInAnimation(activity, R.anim.in_from_left);
                            _holder.vfFlipper.setOutAnimation(activity, R.anim.out_from_right);
                        }
                        _holder.vfFlipper.setDisplayedChild(1);
                        _item.FlipperLastDisplay = 1;


                    }
                });

                // Third tab: page 2, sliding in from the right, and the item remembers 2.
                _holder.rdoButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _holder.vfFlipper.setInAnimation(activity, R.anim.in_from_right);
                        _holder.vfFlipper.setOutAnimation(activity, R.anim.out_from_left);
                        _holder.vfFlipper.setDisplayedChild(2);
                        _item.FlipperLastDisplay = 2;

                    }
                });
            }else
            {
                // Without the flipper, the column titles are the home, draw and away caption
                // strings passed through Utils.getConversionLanguage with languageUsed; they are
                // set only for a count of 10 or 36.
                _holder.txtHomeTt.setText(Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_home), languageUsed, false));
                _holder.txtDrawTt.setText(Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_draw), languageUsed, false));
                _holder.txtAwayTt.setText(Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_away), languageUsed, false));
            }
        }

        // live equal to 1 shows the live badge; any other value hides it.
        if (_item.live == 1)
            _holder.txtLiveBet.setVisibility(View.VISIBLE);
        else
            _holder.txtLiveBet.setVisibility(View.GONE);

        // The info button depends on a non-empty leagueYear.
        if (_item.leagueYear.equals("")) {
            _holder.lnlInfo.setVisibility(View.GONE);

        } else {
            _holder.lnlInfo.setVisibility(View.VISIBLE);
            _holder.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    args.putString("ln", _item.leagueName);
                    args.putString("lt", _item.leagueTitle);
                    args.putString("lf", _item.leagueFlag);
                    args.putString("lc", _item.leagueCode);
                    args.putString("ly", _item.leagueYear);
                    args.putString("keyid", _item.keyID);
                    args.putString("topt", String.valueOf(_item.leagueTableOption));

                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                }
            });


        }

        // The line-up button needs a non-empty lineUp.
        if (_item.lineUp.equals("")){
            _holder.lnlLineUp.setVisibility(View.GONE);

        }else {
            _holder.lnlLineUp.setVisibility(View.VISIBLE);
            _holder.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    args.putString("hm", _item.homeTeam);
                    args.putString("aw", _item.awayTeam);
                    args.putString("ln", _item.leagueName);
                    args.putString("url", "");
                    args.putString("mn", _item.matchNo);
                    args.putString("keyid", _item.keyID);
                    args.putString("dt", _item.matchDate);
                    args.putString("dn", _item.matchDateTimeNbr);
                    args.putString("tm", _item.matchTime);
                    // String concatenation gives the same text as the String.valueOf calls in the
                    // other rows.
                    args.putString("nm", _item.formattedMatchTeams+"");
                    args.putString("sl", _item.salesClosingDate);
                    args.putLong("sll", _item.salesClosingDateNbr);
                    args.putString("ver", liveMatch == 1 ? "CRAWLLIVE" : "");
                    args.putInt("pos", position);

                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                }
            });
        }

        // Shown only for a non-empty matchPreview.
        if (_item.matchPreview.equals("")){
            _holder.lnlPreview.setVisibility(View.GONE);
        }else {
            _holder.lnlPreview.setVisibility(View.VISIBLE);
            _holder.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    args.putString("pv", _item.matchPreviewVer);
                    args.putString("hm", _item.homeTeam);
                    args.putString("aw", _item.awayTeam);
                    args.putString("ln", _item.leagueName);
                    args.putString("mn", _item.matchNo);
                    args.putString("keyid", _item.keyID);
                    args.putString("dt", _item.matchDate);
                    args.putString("dn", _item.matchDateTimeNbr);
                    args.putString("tm", _item.matchTime);
                    args.putString("nm", _item.formattedMatchTeams+"");
                    args.putString("sl", _item.salesClosingDate);
                    args.putLong("sll", _item.salesClosingDateNbr);
                    args.putString("ver", liveMatch == 1 ? "CRAWLLIVE" : "");
                    args.putInt("pos", position);
                    args.putString("imul", _item.multipleSelected ? "1" : "");
                    args.putString("smul", _item.multipleSelected ? "01" : "");
                    args.putString("smulo", _item.multipleSelected ? _item.multipleSelectedOdd : "");

                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(args);
                    activity.startActivity(intent);

                }
            });
        }

        // The stat button needs a non-empty urlStat.
        if (_item.urlStat.equals("")){
            _holder.lnlStat.setVisibility(View.GONE);
        }else {
            _holder.lnlStat.setVisibility(View.VISIBLE);
            _holder.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    args.putString("url", _item.urlStat);
                    args.putString("ln", _item.leagueName);
                    args.putString("mn", _item.matchNo);

                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                }
            });
        }



        // Root tap: calls MainActivity.setAdClickCounter, then writes the selection settings and
        // opens MoreBetsActivity with the match extras.
        _holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.setAdClickCounter();
                Bundle args = new Bundle();
                args.putString("url", "");
                args.putString("mn", _item.matchNo);
                args.putString("keyid", _item.keyID);
                args.putString("dn", _item.matchDateTimeNbr);
                args.putString("ln", _item.leagueName);
                args.putString("dt", _item.matchDate);
                args.putString("tm", _item.matchTime);
                args.putString("nm", _item.formattedMatchTeams.toString());
                args.putString("ver", liveMatch == 1 ? "CRAWLLIVE" : "");
                args.putString("sl", _item.salesClosingDate);
                args.putLong("sll", _item.salesClosingDateNbr);

                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, _item.multipleSelected ? "1" : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, _item.multipleSelected ? "01" : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, _item.multipleSelected ? _item.multipleSelectedOdd : "");

                // ITEM_POS holds the bound position only for rows with multiple.
                if(_item.multiple == 0)
                    Utils.setSettingValue(activity,  Utils.SETTING_MULTIPLE_ITEM_POS, "");
                else
                    Utils.setSettingValue(activity,  Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                Utils.setSettingValue(activity,  Utils.SETTING_MULTIPLE_MATCH_NO, _item.keyID);


                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(args);
                activity.startActivity(intent);
            }
        });


        // Flag on tab 0, date icon as background otherwise.
        if(tabPosition == 0)
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + _item.leagueFlag).into(_holder.imvFlag);
        else
            _holder.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));



    }

    private void bindLayoutFlexibleData(LayoutFlexible holder, final int position, final DataMain data)
    {
        // Binds a type 888 row that lists every sub-entry as its own detail line in tblDetail.
        // With multiple set to 1 each line can be long-pressed to choose it, coded by its 1-based
        // index through Utils.numberFormat with pattern 00, and the item keeps one chosen line at
        // a time.
        holder.txvMoreTypes.setText("+" + String.valueOf(data.moreTypes));
        holder.txvMatchNo.setText(data.matchNo);
        holder.txtMatchTeam.setText(data.formattedMatchTeams);
        // A single dash as match number or bet type shows txtAccountOnly; otherwise it is hidden.
        if (data.matchNo.equals("-") || data.betType.equals("-"))
        {
            holder.txtAccountOnly.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtAccountOnly.setVisibility(View.GONE);
        }
        if (tabPosition == 0)
        {
            holder.txtLeagueName.setText(data.leagueName);
        }
        else
        {
            holder.txtLeagueName.setText(data.matchDate.toUpperCase());
        }
        holder.txtMatchDate.setText(data.matchTime);
        holder.txvBetType.setText(data.betType);

        // tblDetail is emptied first so its children line up one to one with subData: child k is
        // the view of entry k. The long-press switch loop and the re-highlight loop both depend on
        // this when they call getChildAt.
        int numberOfSubTC = data.subData.size();
        holder.tblDetail.removeAllViews();
        // With no sub-entries the table stays empty and no selection is shown.
        if (numberOfSubTC > 0)
        {
            for (int k = 0; k < numberOfSubTC; k++)
            {
                // The detail layout name is resolved again for each entry with the same result;
                // each line is inflated without a parent and takes its parameters from tblDetail.
                int resourceId = activity.getResources().getIdentifier("layout_special_detail" + layoutSuffix, "layout", activity.getPackageName());
                View view = activity.getLayoutInflater().inflate(resourceId, null);
                TextView txtOddsSelection = view.findViewById(R.id.txtOddsSelection);
                TextView txtTitle = view.findViewById(R.id.txtTitle);
                TextView txtOdds = view.findViewById(R.id.txtOdds);
                txtOddsSelection.setText(data.subData.get(k).SelectionNo);
                txtTitle.setText(data.subData.get(k).SelectionName);
                // Odds is unboxed with floatValue, so every sub-entry needs a non-null Odds.
                Utils.setOddValue(activity, data.subData.get(k).Odds.floatValue(), 0.0f, txtOdds);
                holder.tblDetail.addView(view);
                Utils.setTextColorBasedOnOdd(activity, txtOdds, txtOddsSelection, txtTitle);

                // lnlLineSpecial is both the long-press target and the view whose background marks
                // the choice.
                LinearLayout lnlLineSpecial = view.findViewById(R.id.lnlLineSpecial);
                if (data.multiple == 1)
                {
                    // current holds the loop index for the listener, which needs a value that does
                    // not change and runs long after the loop has ended.
                    final int current = k;
                    lnlLineSpecial.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View view)
                        {
                            if (!data.multipleSelected)
                            {
                                // The add passes the line's code, two empty strings, its
                                // SelectionName, its Odds as text and the closing time as text.
                                // Example: a long press on the third line, current 2, uses
                                // numberFormat of the text 3 with pattern 00.
                                if (DB.addRemoveMultiple(activity, data.keyID, data.matchNo, data.formattedMatchTeams.toString(),
                                                data.mapBetType, data.betType, data.mapBetTypeName, Utils.numberFormat(String.valueOf(current + 1), "00"), "", "",
                                                data.subData.get(current).SelectionName, String.valueOf(data.subData.get(current).Odds), String.valueOf(data.salesClosingDateNbr)))
                                {
                                    data.multipleSelected = true;
                                    data.multipleSelectedOdd = Utils.numberFormat(String.valueOf(current + 1), "00");
                                    setMutipleBackground(lnlLineSpecial, 2); //mark this selection as part of the multiple
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, data.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, Utils.numberFormat(String.valueOf(current + 1), "00"));

                                    vibratePhone();
                                }
                            }
                            else
                            {
                                // The code is rebuilt from current and compared with the stored
                                // one, so the chosen line is recognised by index; reordering
                                // subData between binds would move the choice to another line.
                                if (data.multipleSelectedOdd.equals(Utils.numberFormat(String.valueOf(current + 1), "00")))
                                {
                                    if (DB.removeMultipleItem(activity, data.keyID, data.mapBetType, data.mapBetTypeName, Utils.numberFormat(String.valueOf(current + 1), "00")))
                                    {//remove from multiple
                                        setMutipleBackground(lnlLineSpecial, 0); //clear the selection background
                                        data.multipleSelected = false;
                                        data.multipleSelectedOdd = "";
                                        updateTotalMultiple();

                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                        // The bet type setting keeps data.mapBetTypeName even after
                                        // the selection is removed.
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, data.mapBetTypeName);
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                    }
                                }
                                else
                                {
                                    // Switching to another line: this line is added first, and on
                                    // success the stored code moves here and every other line's
                                    // background is cleared, whichever one held the choice before.
                                    if (DB.addRemoveMultiple(activity, data.keyID, data.matchNo, data.formattedMatchTeams.toString(),
                                            data.mapBetType, data.betType, data.mapBetTypeName, Utils.numberFormat(String.valueOf(current + 1), "00"), "", "",
                                            data.subData.get(current).SelectionName, String.valueOf(data.subData.get(current).Odds), String.valueOf(data.salesClosingDateNbr)))
                                    {
                                        data.multipleSelected = true;
                                        data.multipleSelectedOdd = Utils.numberFormat(String.valueOf(current + 1), "00");
                                        setMutipleBackground(lnlLineSpecial, 2); //mark this selection as part of the multiple
                                        updateTotalMultiple();

                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, data.mapBetTypeName);
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, Utils.numberFormat(String.valueOf(current + 1), "00"));

                                        vibratePhone();

                                        // numberOfSubTC was captured when the row was bound, so it
                                        // matches the children built then.
                                        for (int z = 0; z < numberOfSubTC; z++)
                                        {
                                            if (z != current)
                                            {
                                                LinearLayout lnlLineSpecial = holder.tblDetail.getChildAt(z).findViewById(R.id.lnlLineSpecial);
                                                setMutipleBackground(lnlLineSpecial, 0); //clear the other selections' background
                                            }
                                        }
                                    }
                                }
                            }
                            // Returning false leaves the long press unconsumed by this listener.
                            return false;
                        }
                    });
                }
                else
                {
                    // Without multiple, a line gets no long-press handler and no background.
                    lnlLineSpecial.setOnLongClickListener(null);
                    lnlLineSpecial.setBackgroundResource(0);
                }
            }

            // Once all lines exist, the stored choice is shown again by comparing each index's
            // code with multipleSelectedOdd. Example: a code built from the text 5 highlights
            // child 4. A code that matches no index highlights nothing.
            if (data.multiple == 1 && data.multipleSelected)
            {
                for (int k = 0; k < numberOfSubTC; k++)
                {
                    if (data.multipleSelectedOdd.equals(Utils.numberFormat(String.valueOf(k + 1), "00")))
                    {
                        LinearLayout lnlLineSpecial = holder.tblDetail.getChildAt(k).findViewById(R.id.lnlLineSpecial);
                        setMutipleBackground(lnlLineSpecial, 2); //mark this selection as part of the multiple
                    }
                }
            }
        }

        // live equal to 1 shows the live badge; any other value hides it.
        if (data.live == 1)
        {
            holder.txtLiveBet.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtLiveBet.setVisibility(View.GONE);
        }

        // The info button depends on a non-empty leagueYear.
        if (data.leagueYear.equals(""))
        {
            holder.lnlInfo.setVisibility(View.GONE);
        }
        else
        {
            holder.lnlInfo.setVisibility(View.VISIBLE);
            holder.lnlInfo.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Bundle bd = new Bundle();
                    bd.putString("ln", data.leagueName);
                    bd.putString("lt", data.leagueTitle);
                    bd.putString("lf", data.leagueFlag);
                    bd.putString("lc", data.leagueCode);
                    bd.putString("ly", data.leagueYear);
                    bd.putString("keyid", data.keyID);
                    bd.putString("topt", String.valueOf(data.leagueTableOption));
                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                }
            });
        }

        // The line-up button needs a non-empty lineUp.
        if (data.lineUp.equals(""))
        {
            holder.lnlLineUp.setVisibility(View.GONE);
        }
        else
        {
            holder.lnlLineUp.setVisibility(View.VISIBLE);
            holder.lnlLineUp.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Bundle bd = new Bundle();
                    bd.putString("hm", data.homeTeam);
                    bd.putString("aw", data.awayTeam);
                    bd.putString("ln", data.leagueName);
                    bd.putString("url", "");
                    bd.putString("mn", data.matchNo);
                    bd.putString("keyid", data.keyID);
                    bd.putString("dt", data.matchDate);
                    bd.putString("dn", data.matchDateTimeNbr);
                    bd.putString("tm", data.matchTime);
                    bd.putString("nm", String.valueOf(data.formattedMatchTeams));
                    bd.putString("sl", data.salesClosingDate);
                    bd.putLong("sll", data.salesClosingDateNbr);
                    bd.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                    bd.putInt("pos", position);

                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                }
            });
        }

        // Shown only for a non-empty matchPreview.
        if (data.matchPreview.equals(""))
        {
            holder.lnlPreview.setVisibility(View.GONE);
        }
        else
        {
            holder.lnlPreview.setVisibility(View.VISIBLE);
            holder.lnlPreview.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Bundle bd = new Bundle();
                    bd.putString("pv", data.matchPreviewVer);
                    bd.putString("hm", data.homeTeam);
                    bd.putString("aw", data.awayTeam);
                    bd.putString("ln", data.leagueName);
                    bd.putString("mn", data.matchNo);
                    bd.putString("keyid", data.keyID);
                    bd.putString("dt", data.matchDate);
                    bd.putString("dn", data.matchDateTimeNbr);
                    bd.putString("tm", data.matchTime);
                    bd.putString("nm", String.valueOf(data.formattedMatchTeams));
                    bd.putString("sl", data.salesClosingDate);
                    bd.putLong("sll", data.salesClosingDateNbr);
                    bd.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                    bd.putInt("pos", position);
                    bd.putString("imul", (data.multipleSelected ? "1" : ""));
                    bd.putString("smul", (data.multipleSelected ? "01" : ""));
                    bd.putString("smulo", (data.multipleSelected ? data.multipleSelectedOdd : ""));

                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                }
            });
        }

        // The stat button needs a non-empty urlStat.
        if (data.urlStat.equals(""))
        {
            holder.lnlStat.setVisibility(View.GONE);
        }
        else
        {
            holder.lnlStat.setVisibility(View.VISIBLE);
            holder.lnlStat.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Bundle bd = new Bundle();
                    bd.putString("url", data.urlStat);
                    bd.putString("ln", data.leagueName);
                    bd.putString("mn", data.matchNo);

                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                }
            });
        }

        // Root tap: calls MainActivity.setAdClickCounter and opens MoreBetsActivity with the match
        // extras.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MainActivity.setAdClickCounter();

                Bundle b = new Bundle();
                b.putString("url", "");
                b.putString("mn", data.matchNo);
                b.putString("keyid", data.keyID);
                b.putString("dn", data.matchDateTimeNbr);
                b.putString("ln", data.leagueName);
                b.putString("dt", data.matchDate);
                b.putString("tm", data.matchTime);
                b.putString("nm", data.formattedMatchTeams.toString());
                b.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                b.putString("sl", data.salesClosingDate);
                b.putLong("sll", data.salesClosingDateNbr);
                // The selection settings are written before MoreBetsActivity starts so that it
                // sees this row's current state. The bet type setting is the row's bet type name
                // whenever a selection exists.
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, (data.multipleSelected ? "1" : ""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, (data.multipleSelected ? data.mapBetTypeName : ""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, (data.multipleSelected ? data.multipleSelectedOdd : ""));
                // ITEM_POS holds the bound position only for rows with multiple.
                if (data.multiple == 0 )
                {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                }
                else
                {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO, (data.keyID));
                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(b);
                activity.startActivity(intent);
            }
        });

        // Flag on tab 0, date icon as background otherwise.
        if (tabPosition == 0)
        {
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + data.leagueFlag).into(holder.imvFlag);
        }
        else
        {
            holder.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }
    }

    // Binds a three-odds (layout B) row, including its multiple-bet long-click selection
    private void bindLayoutBData(ThreeOdds viewHolder, final int position, final DataMain rowData) {

        // Binds a type 0 row. Odds00 to Odds02 fill txtHome, txtDraw and txtAway, SelectedOdd00 to
        // SelectedOdd02 fill the matching opening texts, and the three cells are coded 01, 02 and
        // 03 for the long-press selection.
        viewHolder.txvMoreTypes.setText("+" + rowData.moreTypes);
        viewHolder.txvMatchNo.setText(rowData.matchNo);
        viewHolder.txtMatchTeam.setText(rowData.formattedMatchTeams);
        // A single dash as match number or bet type shows txtAccountOnly; otherwise it is hidden.
        if (rowData.matchNo.equals("-") || rowData.betType.equals("-")) {
            viewHolder.txtAccountOnly.setVisibility(View.VISIBLE);
        }else {
            viewHolder.txtAccountOnly.setVisibility(View.GONE);
        }
        // tabPosition 0 shows the league name, other tabs the upper-cased match date.
        if (tabPosition == 0) {
            viewHolder.txtLeagueName.setText(rowData.leagueName);
        }else {
            viewHolder.txtLeagueName.setText(rowData.matchDate.toUpperCase());
        }
        viewHolder.txtMatchDate.setText(rowData.matchTime);

        viewHolder.txtHome.setTag(rowData.matchTime);

        viewHolder.txvBetType.setText(rowData.betType);
        viewHolder.txtHomeOpening.setText(rowData.SelectedOdd00);
        viewHolder.txtDrawOpening.setText(rowData.SelectedOdd01);
        viewHolder.txtAwayOpening.setText(rowData.SelectedOdd02);

        Utils.setOddValue(activity, rowData.Odds00, 0f, viewHolder.txtHome);
        Utils.setOddValue(activity, rowData.Odds01, 0f, viewHolder.txtDraw);
        Utils.setOddValue(activity, rowData.Odds02, 0f, viewHolder.txtAway);

        // live equal to 1 shows the live badge; any other value hides it.
        if(rowData.live==1){
            viewHolder.txtLiveBet.setVisibility(View.VISIBLE);
        }else{
            viewHolder.txtLiveBet.setVisibility(View.GONE);
        }

        // The info button depends on a non-empty leagueYear.
        if (rowData.leagueYear.equals("")){
            viewHolder.lnlInfo.setVisibility(View.GONE);
        }else {
            viewHolder.lnlInfo.setVisibility(View.VISIBLE);
            viewHolder.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("ln", rowData.leagueName);
                    b.putString("lt", rowData.leagueTitle);
                    b.putString("lf", rowData.leagueFlag);
                    b.putString("lc", rowData.leagueCode);
                    b.putString("ly", rowData.leagueYear);
                    b.putString("keyid", rowData.keyID);
                    b.putString("topt", String.valueOf(rowData.leagueTableOption));
                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });
        }

        // The line-up button needs a non-empty lineUp.
        if (rowData.lineUp.equals("")){
            viewHolder.lnlLineUp.setVisibility(View.GONE);
        }else {
            viewHolder.lnlLineUp.setVisibility(View.VISIBLE);
            viewHolder.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("hm", rowData.homeTeam);
                    b.putString("aw", rowData.awayTeam);
                    b.putString("ln", rowData.leagueName);
                    b.putString("url", "");
                    b.putString("mn", rowData.matchNo);
                    b.putString("keyid", rowData.keyID);
                    b.putString("dt", rowData.matchDate);
                    b.putString("dn", rowData.matchDateTimeNbr);
                    b.putString("tm", rowData.matchTime);
                    b.putString("nm", String.valueOf(rowData.formattedMatchTeams));
                    b.putString("sl", rowData.salesClosingDate);
                    b.putLong("sll", rowData.salesClosingDateNbr);
                    b.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                    b.putInt("pos", position);
                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });
        }

        // Shown only for a non-empty matchPreview.
        if (rowData.matchPreview.equals("")){
            viewHolder.lnlPreview.setVisibility(View.GONE);
        }else {
            viewHolder.lnlPreview.setVisibility(View.VISIBLE);
            viewHolder.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("pv", rowData.matchPreviewVer);
                    b.putString("hm", rowData.homeTeam);
                    b.putString("aw", rowData.awayTeam);
                    b.putString("ln", rowData.leagueName);
                    b.putString("mn", rowData.matchNo);
                    b.putString("keyid", rowData.keyID);
                    b.putString("dt", rowData.matchDate);
                    b.putString("dn", rowData.matchDateTimeNbr);
                    b.putString("tm", rowData.matchTime);
                    b.putString("nm", String.valueOf(rowData.formattedMatchTeams));
                    b.putString("sl", rowData.salesClosingDate);
                    b.putLong("sll", rowData.salesClosingDateNbr);
                    b.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                    b.putInt("pos", position);
                    // Comparing with true gives the same result as testing multipleSelected
                    // directly.
                    b.putString("imul", (rowData.multipleSelected==true) ? "1" : "");
                    b.putString("smul", (rowData.multipleSelected==true) ? "01" : "");
                    b.putString("smulo", (rowData.multipleSelected==true) ? rowData.multipleSelectedOdd : "");
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });
        }

        // The stat button needs a non-empty urlStat.
        if (rowData.urlStat.equals("")){
            viewHolder.lnlStat.setVisibility(View.GONE);
        }else {
            viewHolder.lnlStat.setVisibility(View.VISIBLE);
            viewHolder.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("url", rowData.urlStat);
                    b.putString("ln", rowData.leagueName);
                    b.putString("mn", rowData.matchNo);
                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });
        }

        // First styling pass, as in the two-odds row with a third cell: with multiple the cells
        // get the selectable grey, otherwise they lose background and long-press listeners.
        if (rowData.multiple == 1) {

            viewHolder.txtHome.setBackgroundResource(0);
            viewHolder.txtDraw.setBackgroundResource(0);
            viewHolder.txtAway.setBackgroundResource(0);

            viewHolder.lnlOdd01.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            viewHolder.lnlOdd02.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            viewHolder.lnlOdd03.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));

        } else {

            viewHolder.lnlOdd01.setBackgroundResource(0);
            viewHolder.lnlOdd02.setBackgroundResource(0);
            viewHolder.lnlOdd03.setBackgroundResource(0);
            viewHolder.lnlOdd01.setOnLongClickListener(null);
            viewHolder.lnlOdd02.setOnLongClickListener(null);
            viewHolder.lnlOdd03.setOnLongClickListener(null);

            viewHolder.txtHome.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            viewHolder.txtDraw.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            viewHolder.txtAway.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
        }

        // Root tap: calls MainActivity.setAdClickCounter, writes the selection settings and opens
        // MoreBetsActivity.
        viewHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setAdClickCounter();
                Bundle b = new Bundle();
                b.putString("url", "");
                b.putString("mn", rowData.matchNo);
                b.putString("keyid", rowData.keyID);
                b.putString("dn", rowData.matchDateTimeNbr);
                b.putString("ln", rowData.leagueName);
                b.putString("dt", rowData.matchDate);
                b.putString("tm", rowData.matchTime);
                b.putString("nm", rowData.formattedMatchTeams.toString());
                b.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                b.putString("sl", rowData.salesClosingDate);
                b.putLong("sll", rowData.salesClosingDateNbr);
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, (rowData.multipleSelected==true) ? "1" : "");
                // While a selection exists, the bet type setting is the row's mapBetTypeName.
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, (rowData.multipleSelected==true) ? rowData.mapBetTypeName : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, (rowData.multipleSelected==true) ? rowData.multipleSelectedOdd : "");
                // ITEM_POS holds the bound position only for rows with multiple.
                if (rowData.multiple == 0) {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                }else {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO, rowData.keyID);
                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(b);
                activity.startActivity(intent);
            }
        });

        // Three-cell version of the long-press selection: each cell's handler adds, removes or
        // switches to its own code, and on a switch greys whichever of the other two cells held
        // the choice. Nothing changes unless the DB call returns true.
        if (rowData.multiple == 1) {
            if (viewHolder.lnlOdd01 != null) {
                viewHolder.lnlOdd01.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (rowData.multipleSelected == false) {
                            // First cell sends code 01 with SelectedOdd00, Handicap00 and Odds00
                            // as text, plus the closing time as text.
                            if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                    rowData.mapBetTypeName,"01",rowData.SelectedOdd00, "", rowData.Handicap00, String.valueOf(rowData.Odds00), String.valueOf(rowData.salesClosingDateNbr))) {
                                rowData.multipleSelected = true;
                                rowData.multipleSelectedOdd = "01";
                                setMutipleBackground(viewHolder.lnlOdd01, 2);
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "01");
                                vibratePhone();
                            }
                        }else {
                            // Long press on the chosen first cell removes it and greys it again.
                            if (rowData.multipleSelectedOdd.equals("01")) {
                                if (DB.removeMultipleItem(activity, rowData.keyID, rowData.mapBetType, rowData.mapBetTypeName,"01")) {
                                    setMutipleBackground(viewHolder.lnlOdd01, 1);
                                    rowData.multipleSelected = false;
                                    rowData.multipleSelectedOdd = "";
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            }else {
                                // Switching to the first cell from 02 or 03: add 01 first, then
                                // grey the old cell on success.
                                if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                        rowData.mapBetTypeName,"01",rowData.SelectedOdd00, "", rowData.Handicap00, String.valueOf(rowData.Odds00), String.valueOf(rowData.salesClosingDateNbr))) {
                                    if (rowData.multipleSelectedOdd.equals("02")) {
                                        setMutipleBackground(viewHolder.lnlOdd02, 1);
                                    }
                                    if (rowData.multipleSelectedOdd.equals("03")) {
                                        setMutipleBackground(viewHolder.lnlOdd03, 1);
                                    }
                                    rowData.multipleSelected = true;
                                    rowData.multipleSelectedOdd = "01";
                                    setMutipleBackground(viewHolder.lnlOdd01, 2);
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "01");
                                    vibratePhone();
                                }
                            }
                        }

                        // Returning false leaves the long press unconsumed by this listener.
                        return false;
                    }
                });
            }
            if (viewHolder.lnlOdd02 != null) {
                // Second cell: code 02 with SelectedOdd01, Handicap01 and Odds01.
                viewHolder.lnlOdd02.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (rowData.multipleSelected == false) {
                            if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                    rowData.mapBetTypeName,"02",rowData.SelectedOdd01, "", rowData.Handicap01, String.valueOf(rowData.Odds01), String.valueOf(rowData.salesClosingDateNbr))) {
                                rowData.multipleSelected = true;
                                rowData.multipleSelectedOdd = "02";
                                setMutipleBackground(viewHolder.lnlOdd02, 2);
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "02");
                                vibratePhone();
                            }
                        }else {
                            if (rowData.multipleSelectedOdd.equals("02")) {
                                if (DB.removeMultipleItem(activity, rowData.keyID, rowData.mapBetType, rowData.mapBetTypeName,"02")) {
                                    setMutipleBackground(viewHolder.lnlOdd02, 1);
                                    rowData.multipleSelected = false;
                                    rowData.multipleSelectedOdd = "";
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            }else {
                                // Switching to the second cell from 01 or 03.
                                if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                        rowData.mapBetTypeName,"02",rowData.SelectedOdd01, "", rowData.Handicap01, String.valueOf(rowData.Odds01), String.valueOf(rowData.salesClosingDateNbr))) {
                                    if (rowData.multipleSelectedOdd.equals("01")) {
                                        setMutipleBackground(viewHolder.lnlOdd01, 1);
                                    }
                                    if (rowData.multipleSelectedOdd.equals("03")) {
                                        setMutipleBackground(viewHolder.lnlOdd03, 1);
                                    }
                                    rowData.multipleSelected = true;
                                    rowData.multipleSelectedOdd = "02";
                                    setMutipleBackground(viewHolder.lnlOdd02, 2);
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "02");
                                    vibratePhone();
                                }
                            }
                        }

                        return false;
                    }
                });
            }
            if (viewHolder.lnlOdd03 != null) {
                // Third cell: code 03 with SelectedOdd02, Handicap02 and Odds02.
                viewHolder.lnlOdd03.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (rowData.multipleSelected == false) {
                            if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                    rowData.mapBetTypeName,"03",rowData.SelectedOdd02, "", rowData.Handicap02, String.valueOf(rowData.Odds02), String.valueOf(rowData.salesClosingDateNbr))) {
                                rowData.multipleSelected = true;
                                rowData.multipleSelectedOdd = "03";
                                setMutipleBackground(viewHolder.lnlOdd03, 2);
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "03");
                                vibratePhone();
                            }
                        }else {
                            if (rowData.multipleSelectedOdd.equals("03")) {
                                if (DB.removeMultipleItem(activity, rowData.keyID, rowData.mapBetType, rowData.mapBetTypeName,"03")) {
                                    setMutipleBackground(viewHolder.lnlOdd03, 1);
                                    rowData.multipleSelected = false;
                                    rowData.multipleSelectedOdd = "";
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            }else {
                                // Switching to the third cell from 01 or 02.
                                if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                        rowData.mapBetTypeName,"03",rowData.SelectedOdd02, "", rowData.Handicap02, String.valueOf(rowData.Odds02), String.valueOf(rowData.salesClosingDateNbr))) {
                                    if (rowData.multipleSelectedOdd.equals("01")) {
                                        setMutipleBackground(viewHolder.lnlOdd01, 1);
                                    }
                                    if (rowData.multipleSelectedOdd.equals("02")) {
                                        setMutipleBackground(viewHolder.lnlOdd02, 1);
                                    }
                                    rowData.multipleSelected = true;
                                    rowData.multipleSelectedOdd = "03";
                                    setMutipleBackground(viewHolder.lnlOdd03, 2);
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "03");
                                    vibratePhone();
                                }
                            }
                        }

                        return false;
                    }
                });
            }

            // Rebuilds the look from the item: all three cells grey, then the chosen one yellow,
            // which clears any highlight a recycled holder carried.
            viewHolder.txtHome.setBackgroundResource(0);
            viewHolder.txtDraw.setBackgroundResource(0);
            viewHolder.txtAway.setBackgroundResource(0);

            viewHolder.lnlOdd01.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            viewHolder.lnlOdd02.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            viewHolder.lnlOdd03.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));

            // Any stored code other than 01 or 02 highlights the third cell.
            if (rowData.multipleSelected == true) {
                if (rowData.multipleSelectedOdd.equals("01")) {
                    setMutipleBackground(viewHolder.lnlOdd01, 2);
                }else if (rowData.multipleSelectedOdd.equals("02")) {
                    setMutipleBackground(viewHolder.lnlOdd02, 2);
                }else {
                    setMutipleBackground(viewHolder.lnlOdd03, 2);
                }
            }

        } else {
            // Rows without multiple and with viewLayout B get the plain styling once more.
            if (rowData.viewLayout.equals("B")) {
                viewHolder.lnlOdd01.setBackgroundResource(0);
                viewHolder.lnlOdd02.setBackgroundResource(0);
                viewHolder.lnlOdd03.setBackgroundResource(0);
                viewHolder.lnlOdd01.setOnLongClickListener(null);
                viewHolder.lnlOdd02.setOnLongClickListener(null);
                viewHolder.lnlOdd03.setOnLongClickListener(null);

                viewHolder.txtHome.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
                viewHolder.txtDraw.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
                viewHolder.txtAway.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            }
        }

        // Flag on tab 0, date icon as background otherwise.
        if (tabPosition == 0) {
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + rowData.leagueFlag).into(viewHolder.imvFlag);
        }else {
            viewHolder.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }

        // Each of the three handicap labels is shown only when its text is non-empty.
        if (rowData.Handicap00.equals("")) {
            viewHolder.txtHomeHandicap.setVisibility(View.GONE);
        }else {
            viewHolder.txtHomeHandicap.setVisibility(View.VISIBLE);
            viewHolder.txtHomeHandicap.setText(rowData.Handicap00);
        }
        if (rowData.Handicap01.equals("")) {
            viewHolder.txtDrawHandicap.setVisibility(View.GONE);
        }else {
            viewHolder.txtDrawHandicap.setVisibility(View.VISIBLE);
            viewHolder.txtDrawHandicap.setText(rowData.Handicap01);
        }
        if (rowData.Handicap02.equals("")) {
            viewHolder.txtAwayHandicap.setVisibility(View.GONE);
        }else {
            viewHolder.txtAwayHandicap.setVisibility(View.VISIBLE);
            viewHolder.txtAwayHandicap.setText(rowData.Handicap02);
        }

    }

    /**
     * Checks exactly one of the three buttons: 0 the first, 1 the second, and any other value,
     * negative ones included, the third.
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

    /**
     * Runs on every bind of a type 22 row. In debug mode it first puts the single test device ID
     * from R.string.device_test_id into the AppLovin SDK settings, which the whole app shares, and
     * then loads the banner.
     */
    private void appLovinBanner(appLovinHolder devHolder){
        if(Utils.DEBUG_MODE){
            List<String> testDeviceIds = Arrays.asList(activity.getResources().getString(R.string.device_test_id));
            AppLovinSdk.getInstance(activity).getSettings().setTestDeviceAdvertisingIds(testDeviceIds);
        }
        loadAppLovinBanner(devHolder);
    }

    /**
     * Sets a listener, sizes the view as an adaptive banner and requests an ad. Each bind repeats
     * all three, so the same MaxAdView is reloaded every time its row is bound again.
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

            // Load and display failures are ignored; the row stays in the list with whatever the
            // view shows.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) { }

            @Override
            public void onAdHidden(MaxAd ad) { }

            @Override
            public void onAdClicked(MaxAd ad) { }

        });

        // Only the standard banner format is used; its adaptive size is computed for this
        // activity.
        MaxAdFormat adaptiveAdFormat = MaxAdFormat.BANNER;

        AppLovinSdkUtils.Size adSize = adaptiveAdFormat.getAdaptiveSize( activity );
        // The adaptive height comes in dp and is converted to pixels for the layout params.
        // Example: 50 dp at a density of 2 gives 100 px.
        int heightPx = AppLovinSdkUtils.dpToPx( activity, adSize.getHeight() );

        // Full width, with the computed pixel height.
        devHolder.appLovinAdView.setLayoutParams( new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, heightPx ) );
        // The adaptive_banner extra asks the SDK for an adaptive banner to match the size set
        // above.
        devHolder.appLovinAdView.setExtraParameter("adaptive_banner", "true");

        // Load the ad
        devHolder.appLovinAdView.loadAd();

    }

    /**
     * Views of the type 888 row; its detail lines are not held here but rebuilt in tblDetail on
     * each bind.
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
     * Views of the type 0 row. lnlOdd01 to lnlOdd03 wrap the three odd texts and take the long
     * press and the selection background, while txtHome, txtDraw and txtAway show the odds.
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
     * Views of the type 10 row: the three-odds set without the away column.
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

  /**
   * Views of the type 50 card: ten cells 00 to 09, each with selection, title and odds texts, plus
   * lnlRow4, which is shown only when cell 09 is filled.
   */
  public static class Layout05 extends RecyclerView.ViewHolder {

    public LinearLayout lnlRoot;
    public LinearLayout lnlStat;
    public LinearLayoutCompat lnlPreview;
    public LinearLayout lnlInfo;
    public AppCompatImageView imvFlag;
    public LinearLayoutCompat lnlLineUp;
    public TextView txtLeagueName;
    public TextView txtMatchTeam;
    public TextView txtMatchDate;
    public TextView txtLiveBet;
    public AppCompatTextView txvMatchNo;
    public AppCompatTextView txvMoreTypes;
    public TextView txtAccountOnly;
    public AppCompatTextView txvBetType;
    public LinearLayout lnlRow4;
    public TextView txtOddsSelection00;
    public TextView txtTitle00;
    public TextView txtOdds00;
    public TextView txtOddsSelection01;
    public TextView txtTitle01;
    public TextView txtOdds01;
    public TextView txtOddsSelection02;
    public TextView txtTitle02;
    public TextView txtOdds02;
    public TextView txtOddsSelection03;
    public TextView txtTitle03;
    public TextView txtOdds03;
    public TextView txtOddsSelection04;
    public TextView txtTitle04;
    public TextView txtOdds04;
    public TextView txtOddsSelection05;
    public TextView txtTitle05;
    public TextView txtOdds05;
    public TextView txtOddsSelection06;
    public TextView txtTitle06;
    public TextView txtOdds06;
    public TextView txtOddsSelection07;
    public TextView txtTitle07;
    public TextView txtOdds07;
    public TextView txtOddsSelection08;
    public TextView txtTitle08;
    public TextView txtOdds08;
    public TextView txtOddsSelection09;
    public TextView txtTitle09;
    public TextView txtOdds09;

    public Layout05(@NonNull final View itemView) {
      super(itemView);
      txvMoreTypes = itemView.findViewById(R.id.txvMoreTypes);
      txtAccountOnly = itemView.findViewById(R.id.txtAccountOnly);
      txtLiveBet = itemView.findViewById(R.id.txtLiveBet);
      txvMatchNo = itemView.findViewById(R.id.txvMatchNo);
      txtMatchTeam = itemView.findViewById(R.id.txtMatchTeam);
      txtMatchDate = itemView.findViewById(R.id.txtMatchDate);
      txtLeagueName = itemView.findViewById(R.id.txtLeagueName);
      lnlRoot = itemView.findViewById(R.id.lnlRoot);
      lnlStat = itemView.findViewById(R.id.lnlStat);
      lnlPreview = itemView.findViewById(R.id.lnlPreview);
      lnlInfo = itemView.findViewById(R.id.lnlInfo);
      imvFlag = itemView.findViewById(R.id.imvFlag);
      lnlLineUp = itemView.findViewById(R.id.lnlLineUp);
      txvBetType = itemView.findViewById(R.id.txvBetType);
      txtOddsSelection00 = itemView.findViewById(R.id.txtOddsSelection00);
      txtTitle00 = itemView.findViewById(R.id.txtTitle00);
      txtOdds00 = itemView.findViewById(R.id.txtOdds00);
      txtOddsSelection01 = itemView.findViewById(R.id.txtOddsSelection01);
      txtTitle01 = itemView.findViewById(R.id.txtTitle01);
      txtOdds01 = itemView.findViewById(R.id.txtOdds01);
      txtOddsSelection02 = itemView.findViewById(R.id.txtOddsSelection02);
      txtTitle02 = itemView.findViewById(R.id.txtTitle02);
      txtOdds02 = itemView.findViewById(R.id.txtOdds02);
      txtOddsSelection03 = itemView.findViewById(R.id.txtOddsSelection03);
      txtTitle03 = itemView.findViewById(R.id.txtTitle03);
      txtOdds03 = itemView.findViewById(R.id.txtOdds03);
      txtOddsSelection04 = itemView.findViewById(R.id.txtOddsSelection04);
      txtTitle04 = itemView.findViewById(R.id.txtTitle04);
      txtOdds04 = itemView.findViewById(R.id.txtOdds04);
      txtOddsSelection05 = itemView.findViewById(R.id.txtOddsSelection05);
      txtTitle05 = itemView.findViewById(R.id.txtTitle05);
      txtOdds05 = itemView.findViewById(R.id.txtOdds05);
      txtOddsSelection06 = itemView.findViewById(R.id.txtOddsSelection06);
      txtTitle06 = itemView.findViewById(R.id.txtTitle06);
      txtOdds06 = itemView.findViewById(R.id.txtOdds06);
      txtOddsSelection07 = itemView.findViewById(R.id.txtOddsSelection07);
      txtTitle07 = itemView.findViewById(R.id.txtTitle07);
      txtOdds07 = itemView.findViewById(R.id.txtOdds07);
      txtOddsSelection08 = itemView.findViewById(R.id.txtOddsSelection08);
      txtTitle08 = itemView.findViewById(R.id.txtTitle08);
      txtOdds08 = itemView.findViewById(R.id.txtOdds08);
      txtOddsSelection09 = itemView.findViewById(R.id.txtOddsSelection09);
      txtTitle09 = itemView.findViewById(R.id.txtTitle09);
      txtOdds09 = itemView.findViewById(R.id.txtOdds09);
      lnlRow4 = itemView.findViewById(R.id.lnlRow4);
    }
  }

  /**
   * Views of the type 40 card: three tables the bind fills by side, and either the flipper tab
   * group or the three column titles, as useRadio tells.
   */
  public static class Layout04 extends RecyclerView.ViewHolder {

    public LinearLayout lnlRoot;
    public LinearLayout lnlStat;
    public LinearLayoutCompat lnlPreview;
    public LinearLayout lnlInfo;
    public AppCompatImageView imvFlag;
    public LinearLayoutCompat lnlLineUp;
    public TextView txtLeagueName;
    public TextView txtMatchTeam;
    public TextView txtMatchDate;
    public TextView txtLiveBet;
    public AppCompatTextView txvMatchNo;
    public AppCompatTextView txvMoreTypes;
    public TextView txtAccountOnly;
    public AppCompatTextView txvBetType;

    /**
     * Emptied and refilled on each bind; each child is one sub-entry whose side resolved to home.
     */
    public TableLayout tblScoreHome;
    public TableLayout tblScoreDraw;
    public TableLayout tblScoreAway;

    /**
     * Paged by index 0, 1 or 2 from the radio tabs, the same index kept in FlipperLastDisplay.
     */
    public ViewFlipper vfFlipper;

    /**
     * Guard for the optional flipper part. vfFlipper and the radio buttons are only meaningful when
     * this is true. The three title views, which the bind sets only without the flipper, are only
     * looked up when this is false, so otherwise they stay null.
     */
    public boolean useRadio = false;
    public RadioButton rdoButton1;
    public RadioButton rdoButton2;
    public RadioButton rdoButton3;
    public TextView txtHomeTt;
    public TextView txtDrawTt;
    public TextView txtAwayTt;

    /**
     * Looks up the views shared with the other cards, then probes for the flipper group; which
     * title views are looked up depends on that probe.
     */
    public Layout04(@NonNull final View itemView) {
      super(itemView);
      txvMoreTypes = itemView.findViewById(R.id.txvMoreTypes);
      txtAccountOnly = itemView.findViewById(R.id.txtAccountOnly);
      txtLiveBet = itemView.findViewById(R.id.txtLiveBet);
      txvMatchNo = itemView.findViewById(R.id.txvMatchNo);
      txtMatchTeam = itemView.findViewById(R.id.txtMatchTeam);
      txtMatchDate = itemView.findViewById(R.id.txtMatchDate);
      txtLeagueName = itemView.findViewById(R.id.txtLeagueName);
      lnlRoot = itemView.findViewById(R.id.lnlRoot);
      lnlStat = itemView.findViewById(R.id.lnlStat);
      lnlPreview = itemView.findViewById(R.id.lnlPreview);
      lnlInfo = itemView.findViewById(R.id.lnlInfo);
      imvFlag = itemView.findViewById(R.id.imvFlag);
      lnlLineUp = itemView.findViewById(R.id.lnlLineUp);
      txvBetType = itemView.findViewById(R.id.txvBetType);

      lnlRoot = itemView.findViewById(R.id.lnlRoot);

      tblScoreHome = itemView.findViewById(R.id.tblScoreHome);
      tblScoreDraw = itemView.findViewById(R.id.tblScoreDraw);
      tblScoreAway = itemView.findViewById(R.id.tblScoreAway);

      // findViewById returns null for a missing id, so useRadio is set only when all four exist
      try{
        vfFlipper = itemView.findViewById(R.id.viewFlipper);
        rdoButton1 = itemView.findViewById(R.id.btn1);
        rdoButton2 = itemView.findViewById(R.id.btn2);
        rdoButton3 = itemView.findViewById(R.id.btn3);
        useRadio = vfFlipper != null && rdoButton1 != null && rdoButton2 != null && rdoButton3 != null;
      }
      catch(Exception ex){
        //Do Nothing
      }
      // The bind sets the title views only for a layout without the flipper group, so they are
      // only looked up then.
      if(!useRadio){
        txtHomeTt = itemView.findViewById(R.id.txtHomeTitle);
        txtDrawTt = itemView.findViewById(R.id.txtDrawTitle);
        txtAwayTt = itemView.findViewById(R.id.txtAwayTitle);
      }
    }
  }

  /**
   * Views of the type 30 card: nine cells numbered 01 to 09; the bind fills cell n from sub-entry
   * n - 1.
   */
  public static class Layout03 extends RecyclerView.ViewHolder {

    public LinearLayout lnlRoot;
    public LinearLayout lnlStat;
    public LinearLayoutCompat lnlPreview;
    public LinearLayout lnlInfo;
    public AppCompatImageView imvFlag;
    public LinearLayoutCompat lnlLineUp;
    public TextView txtLeagueName;
    public TextView txtMatchTeam;
    public TextView txtMatchDate;
    public TextView txtLiveBet;
    public AppCompatTextView txvMatchNo;
    public AppCompatTextView txvMoreTypes;
    public TextView txtAccountOnly;
    public AppCompatTextView txvBetType;

    public TextView txtOddsSelection01;
    public TextView txtTitle01;
    public TextView txtOdds01;
    public TextView txtOddsSelection02;
    public TextView txtTitle02;
    public TextView txtOdds02;
    public TextView txtOddsSelection03;
    public TextView txtTitle03;
    public TextView txtOdds03;
    public TextView txtOddsSelection04;
    public TextView txtTitle04;
    public TextView txtOdds04;
    public TextView txtOddsSelection05;
    public TextView txtTitle05;
    public TextView txtOdds05;
    public TextView txtOddsSelection06;
    public TextView txtTitle06;
    public TextView txtOdds06;
    public TextView txtOddsSelection07;
    public TextView txtTitle07;
    public TextView txtOdds07;
    public TextView txtOddsSelection08;
    public TextView txtTitle08;
    public TextView txtOdds08;
    public TextView txtOddsSelection09;
    public TextView txtTitle09;
    public TextView txtOdds09;

    public Layout03(@NonNull final View itemView) {
      super(itemView);
      txvMoreTypes = itemView.findViewById(R.id.txvMoreTypes);
      txtAccountOnly = itemView.findViewById(R.id.txtAccountOnly);
      txtLiveBet = itemView.findViewById(R.id.txtLiveBet);
      txvMatchNo = itemView.findViewById(R.id.txvMatchNo);
      txtMatchTeam = itemView.findViewById(R.id.txtMatchTeam);
      txtMatchDate = itemView.findViewById(R.id.txtMatchDate);
      txtLeagueName = itemView.findViewById(R.id.txtLeagueName);
      lnlRoot = itemView.findViewById(R.id.lnlRoot);
      lnlStat = itemView.findViewById(R.id.lnlStat);
      lnlPreview = itemView.findViewById(R.id.lnlPreview);
      lnlInfo = itemView.findViewById(R.id.lnlInfo);
      imvFlag = itemView.findViewById(R.id.imvFlag);
      lnlLineUp = itemView.findViewById(R.id.lnlLineUp);
      txvBetType = itemView.findViewById(R.id.txvBetType);
      txtOddsSelection09 = itemView.findViewById(R.id.txtOddsSelection09);
      txtTitle09 = itemView.findViewById(R.id.txtTitle09);
      txtOdds09 = itemView.findViewById(R.id.txtOdds09);
      txtOddsSelection01 = itemView.findViewById(R.id.txtOddsSelection01);
      txtTitle01 = itemView.findViewById(R.id.txtTitle01);
      txtOdds01 = itemView.findViewById(R.id.txtOdds01);
      txtOddsSelection02 = itemView.findViewById(R.id.txtOddsSelection02);
      txtTitle02 = itemView.findViewById(R.id.txtTitle02);
      txtOdds02 = itemView.findViewById(R.id.txtOdds02);
      txtOddsSelection03 = itemView.findViewById(R.id.txtOddsSelection03);
      txtTitle03 = itemView.findViewById(R.id.txtTitle03);
      txtOdds03 = itemView.findViewById(R.id.txtOdds03);
      txtOddsSelection04 = itemView.findViewById(R.id.txtOddsSelection04);
      txtTitle04 = itemView.findViewById(R.id.txtTitle04);
      txtOdds04 = itemView.findViewById(R.id.txtOdds04);
      txtOddsSelection05 = itemView.findViewById(R.id.txtOddsSelection05);
      txtTitle05 = itemView.findViewById(R.id.txtTitle05);
      txtOdds05 = itemView.findViewById(R.id.txtOdds05);
      txtOddsSelection06 = itemView.findViewById(R.id.txtOddsSelection06);
      txtTitle06 = itemView.findViewById(R.id.txtTitle06);
      txtOdds06 = itemView.findViewById(R.id.txtOdds06);
      txtOddsSelection07 = itemView.findViewById(R.id.txtOddsSelection07);
      txtTitle07 = itemView.findViewById(R.id.txtTitle07);
      txtOdds07 = itemView.findViewById(R.id.txtOdds07);
      txtOddsSelection08 = itemView.findViewById(R.id.txtOddsSelection08);
      txtTitle08 = itemView.findViewById(R.id.txtTitle08);
      txtOdds08 = itemView.findViewById(R.id.txtOdds08);
    }
  }

  /**
   * Views of sub-header rows, types 1, 11, 41 and 51; bindHeaderData looks up the same two ids in
   * the floating header.
   */
  public static class SubHeaderLayout extends RecyclerView.ViewHolder {

    public AppCompatTextView txvSubHeaderTitle;
    public AppCompatImageView imvSubHeaderIcon;

    public SubHeaderLayout(@NonNull final View itemView) {
      super(itemView);
      txvSubHeaderTitle = itemView.findViewById(R.id.txvSubHeaderTitle);
      imvSubHeaderIcon = itemView.findViewById(R.id.imvSubHeaderIcon);
    }
  }

  /**
   * Views of the types 3 and 4 notice; the whole lnlRoot takes the reload tap.
   */
  public static class NoRecordViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout lnlRoot;
    public TextView txtNoRecords;

    public NoRecordViewHolder(@NonNull final View itemView) {
      super(itemView);
      lnlRoot = itemView.findViewById(R.id.lnlRoot);
      txtNoRecords = itemView.findViewById(R.id.txtNoRecords);
    }
  }

  /**
   * Holds the AdMob view found by R.id.adMobView in either the test or the normal layout; each
   * bind sends it a new request.
   */
  public static class adMobHolder extends RecyclerView.ViewHolder {

    public AdView adView;

    public adMobHolder(@NonNull final View itemView) {
      super(itemView);
      adView = itemView.findViewById(R.id.adMobView);
    }
  }

  /**
   * Holder for an AppLovin banner row. itemView is not searched; the MaxAdView is created in code
   * from the static banner ID and the adapter's activity.
   */
  public class appLovinHolder extends RecyclerView.ViewHolder {

    /**
     * Created once per holder and reused across binds; loadAppLovinBanner sets its listener and
     * size and loads into it each time.
     */
    public MaxAdView appLovinAdView;

    public appLovinHolder(@NonNull final View itemView) {
      super(itemView);
      // Each new holder creates its own MaxAdView. It uses whatever values the two fields hold at
      // this moment.
      appLovinAdView = new MaxAdView(appLovinBannerID, bannerActivity);
    }
  }

  /**
   * Type 999 spacer; it holds no views and binds nothing.
   */
  public static class lastSpacerHolder extends RecyclerView.ViewHolder {

    public lastSpacerHolder(@NonNull final View itemView) {
      super(itemView);
    }
  }
}
