/*
 * Binds a list of SGPoolsData rows to a RecyclerView and also supplies the sticky date header
 * drawn by StickHeaderItemDecoration. Each row's ListItemViewType chooses a holder in
 * onCreateViewHolder and a branch in onBindViewHolder. The row kinds are match rows with three
 * odds, date subheaders, banner ads, a tappable no-records row and a bottom spacer. Match rows
 * start other activities with Bundle extras, and when multiple selection is on, a long press picks
 * one of three odds and writes the choice to DB, to the row object and to shared settings. The
 * header callbacks read the same data list, walking backward from an item to the nearest subheader
 * row.
 */
package com.ralrivik.bolasingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <h1>AdapterData</h1>
 * AdapterData extends RecyclerView.Adapter
 */
public class AdapterData extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    /**
     * Host screen, used to resolve layouts, start activities, read and write settings and, in some
     * branches, cast to MainActivity or LiveBetActivity.
     */
    private AppCompatActivity activity;
    /**
     * Rows shown in order; the long-press listeners change MultipleSelected and
     * MultipleSelectedOdd on these objects, so a highlight survives when its view is recycled and
     * bound again.
     */
    private ArrayList<SGPoolsData> data;
    /**
     * Layout mode: 1 turns on long-press multiple selection for rows that allow it, 15 leaves the
     * odds styling untouched, and any other value resets the styling to plain buttons.
     */
    private int iDataLayout;
    /**
     * sXMLLayoutFontSize is appended to layout names to choose a size variant; sCrawlVersion equal
     * to "CRAWLLIVE" changes refresh and position handling and is passed on as the "ver" extra.
     */
    private String sLanguage = "", sXMLLayoutFontSize = "", sCrawlVersion = "";

    /**
     * @param activity Activity
     * @param data List&lt;SGPoolsData&gt;
     * @param iDataLayout Integer
     * @param sXMLLayoutFontSize String
     * @param sCrawlVersion String
     *
     * This constructor set the default values.
     *
     */
    public AdapterData(AppCompatActivity activity, ArrayList<SGPoolsData> data, int iDataLayout, String sXMLLayoutFontSize, String sCrawlVersion) {
        // Stores the list reference as given, so changes made through this adapter to row flags
        // land on the caller's objects.
        this.activity = activity;
        this.data = data;
        this.iDataLayout = iDataLayout;
        // Read once here, so a later change to the language setting is not seen by this adapter
        // instance.
        sLanguage = Utils.getSettingValue(activity, Utils.LANGUAGE_SETTING);
        this.sXMLLayoutFontSize = sXMLLayoutFontSize;
        this.sCrawlVersion = sCrawlVersion;
    }

    /**
     * @param position Integer
     * @return SGPoolsData
     *
     * Defines SGPoolsData object from the data ArrayList position before finishing.
     */
    public SGPoolsData getData(int position) {
        // Indexes the list directly; a position out of range throws IndexOutOfBoundsException from
        // ArrayList.
        return data.get(position);
    }

    /**
     * @return Integer
     *
     * Returned the total count of records in ArrayList (data).
     */
    @Override
    public int getItemCount() {
        // Counts every row, including subheaders, ads, no-records and spacer rows.
        return data.size();
    }

    /**
     * @param position Integer
     * @return Integer
     *
     * Defines item view type from data object and return it before finishing.
     *
     */
    @Override
    public int getItemViewType(int position) {
        // This stored per-row type drives holder creation, binding and isHeader, so a row is only
        // filled in when it carries 0, 1, 2, 3, 4 or 999.
        return data.get(position).ListItemViewType;
    }

    /**
     * @param parent ViewGroup
     * @param viewType Integer
     *
     * @return RecyclerView.ViewHolder
     *
     * Inflates layout base on viewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int xmlViewId;
        View listRow;
        RecyclerView.ViewHolder viewHolder = null;

        // The default label comes first, but Java still matches every case label before falling
        // back to it, so type 0 and any unlisted type get a match-row holder; only type 0 is bound
        // later, so other unlisted types show an unfilled row.
        switch (viewType) {
            default:
                // The prefix plus the font-size suffix must name an existing layout; getIdentifier
                // returns 0 when it does not, and inflating id 0 throws.
                xmlViewId = activity.getResources().getIdentifier("one_x_two_list_item" + sXMLLayoutFontSize, "layout", activity.getPackageName());
                listRow = LayoutInflater.from(parent.getContext()).inflate(xmlViewId, parent, false);
                viewHolder = new oneXtwoHolder(listRow);
                break;
            case 1:
                // The same name as in getHeaderLayout, so the in-list subheader and the sticky
                // copy use one layout.
                xmlViewId = activity.getResources().getIdentifier("one_x_two_list_item_subheader" + sXMLLayoutFontSize, "layout", activity.getPackageName());
                listRow = LayoutInflater.from(parent.getContext()).inflate(xmlViewId, parent, false);
                viewHolder = new HeaderViewHolder(listRow);
                break;
            case 2:
                // Ad and spacer layouts are fixed resources and ignore the font-size suffix.
                listRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_list_item, parent, false);
                viewHolder = new adMobHolder(listRow);
                break;
            case 3:
            case 4:
                // Types 3 and 4 share the no-records layout and its binding.
                xmlViewId = activity.getResources().getIdentifier("no_records" + sXMLLayoutFontSize, "layout", activity.getPackageName());
                listRow = LayoutInflater.from(parent.getContext()).inflate(xmlViewId, parent, false);
                viewHolder = new NoRecordViewHolder(listRow);
                break;
            case 999:
                listRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_spacer_extrabig, parent, false);

                viewHolder = new lastSpacerHolder(listRow);
                break;
        }
        return viewHolder;
    }

    /**
     * @param holder RecyclerView.ViewHolder
     * @param position Integer
     *
     * This method bind data base on holder item view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Fetched once and captured by the listeners below, so each listener acts on the row
        // object that was bound rather than on whatever is at that position when tapped.
        final SGPoolsData rowData = data.get(position);

        // Switches on the holder's type, which matches the row's type because RecyclerView creates
        // and reuses holders by getItemViewType.
        switch (holder.getItemViewType()) {
            case 0:

                final oneXtwoHolder oneXtwoHolder = (oneXtwoHolder) holder;

                oneXtwoHolder.txtMatchTeam.setText(rowData.MatchTeamInLang);
                // The wrapper is forced visible on each bind; only the live-bet label inside it
                // toggles.
                oneXtwoHolder.lnlLiveBetWrapper.setVisibility(View.VISIBLE);
                // LiveBet is compared with the string "1"; any other value, including empty, hides
                // the label.
                if (rowData.LiveBet.equals("1"))
                    oneXtwoHolder.txtLiveBet.setVisibility(View.VISIBLE);
                else
                    oneXtwoHolder.txtLiveBet.setVisibility(View.GONE);
                // A match number of "-" marks a row that shows the account-only label.
                if (rowData.MatchNo.equals("-"))
                    oneXtwoHolder.txtAccountOnly.setVisibility(View.VISIBLE);
                else
                    oneXtwoHolder.txtAccountOnly.setVisibility(View.GONE);

                // Tags keep row values on the views: the date view holds URLMore, and the odds
                // views hold the match time, closing time, closing date number and match date
                // number rather than the texts they show.
                oneXtwoHolder.txtMatchDate.setText(rowData.MatchTimeOnly);
                oneXtwoHolder.txtMatchDate.setTag(rowData.URLMore);

                oneXtwoHolder.txtLeagueName.setText(rowData.LeagueNameInLang);
                oneXtwoHolder.txtLeagueName.setTag(rowData.MatchDateOnly);

                oneXtwoHolder.txtHome.setTag(rowData.MatchTimeOnly);
                oneXtwoHolder.txtDraw.setTag(rowData.BetClosingTimeOnly);
                oneXtwoHolder.txtAway.setTag(rowData.BetClosingDateNumeric);
                oneXtwoHolder.txtHomeOpening.setTag(rowData.MatchDateNumber);

                // Each call gets the current and opening odd for one outcome plus the view to
                // write into; home, draw and away go to the three odds cells in that order.
                Utils.setOddValue(activity, rowData.OddHomeWin, rowData.OddHomeWinOpening, oneXtwoHolder.txtHome);
                Utils.setOddValue(activity, rowData.OddDraw, rowData.OddDrawOpening, oneXtwoHolder.txtDraw);
                Utils.setOddValue(activity, rowData.OddAwayWin, rowData.OddAwayWinOpening, oneXtwoHolder.txtAway);


                // Each optional link (league info, lineup, preview, stats) is hidden when its
                // source field is empty; otherwise it is shown and given a new listener. Setting
                // the listener only when the link is visible is enough, because a hidden view
                // takes no taps.
                if (rowData.leagueYear.equals(""))
                    oneXtwoHolder.lnlInfo.setVisibility(View.GONE);
                else {
                    oneXtwoHolder.lnlInfo.setVisibility(View.VISIBLE);
                    oneXtwoHolder.lnlInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // LeagueActivity receives the league name, title, flag, code and year,
                            // "topt" fixed at "1", and the row key.
                            bundle.putString("ln", rowData.LeagueName);
                            bundle.putString("lt", rowData.leagueTitle);
                            bundle.putString("lf", rowData.leagueFlag);
                            bundle.putString("lc", rowData.leagueCode);
                            bundle.putString("ly", rowData.leagueYear);
                            bundle.putString("topt", "1");
                            bundle.putString("keyid", rowData.KeyID);
                            Intent intent = new Intent(activity, LeagueActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    });
                }

                if (rowData.LineUp.equals(""))
                    oneXtwoHolder.txvLineUp.setVisibility(View.GONE);
                else {
                    oneXtwoHolder.txvLineUp.setVisibility(View.VISIBLE);
                    oneXtwoHolder.txvLineUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // LineUpActivity receives the lineup file name under "lineufn", plus
                            // the same match identity, timing and selection extras that the
                            // preview link sends.
                            Bundle bundle = new Bundle();
                            bundle.putString("hm", rowData.HomeTeam);
                            bundle.putString("aw", rowData.AwayTeam);
                            bundle.putString("ln", rowData.LeagueName);

                            bundle.putString("lineufn", rowData.LineUp);

                            bundle.putString("url", rowData.URLMore);
                            bundle.putString("mn", rowData.MatchNo);
                            bundle.putString("keyid", rowData.KeyID);
                            bundle.putString("dt", rowData.MatchDateOnly);
                            bundle.putString("dn", rowData.MatchDateNumber);
                            bundle.putString("tm", rowData.MatchTimeOnly);
                            // String.valueOf yields the text "null" instead of throwing when
                            // MatchTeamInLang is null, whereas the row tap below calls toString
                            // directly.
                            bundle.putString("nm", String.valueOf(rowData.MatchTeamInLang));
                            bundle.putString("sl", rowData.BetClosingDate);
                            bundle.putLong("sll", rowData.BetClosingDateNumeric);
                            bundle.putString("ver", sCrawlVersion);

                            // pos is the position this row had when it was bound; it is captured
                            // then, not looked up at tap time.
                            bundle.putInt("pos", position);
                            // When an odd is selected, imul is "1", smul is the bet type "01" and
                            // smulo is the chosen odd code; when none is selected, all three are
                            // empty strings.
                            bundle.putString("imul", (rowData.MultipleSelected) ? "1" : "");
                            bundle.putString("smul", (rowData.MultipleSelected) ? "01" : "");
                            bundle.putString("smulo", (rowData.MultipleSelected) ? rowData.MultipleSelectedOdd : "");



                            Intent intent = new Intent(activity, LineUpActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    });
                }


                if (rowData.Preview.equals(""))
                    oneXtwoHolder.txvMatchPreview.setVisibility(View.GONE);
                else {
                    oneXtwoHolder.txvMatchPreview.setVisibility(View.VISIBLE);
                    oneXtwoHolder.txvMatchPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            // PreviewActivity receives the preview version, the file names for the
                            // head-to-head ("h2hfn") and the preview ("pfn"), and the shared match
                            // extras.
                            bundle.putString("pv", rowData.PreviewHVersion);
                            bundle.putString("hm", rowData.HomeTeam);
                            bundle.putString("aw", rowData.AwayTeam);
                            bundle.putString("ln", rowData.LeagueName);

                            bundle.putString("h2hfn", rowData.PreviewH2H);
                            bundle.putString("pfn", rowData.Preview);


                            bundle.putString("url", rowData.URLMore);
                            bundle.putString("mn", rowData.MatchNo);
                            bundle.putString("keyid", rowData.KeyID);
                            bundle.putString("dt", rowData.MatchDateOnly);
                            bundle.putString("dn", rowData.MatchDateNumber);
                            bundle.putString("tm", rowData.MatchTimeOnly);
                            bundle.putString("nm", String.valueOf(rowData.MatchTeamInLang));
                            bundle.putString("sl", rowData.BetClosingDate);
                            bundle.putLong("sll", rowData.BetClosingDateNumeric);
                            bundle.putString("ver", sCrawlVersion);

                            bundle.putInt("pos", position);
                            bundle.putString("imul", (rowData.MultipleSelected) ? "1" : "");
                            bundle.putString("smul", (rowData.MultipleSelected) ? "01" : "");
                            bundle.putString("smulo", (rowData.MultipleSelected) ? rowData.MultipleSelectedOdd : "");

                            // The preview only opens for matches without a league table
                            if (rowData.LeagueTable.equals("") && !rowData.Preview.equals("")) {
                                Intent intent = new Intent(activity, PreviewActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                    });
                }





                // The stats link passes URLBetRadar, the league, the match number and the first 12
                // characters of DateForSorting.
                if (rowData.URLBetRadar.equals("")) {
                    oneXtwoHolder.lnlStat.setVisibility(View.GONE);
                } else {
                    oneXtwoHolder.lnlStat.setVisibility(View.VISIBLE);

                    oneXtwoHolder.lnlStat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", rowData.URLBetRadar);
                            bundle.putString("ln", rowData.LeagueName);

                            bundle.putString("mn", rowData.MatchNo);
                            // substring(0,12) needs DateForSorting to be at least 12 characters
                            // long, or the tap throws StringIndexOutOfBoundsException.
                            bundle.putString("md", rowData.DateForSorting.substring(0,12));
                            Intent intent = new Intent(activity, ViewStatActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    });
                }

                // Long-press selection exists only when the row allows it and the screen is in
                // layout mode 1. At most one of the three odds per row is selected, tracked by
                // MultipleSelected and by the code "01", "02" or "03" in MultipleSelectedOdd.
                if (rowData.Multiple.equals("1") && iDataLayout == 1) {

                    if (oneXtwoHolder.lnlOdd01 != null) {
                        // Home odd long press has three cases: with no pick on this row it adds
                        // "01", with "01" already picked it removes it, and with another code
                        // picked it replaces that code with "01".
                        oneXtwoHolder.lnlOdd01.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if (rowData.MultipleSelected == false) {
                                    // The arguments give the odd code "01" twice, an empty value,
                                    // the home team name, the home odd and the closing time as
                                    // strings; nothing on the row changes unless DB reports
                                    // success.
                                    if (DB.addRemoveMultiple(activity,
                                            rowData.KeyID,
                                            rowData.MatchNo,
                                            rowData.MatchTeamInLang.toString(),
                                            rowData.mapBetType,
                                            rowData.BetTypes,
                                            rowData.mapBetTypeName,
                                            "01",
                                            "01",
                                            "",
                                            rowData.HomeTeam,
                                            String.valueOf(rowData.OddHomeWin),
                                            String.valueOf(rowData.BetClosingDateNumeric)
                                    )) {
                                        // The row object, the highlight, the counter and the
                                        // settings are updated together, so the stored selection,
                                        // the list and later screens agree.
                                        rowData.MultipleSelected = true;
                                        rowData.MultipleSelectedOdd = "01";
                                        setMutipleBackground(oneXtwoHolder.lnlOdd01, 2);

                                        updateTotalMultiple();

                                        // The bet-type setting is "01" in every branch; only the
                                        // selected-odd setting records which outcome was picked.
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, "01");
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, rowData.MultipleSelectedOdd);

                                        vibratePhone();
                                    }
                                } else {
                                    if (rowData.MultipleSelectedOdd.equals("01")) {
                                        // Removal is keyed by the row key, the bet-type map and
                                        // name, and the currently selected code.
                                        if (DB.removeMultipleItem(activity,
                                                rowData.KeyID,
                                                rowData.mapBetType,
                                                rowData.mapBetTypeName,
                                                rowData.MultipleSelectedOdd)) {
                                            // The grey background restores the unselected look,
                                            // and the row and the stored selected-odd setting are
                                            // cleared; unlike adding, removal does not vibrate.
                                            setMutipleBackground(oneXtwoHolder.lnlOdd01, 1);
                                            rowData.MultipleSelected = false;
                                            rowData.MultipleSelectedOdd = "";

                                            updateTotalMultiple();

                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, "01");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, rowData.MultipleSelectedOdd);
                                        }
                                    } else {
                                        // Switching outcome: the add call gets the new code while
                                        // MultipleSelectedOdd still holds the old one. For
                                        // example, with "03" picked, a long press on home greys
                                        // lnlOdd03 and then highlights lnlOdd01.
                                        if (DB.addRemoveMultiple(activity,
                                                rowData.KeyID,
                                                rowData.MatchNo,
                                                rowData.MatchTeamInLang.toString(),
                                                rowData.mapBetType,
                                                rowData.BetTypes,
                                                rowData.mapBetTypeName,
                                                "01",
                                                "01",
                                                "",
                                                rowData.HomeTeam,
                                                String.valueOf(rowData.OddHomeWin),
                                                String.valueOf(rowData.BetClosingDateNumeric))) {

                                            // This check must run before MultipleSelectedOdd is
                                            // overwritten below; with the order reversed, the old
                                            // cell would stay yellow.
                                            if (rowData.MultipleSelectedOdd.equals("02"))
                                                setMutipleBackground(oneXtwoHolder.lnlOdd02, 1);
                                            if (rowData.MultipleSelectedOdd.equals("03"))
                                                setMutipleBackground(oneXtwoHolder.lnlOdd03, 1);

                                            rowData.MultipleSelected = true;
                                            rowData.MultipleSelectedOdd = "01";
                                            setMutipleBackground(oneXtwoHolder.lnlOdd01, 2);

                                            updateTotalMultiple();

                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, "01");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, rowData.MultipleSelectedOdd);
                                            vibratePhone();
                                        }
                                    }

                                }
                                // Returning false leaves the long press unconsumed, so the
                                // framework may still treat the release as a click on this view.
                                return false;
                            }
                        });
                    }

                    if (oneXtwoHolder.lnlOdd02 != null) {
                        // Draw odd long press: the same three cases with code "02", the DrawTeam
                        // name and OddDraw.
                        oneXtwoHolder.lnlOdd02.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if (rowData.MultipleSelected == false) {
                                    if (DB.addRemoveMultiple(activity,
                                            rowData.KeyID,
                                            rowData.MatchNo,
                                            rowData.MatchTeamInLang.toString(),
                                            rowData.mapBetType,
                                            rowData.BetTypes,
                                            rowData.mapBetTypeName,
                                            "02",
                                            "02",
                                            "",
                                            rowData.DrawTeam,
                                            String.valueOf(rowData.OddDraw),
                                            String.valueOf(rowData.BetClosingDateNumeric)
                                    )) {
                                        rowData.MultipleSelected = true;
                                        rowData.MultipleSelectedOdd = "02";
                                        setMutipleBackground(oneXtwoHolder.lnlOdd02, 2);

                                        updateTotalMultiple();

                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, "01");
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, rowData.MultipleSelectedOdd);
                                        vibratePhone();
                                    }
                                } else {
                                    if (rowData.MultipleSelectedOdd.equals("02")) {
                                        if (DB.removeMultipleItem(activity,
                                                rowData.KeyID,
                                                rowData.mapBetType,
                                                rowData.mapBetTypeName,
                                                rowData.MultipleSelectedOdd)) {
                                            setMutipleBackground(oneXtwoHolder.lnlOdd02, 1);
                                            rowData.MultipleSelected = false;
                                            rowData.MultipleSelectedOdd = "";

                                            updateTotalMultiple();

                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, "01");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, rowData.MultipleSelectedOdd);
                                        }
                                    } else {
                                        if (DB.addRemoveMultiple(activity,
                                                rowData.KeyID,
                                                rowData.MatchNo,
                                                rowData.MatchTeamInLang.toString(),
                                                rowData.mapBetType,
                                                rowData.BetTypes,
                                                rowData.mapBetTypeName,
                                                "02",
                                                "02",
                                                "",
                                                rowData.DrawTeam,
                                                String.valueOf(rowData.OddDraw),
                                                String.valueOf(rowData.BetClosingDateNumeric))) {

                                            if (rowData.MultipleSelectedOdd.equals("01"))
                                                setMutipleBackground(oneXtwoHolder.lnlOdd01, 1);
                                            if (rowData.MultipleSelectedOdd.equals("03"))
                                                setMutipleBackground(oneXtwoHolder.lnlOdd03, 1);

                                            rowData.MultipleSelected = true;
                                            rowData.MultipleSelectedOdd = "02";
                                            setMutipleBackground(oneXtwoHolder.lnlOdd02, 2);

                                            updateTotalMultiple();

                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, "01");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, rowData.MultipleSelectedOdd);
                                            vibratePhone();
                                        }
                                    }

                                }
                                return false;
                            }
                        });
                    }

                    if (oneXtwoHolder.lnlOdd03 != null) {
                        // Away odd long press: the same three cases with code "03", the AwayTeam
                        // name and OddAwayWin.
                        oneXtwoHolder.lnlOdd03.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if (rowData.MultipleSelected == false) {
                                    if (DB.addRemoveMultiple(activity,
                                            rowData.KeyID,
                                            rowData.MatchNo,
                                            rowData.MatchTeamInLang.toString(),
                                            rowData.mapBetType,
                                            rowData.BetTypes,
                                            rowData.mapBetTypeName,
                                            "03",
                                            "03",
                                            "",
                                            rowData.AwayTeam,
                                            String.valueOf(rowData.OddAwayWin),
                                            String.valueOf(rowData.BetClosingDateNumeric)
                                    )) {
                                        rowData.MultipleSelected = true;
                                        rowData.MultipleSelectedOdd = "03";
                                        setMutipleBackground(oneXtwoHolder.lnlOdd03, 2);

                                        updateTotalMultiple();

                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, "01");
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, rowData.MultipleSelectedOdd);

                                        vibratePhone();
                                    }
                                } else {
                                    if (rowData.MultipleSelectedOdd.equals("03")) {
                                        if (DB.removeMultipleItem(activity,
                                                rowData.KeyID,
                                                rowData.mapBetType,
                                                rowData.mapBetTypeName,
                                                rowData.MultipleSelectedOdd)) {
                                            setMutipleBackground(oneXtwoHolder.lnlOdd03, 1);
                                            rowData.MultipleSelected = false;
                                            rowData.MultipleSelectedOdd = "";

                                            updateTotalMultiple();

                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, "01");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, rowData.MultipleSelectedOdd);
                                        }
                                    } else {
                                        if (DB.addRemoveMultiple(activity,
                                                rowData.KeyID,
                                                rowData.MatchNo,
                                                rowData.MatchTeamInLang.toString(),
                                                rowData.mapBetType,
                                                rowData.BetTypes,
                                                rowData.mapBetTypeName,
                                                "03",
                                                "03",
                                                "",
                                                rowData.AwayTeam,
                                                String.valueOf(rowData.OddAwayWin),
                                                String.valueOf(rowData.BetClosingDateNumeric))) {

                                            if (rowData.MultipleSelectedOdd.equals("01"))
                                                setMutipleBackground(oneXtwoHolder.lnlOdd01, 1);

                                            if (rowData.MultipleSelectedOdd.equals("02"))
                                                setMutipleBackground(oneXtwoHolder.lnlOdd02, 1);

                                            rowData.MultipleSelected = true;
                                            rowData.MultipleSelectedOdd = "03";
                                            setMutipleBackground(oneXtwoHolder.lnlOdd03, 2);

                                            updateTotalMultiple();

                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, "01");
                                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, rowData.MultipleSelectedOdd);
                                            vibratePhone();
                                        }
                                    }

                                }
                                return false;
                            }
                        });
                    }

                    // Holders are recycled across rows, so each bind resets all three cells to
                    // grey and then highlights only this row's pick; without the reset, a reused
                    // view could keep another row's yellow cell.
                    oneXtwoHolder.txtHome.setBackgroundResource(0);
                    oneXtwoHolder.txtDraw.setBackgroundResource(0);
                    oneXtwoHolder.txtAway.setBackgroundResource(0);

                    oneXtwoHolder.lnlOdd01.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
                    oneXtwoHolder.lnlOdd02.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
                    oneXtwoHolder.lnlOdd03.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
                    // Any selected code other than "01" or "02" highlights the third cell.
                    if (rowData.MultipleSelected == true) {
                        if (rowData.MultipleSelectedOdd.equals("01"))
                            setMutipleBackground(oneXtwoHolder.lnlOdd01, 2);
                        else if (rowData.MultipleSelectedOdd.equals("02"))
                            setMutipleBackground(oneXtwoHolder.lnlOdd02, 2);
                        else
                            setMutipleBackground(oneXtwoHolder.lnlOdd03, 2);
                    }
                } else if (iDataLayout != 15) {
                    // Rows without selection drop the highlights and long-press listeners that a
                    // recycled holder may still carry from a selection row, and give the odd texts
                    // the flat button background instead.
                    oneXtwoHolder.lnlOdd01.setBackgroundResource(0);
                    oneXtwoHolder.lnlOdd02.setBackgroundResource(0);
                    oneXtwoHolder.lnlOdd03.setBackgroundResource(0);

                    oneXtwoHolder.lnlOdd01.setOnLongClickListener(null);
                    oneXtwoHolder.lnlOdd02.setOnLongClickListener(null);
                    oneXtwoHolder.lnlOdd03.setOnLongClickListener(null);

                    oneXtwoHolder.txtHome.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
                    oneXtwoHolder.txtDraw.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
                    oneXtwoHolder.txtAway.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
                }

                // A row tap opens MoreBetsActivity; the current selection, position and match
                // number are written to settings first.
                oneXtwoHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Static counter on MainActivity, increased on every row tap whichever
                        // activity hosts the list.
                        MainActivity.setAdClickCounter();

                        Bundle bundle = new Bundle();
                        bundle.putString("url", rowData.URLMore);
                        bundle.putString("mn", rowData.MatchNo);
                        bundle.putString("keyid", rowData.KeyID);
                        bundle.putString("dn", rowData.MatchDateNumber);
                        bundle.putString("ln", rowData.LeagueName);
                        bundle.putString("dt", rowData.MatchDateOnly);
                        bundle.putString("tm", rowData.MatchTimeOnly);
                        bundle.putString("nm", rowData.MatchTeamInLang.toString());
                        bundle.putString("ver", sCrawlVersion);
                        bundle.putString("sl", rowData.BetClosingDate);
                        bundle.putLong("sll", rowData.BetClosingDateNumeric);

                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, (rowData.MultipleSelected) ? "1" : "");
                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, (rowData.MultipleSelected) ? "01" : "");
                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, (rowData.MultipleSelected) ? rowData.MultipleSelectedOdd : "");
                        // For the CRAWLLIVE host the item position is stored empty; otherwise the
                        // row's bind-time position is stored.
                        if (sCrawlVersion.equals("CRAWLLIVE"))
                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                        else
                            Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO, rowData.MatchNo);

                        Intent intent = new Intent(activity, MoreBetsActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });

                // The caption shows TeamName10 only when a match time exists.
                boolean bNoMatchTime = rowData.MatchTimeOnly.equals("");
                try {

                    if (bNoMatchTime) {
                        oneXtwoHolder.txtKickOffCaption.setVisibility(View.GONE);
                    } else {
                        oneXtwoHolder.txtKickOffCaption.setVisibility(View.VISIBLE);
                        oneXtwoHolder.txtKickOffCaption.setText(rowData.TeamName10);
                    }
                } catch (Exception error) {
                    // the layout variant may have no kick-off caption
                }
                break;
            case 1:

                // Subheader rows show the date and the three column titles from TeamName00,
                // TeamName01 and TeamName02; bindHeaderData fills the sticky copy from the same
                // fields.
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.txtMatchDate.setText(rowData.MatchDateOnly);
                headerViewHolder.txtHomeTitle.setText(rowData.TeamName00);
                headerViewHolder.txtDrawTitle.setText(rowData.TeamName01);
                headerViewHolder.txtAwayTitle.setText(rowData.TeamName02);
                break;
            case 2:

                final adMobHolder adMobHolder = (adMobHolder) holder;
                // In debug mode the test-device list is set globally through MobileAds before the
                // request is built, so it applies to this request and later ones.
                if (Utils.DEBUG_MODE == true) {
                    List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID_1", "YOUR_TEST_DEVICE_ID_2");
                    RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);
                }

                // A new request is built and loaded on every bind, so an ad row that scrolls back
                // into view loads again.
                AdRequest request = new AdRequest.Builder().build();
                adMobHolder.adView.loadAd(request);

                break;
            case 3:
            case 4:
                final NoRecordViewHolder noRecordViewHolder = (NoRecordViewHolder) holder;
                // An empty TeamName09 leaves the text as the layout or the recycled view already
                // had it. With TeamName09 "No matches" and CustomMessage "Try later", the HTML is
                // "No matches<br><br>Try later", shown with a blank line between the two parts.
                if (!rowData.TeamName09.equals("")){
                    if (rowData.CustomMessage.equals("")){
                        noRecordViewHolder.txtNoRecords.setText(Html.fromHtml(rowData.TeamName09));
                    }else {
                        String sHtml = rowData.TeamName09 + "<br><br>" + rowData.CustomMessage;
                        noRecordViewHolder.txtNoRecords.setText(Html.fromHtml(sHtml));
                    }
                }
                // Tapping reloads the list. The cast requires the host to be a LiveBetActivity
                // when sCrawlVersion is "CRAWLLIVE" and a MainActivity otherwise, or it throws
                // ClassCastException.
                noRecordViewHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sCrawlVersion.equals("CRAWLLIVE"))
                            ((LiveBetActivity) activity).loadData();
                        else
                            ((MainActivity) activity).refreshList();
                    }
                });
                break;
            case 999:

                // The spacer has nothing to bind.
                final lastSpacerHolder lastSpacerHolder = (lastSpacerHolder) holder;
                break;
            default:
                break;
        }
    }

    /**
     * Holder for match rows; each view is looked up once per holder. A size variant without one of
     * these ids leaves the matching field null.
     */
    public static class oneXtwoHolder extends RecyclerView.ViewHolder {
        public TextView txtMatchTeam, txtMatchDate, txtLeagueName, txtAccountOnly,
                txtHomeOpening, txtHome, txtDraw, txtAway, txtKickOffCaption, txtLiveBet, txvMatchPreview, txvLineUp
                ;
        public LinearLayout lnlLiveBetWrapper, lnlInfo, lnlStat, lnlOdd01, lnlOdd02, lnlOdd03, lnlRoot
                ;
        public LinearLayout relZoomIn;

        public oneXtwoHolder(View v) {
            super(v);

            txtAccountOnly = v.findViewById(R.id.txtAccountOnly);
            txtMatchTeam = v.findViewById(R.id.txtMatchTeam);
            txtMatchDate = v.findViewById(R.id.txtMatchDate);
            txtLeagueName = v.findViewById(R.id.txtLeagueName);
            txtKickOffCaption = v.findViewById(R.id.txtKickOffCaption);
            txtLiveBet = v.findViewById(R.id.txtLiveBet);

            lnlInfo = v.findViewById(R.id.lnlInfo);

            txtHomeOpening = v.findViewById(R.id.txtHomeOpening);
            txtHome = v.findViewById(R.id.txtHome);
            txtDraw = v.findViewById(R.id.txtDraw);
            txtAway = v.findViewById(R.id.txtAway);

            txvLineUp = v.findViewById(R.id.txvLineUp);
            txvMatchPreview = v.findViewById(R.id.txvMatchPreview);

            lnlLiveBetWrapper = v.findViewById(R.id.lnlLiveBetWrapper);
            lnlStat = v.findViewById(R.id.lnlStat);

            lnlOdd01 = v.findViewById(R.id.lnlOdd01);
            lnlOdd02 = v.findViewById(R.id.lnlOdd02);
            lnlOdd03 = v.findViewById(R.id.lnlOdd03);

            lnlRoot = v.findViewById(R.id.lnlRoot);
        }
    }


    /**
     * Holder for in-list date subheaders; its ids are the same ones bindHeaderData reads from the
     * sticky header view.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMatchDate, txtHomeTitle, txtDrawTitle, txtAwayTitle;

        public HeaderViewHolder(View v) {
            super(v);
            txtMatchDate = v.findViewById(R.id.txtMatchDate);
            txtHomeTitle = v.findViewById(R.id.txtHomeTitle);
            txtDrawTitle = v.findViewById(R.id.txtDrawTitle);
            txtAwayTitle = v.findViewById(R.id.txtAwayTitle);
        }
    }

    /**
     * Holds the banner view that onBindViewHolder loads on each bind.
     */
    public static class adMobHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public adMobHolder(View v) {
            super(v);
            adView = v.findViewById(R.id.adMobView);
        }
    }

    /**
     * Holder for the no-records row; its root takes the tap that reloads the list.
     */
    public static class NoRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNoRecords;
        public LinearLayout lnlRoot;

        public NoRecordViewHolder(View v) {
            super(v);
            lnlRoot = v.findViewById(R.id.lnlRoot);
            txtNoRecords = v.findViewById(R.id.txtNoRecords);
        }
    }

    /**
     * Holder with no views; it only occupies space at the end of the list.
     */
    public static class lastSpacerHolder extends RecyclerView.ViewHolder {
        public lastSpacerHolder(View v) {
            super(v);
        }
    }

    /**
     * State 0 clears the background, 1 sets the grey unselected cell and 2 sets the yellow
     * selected cell; any other value leaves the background as it is.
     */
    private void setMutipleBackground(LinearLayout button, int backgroundSelectedState) {
        switch (backgroundSelectedState) {
            case 0:
                button.setBackgroundResource(0);
                break;
            case 1:
                button.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
                break;
            case 2:
                button.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_yellow_200));
                break;
        }
    }

    /**
     * The counter is refreshed only when the host's simple class name equals "mainactivity"
     * ignoring case; LiveBetActivity and other hosts skip it.
     */
    private void updateTotalMultiple() {
        if (activity.getClass().getSimpleName().equalsIgnoreCase("mainactivity"))
            ((MainActivity) activity).updateMultipleCounter();
    }

    /**
     * Vibrates for Utils.SETTING_VIBRATE_MILLISECOND milliseconds, and does nothing on devices
     * without a vibrator; it is called only after a successful add.
     */
    private void vibratePhone() {
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (v.hasVibrator())
            v.vibrate(Utils.SETTING_VIBRATE_MILLISECOND);
    }

    /**
     * A row is a header exactly when its type is 1.
     */
    @Override
    public boolean isHeader(int itemPosition) {
        // Positions out of range, including a negative starting position, are caught and treated
        // as not a header.
        try {
            if (data.get(itemPosition).ListItemViewType == 1)
                return true;
            else
                return false;
        } catch (Exception error) {
        }
        return false;
    }

    /**
     * Returns the subheader layout whatever position is asked for; the decoration inflates it for
     * the sticky header.
     */
    @Override
    public int getHeaderLayout(int headerPosition) {
        return activity.getResources().getIdentifier("one_x_two_list_item_subheader" + sXMLLayoutFontSize, "layout", activity.getPackageName());
    }

    /**
     * Walks backward from the item to the nearest header at or above it. With headers at 0 and 5,
     * item 8 checks 8, 7, 6 and 5 and returns 5; item 3 checks 3, 2, 1 and 0 and returns 0.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // 0 is the fallback when no header is found, even if row 0 is not a header.
        int headerPosition = 0;
        // The do-while checks the starting position once even when it is negative.
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        }
        while (itemPosition >= 0);
        return headerPosition;
    }

    /**
     * Fills the sticky header from the row at headerPosition, using the same ids and fields as
     * HeaderViewHolder.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {

        TextView txtMatchDate = (TextView) header.findViewById(R.id.txtMatchDate);
        TextView txtHomeTitle = (TextView) header.findViewById(R.id.txtHomeTitle);
        TextView txtDrawTitle = (TextView) header.findViewById(R.id.txtDrawTitle);
        TextView txtAwayTitle = (TextView) header.findViewById(R.id.txtAwayTitle);

        // With one item or none, for example a list holding only a no-records row, the header is
        // hidden and its texts are blanked, so no date from older data shows.
        if (getItemCount() > 1) {
            txtMatchDate.setText(data.get(headerPosition).MatchDateOnly);
            txtHomeTitle.setText(data.get(headerPosition).TeamName00);
            txtDrawTitle.setText(data.get(headerPosition).TeamName01);
            txtAwayTitle.setText(data.get(headerPosition).TeamName02);
        } else {
            header.setVisibility(View.GONE);
            txtMatchDate.setText("");
            txtHomeTitle.setText("");
            txtDrawTitle.setText("");
            txtAwayTitle.setText("");
        }
    }
}
