/*
 * Turns one JSON response string into an ordered list of DataMain rows and binds it to a
 * RecyclerView, all from the constructor. The constructor opens the local SQLite database, runs
 * the schema check, records whether saved multiple selections exist, and then calls doParsing.
 * doParsing builds group header rows, match rows and a trailing or no-record row, then replaces
 * the RecyclerView's adapter and decorations and updates settings, the options menu and the window
 * title. For each match, chkMultiple reads and updates the tmultiple table through the shared oDB
 * handle, so parsing has to finish before the constructor closes that handle.
 */
package com.ralrivik.bolasingapore.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivik.bolasingapore.DB;
import com.ralrivik.bolasingapore.LiveBetActivity;
import com.ralrivik.bolasingapore.MainActivity;
import com.ralrivik.bolasingapore.MaterialAlert;
import com.ralrivik.bolasingapore.R;
import com.ralrivik.bolasingapore.SGPoolsSubData;
import com.ralrivik.bolasingapore.StickHeaderItemDecoration;
import com.ralrivik.bolasingapore.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;

/**
 * Does all its work while being constructed. A caller only has to create an instance with the
 * target RecyclerView id; no method needs to be called afterwards.
 */
public class ParsingData {

    private AppCompatActivity activity;
    /**
     * Stays false unless DB.checkDB succeeds and DB.multipleExist reports true. While false,
     * chkMultiple skips every database query and update.
     */
    private boolean multipleExist = false;
    /**
     * Both are taken from the first data element only. They are saved as the default bet type only
     * when no bet type name has been stored yet.
     */
    private String selectedBetTypeName = "";
    private String selectedMapBetTypeGroup = "";
    private int recycleViewID = 0;
    /**
     * Chooses the grouping. Value 0 groups rows by match date ("mdt" key, "mdate" title); any
     * other value groups them by league name ("lnm").
     */
    private int tabPosition = 0;
    private String selectedLanguage = "";
    /**
     * Value 0 clears MainActivity's refresh flag and may show the bet type guide. Any other value
     * clears LiveBetActivity's refresh flag instead.
     */
    private int liveMatch = 0;
    /**
     * Rows in display order. The same list object is handed to AdapterMain, so its order is the
     * on-screen order.
     */
    private ArrayList<DataMain> DataList;
    private AdapterMain adapterMain;
    /**
     * Valid only while the constructor runs; it is closed right after doParsing returns.
     */
    private SQLiteDatabase oDB;

    public ParsingData(AppCompatActivity activity, String retrievedDataAsString, int recycleViewID, int tabPosition, int liveMatch) {

        this.activity = activity;
        this.recycleViewID = recycleViewID;
        this.tabPosition = tabPosition;
        this.liveMatch = liveMatch;

        //get preconditions
        selectedLanguage = Utils.getSettingValue(this.activity, Utils.LANGUAGE_SETTING);
        //open or create database object
        oDB = activity.openOrCreateDatabase("sgpools_ralrivik_com", Context.MODE_PRIVATE, null);
        // The stored setting "dbv" is compared with "08". On a mismatch, checkDB gets mode 1 and
        // true for its fourth argument; otherwise it gets 0 and false.
        boolean isDBUpgradeRequired = !Utils.getSettingValue(activity, "dbv").equals("08");
        boolean isDoCreateMultipleIfNotExisted = isDBUpgradeRequired;
        if (DB.checkDB(activity, oDB, isDBUpgradeRequired ? 1 : 0, isDoCreateMultipleIfNotExisted)) {
            if (isDBUpgradeRequired) {
                // The version is saved only after checkDB returns true, so a failed check is
                // attempted again on the next parse.
                Utils.setSettingValue(activity, "dbv", "08");
            }
            multipleExist = DB.multipleExist(oDB);
        }

        // Has to exist before doParsing, because every path in doParsing appends to it.
        DataList = new ArrayList<DataMain>();
        doParsing(retrievedDataAsString);
        // Closing comes after doParsing because chkMultiple runs queries during parsing.
        oDB.close();

    }

    private void doParsing(String retrievedDataAsString) {

        String lastUpdatedDateStr = "";

        try {
            // Expects an array whose first object is an envelope with "date", "rst" and a
            // JSON-encoded "data" string, plus optional "mmsg", "mtype" and "mttl". An empty array
            // makes getJSONObject(0) throw, which leads to the single no-record row in the
            // JSONException handler.
            JSONArray th = new JSONArray(retrievedDataAsString);
            JSONObject firstItem = th.getJSONObject(0);
            lastUpdatedDateStr = firstItem.getString("date");

            // Any "rst" other than "1" skips parsing and leaves DataList empty, so the fallback
            // after the try blocks adds the no-record row.
            boolean result = firstItem.getString("rst").equals("1");
            if (result) {

                int duplicateFreeData = 0;
                // Holds the group keys already seen, joined with pipes. After keys X and Y it
                // reads "|X|Y".
                String sReferenceDateOrLeague = "";

                JSONArray jArrData = new JSONArray(firstItem.getString("data"));
                String betTypeCode = "";
                for (int x = 0; x < jArrData.length(); x++) {
                    JSONObject jObj = jArrData.getJSONObject(x);

                    // The layout code from the first element decides the view type of every row in
                    // this response, even if later elements carry a different "lout".
                    if (x == 0) {
                        selectedBetTypeName = jObj.getString("mbtn");
                        selectedMapBetTypeGroup = jObj.getString("mbtg");
                        betTypeCode = jObj.getString("lout").toUpperCase();
                    }

                    // Wrapping with pipes makes the search match whole keys only. With "|X|Y", the
                    // search runs on "||X|Y|": "|Y|" is found, so the duplicate flag is 0; "|XY|"
                    // is not found, so the flag is 1. Once a key has been seen it never gets a
                    // second header, even if its group shows up again after another group.
                    if (!sReferenceDateOrLeague.equals("")) {
                        String fixedReferenceDateOrLeague = "|" + sReferenceDateOrLeague + "|";
                        if (tabPosition == 0) {
                            duplicateFreeData = fixedReferenceDateOrLeague.indexOf("|" + jObj.getString("mdt") + "|") < 0 ? 1 : 0;
                        } else {
                            duplicateFreeData = fixedReferenceDateOrLeague.indexOf("|" + jObj.getString("lnm") + "|") < 0 ? 1 : 0;
                        }
                    } else {
                        duplicateFreeData = 1;
                    }

                    if (duplicateFreeData == 1) {
                        // A new key adds a header row and is appended to the seen list before the
                        // match row for the same element is built.
                        sReferenceDateOrLeague = tabPosition == 0 ?
                                sReferenceDateOrLeague + "|" + jObj.getString("mdt") :
                                sReferenceDateOrLeague + "|" + jObj.getString("lnm");

                        DataMain objData = new DataMain();

                        // Header view types pair with the match view types chosen further down:
                        // A/F give 11, 04/11 give 41, 03/05 give 51, and any other code gives 1.
                        int listViewType = 0;
                        switch (betTypeCode) {
                            case "A":
                            case "F":
                                listViewType = 11;
                                break;
                            case "04":
                                listViewType = 41;
                                break;
                            case "03":
                            case "05":
                                listViewType = 51;
                                break;
                            case "11":
                                listViewType = 41;
                                break;
                            default:
                                listViewType = 1;
                                break;
                        }

                        //region "League"
                        if (tabPosition == 0) {
                            // In date mode the title is the upper-cased match date and there is no
                            // flag. In league mode the title is the league name and an empty flag
                            // becomes "flag_grey".
                            objData.stickyHeaderTitle = jObj.getString("mdate").toUpperCase();
                            objData.leagueFlag = "";
                        } else {
                            objData.stickyHeaderTitle = jObj.getString("lnm");
                            objData.leagueFlag = jObj.getString("lflag").equals("") ? "flag_grey" : jObj.getString("lflag");
                        }
                        //endregion

                        objData.listViewType = listViewType;
                        // viewLayout keeps this element's own "lout", although listViewType comes
                        // from the first element's code.
                        objData.viewLayout = jObj.getString("lout");
                        objData.matchDate = jObj.getString("mdate");
                        DataList.add(objData);
                    }


                    //region "Match"
                    if (jObj.has("adtype")) {
                        // Ad settings are saved from every element that has "adtype", so the last
                        // such element's values win.
                        int adType = jObj.getInt("adtype");
                        Utils.setSettingValue(activity, Utils.AD_TYPE_SETTING, String.valueOf(adType));
                        if (jObj.has("admobpercent")) {
                            Utils.setSettingValue(activity, Utils.AD_ADMOB_PERCENT, jObj.getString("admobpercent"));
                        }
                    }

                    // A match row is built for every element, including duplicates of a group. A
                    // missing key here throws JSONException, which ends the whole loop; rows
                    // already added stay in the list, and the catch appends a no-record row after
                    // them.
                    DataMain objData = new DataMain();
                    objData.moreTypes = jObj.getInt("moret");
                    objData.keyID = jObj.getString("keyid");
                    objData.leagueName = jObj.getString("lnm");
                    objData.leagueCode = jObj.getString("lc");
                    objData.leagueYear = jObj.getString("ly");
                    objData.leagueTitle = jObj.getString("lttl");
                    objData.leagueFlag = jObj.getString("lflag").equals("") ? "flag_grey" : jObj.getString("lflag");
                    objData.leagueTableOption = jObj.getInt("topt");

                    objData.matchDate = jObj.getString("mdate");
                    objData.matchTime = jObj.getString("mtime");
                    objData.matchDateTimeNbr = jObj.getString("mdtn");
                    objData.salesClosingDate = jObj.getString("sdt");
                    objData.salesClosingDateNbr = jObj.getLong("sdtn");

                    objData.matchCode = jObj.getString("mcode");
                    objData.matchNo = jObj.getString("mno");
                    objData.homeTeam = jObj.getString("hn");
                    objData.awayTeam = jObj.getString("an");
                    objData.matchVenue = jObj.getString("mv");
                    objData.urlStat = jObj.getString("urls");

                    //region "Preview"
                    objData.matchPreview = jObj.getString("prv");
                    objData.matchPreviewVer = jObj.getString("prvv");
                    objData.lineUp = jObj.getString("lup");
                    //endregion

                    //region "Multiple"
                    objData.multiple = jObj.getInt("mul");
                    //endregion

                    //region "Live Only"
                    objData.live = jObj.getInt("lv");
                    //endregion

                    objData.mapBetType = jObj.getString("mbtc");
                    objData.mapBetTypeName = jObj.getString("mbtn");
                    objData.betType = jObj.getString("btc");
                    objData.betName = jObj.getString("btn");
                    objData.viewLayout = jObj.getString("lout");
                    // This "home vs away" text is what chkMultiple writes as matchname into
                    // tmultiple.
                    objData.matchHomeVsAwayTeam = jObj.getString("hn") + " vs " + jObj.getString("an");

                    // Codes outside the five cases leave view type 0, which sends the row to the
                    // two-or-three-odds branch below.
                    int listViewType = 0;
                    switch (betTypeCode) {
                        case "A":
                            listViewType = 10;
                            break;
                        case "11":
                        case "04":
                            listViewType = 40;
                            break;
                        case "03":
                            listViewType = 30;
                            break;
                        case "05":
                            listViewType = 50;
                            break;
                        case "F":
                            listViewType = 888;
                            break;
                    }
                    objData.listViewType = listViewType;
                    //endregion

                    //region "Odds and Teams"
                    objData.formattedMatchTeams = Utils.formatMatchNoV2(activity, objData.homeTeam, objData.awayTeam, objData.homeTeam + " vs " + objData.awayTeam, selectedLanguage);

                    // Any failure while reading the odds, such as a missing "jcon" or a
                    // non-numeric odds value, is swallowed. The row is still added, with whatever
                    // odds fields were filled before the failure.
                    try {
                        // "jcon" is a JSON-encoded array of arrays. Each selection is the first
                        // object of an inner array, with "team", "odds", "selection" and an
                        // optional "handicap".
                        JSONArray jArrDataConfig = new JSONArray(jObj.getString("jcon"));
                        int jArrDataConfigCount = jArrDataConfig.length();
                        if (listViewType == 50 || listViewType == 40 || listViewType == 30 || listViewType == 888) {
                            // With fewer than two entries, subData is not assigned here, and
                            // chkMultiple's index lookup for view type 888 then fails quietly.
                            if (jArrDataConfigCount > 1) {
                                objData.subData = new ArrayList<>();
                                String homeLanguage = Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_home), selectedLanguage, false);
                                String awayLanguage = Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_away), selectedLanguage, false);
                                for (int oddsCount = 0; oddsCount < jArrDataConfigCount; oddsCount++) {
                                    SGPoolsSubData objSubData = new SGPoolsSubData();

                                    String currentName = "";
                                    currentName = jArrDataConfig.getJSONArray(oddsCount).getJSONObject(0).getString("team");

                                    // For codes 03 and 04, team names inside the selection text
                                    // are replaced with the localized Home/Away captions. With
                                    // home name "Lions", the text "Lions or Draw" becomes the Home
                                    // caption followed by " or Draw".
                                    if (betTypeCode.equals("03") || betTypeCode.equals("04")) {
                                        currentName = currentName.replace(jObj.getString("hn"), homeLanguage);
                                        currentName = currentName.replace(jObj.getString("an"), awayLanguage);
                                    }
                                    // Float.valueOf throws on text that is not a number. The outer
                                    // catch then drops the remaining selections, but subData keeps
                                    // those already added.
                                    objSubData.Odds = Float.valueOf(jArrDataConfig.getJSONArray(oddsCount).getJSONObject(0).getString("odds"));
                                    objSubData.SelectionName = currentName;
                                    objSubData.SelectionNo = jArrDataConfig.getJSONArray(oddsCount).getJSONObject(0).getString("selection");
                                    objData.subData.add(objSubData);
                                }
                            }
                        } else {
                            if (jArrDataConfigCount > 1) {
                                // Entry 0 is checked only against the home name and entry 1 only
                                // against the away name. A team is swapped for the caption only on
                                // an exact match.
                                objData.Odds00 = Float.valueOf(jArrDataConfig.getJSONArray(0).getJSONObject(0).getString("odds"));
                                objData.Odds01 = Float.valueOf(jArrDataConfig.getJSONArray(1).getJSONObject(0).getString("odds"));

                                String team00 = jArrDataConfig.getJSONArray(0).getJSONObject(0).getString("team");
                                String team01 = jArrDataConfig.getJSONArray(1).getJSONObject(0).getString("team");

                                if (team00.equals(jObj.getString("hn"))) {
                                    team00 = Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_home), selectedLanguage, false);
                                }
                                if (team01.equals(jObj.getString("an"))) {
                                    team01 = Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_away), selectedLanguage, false);
                                }

                                objData.headerTeam01 = team00;
                                objData.headerTeam02 = team01;
                                // The handicap label is the team text plus a space and the
                                // handicap when one is present, for example the Home caption
                                // followed by " -0.5".
                                objData.Handicap00 = team00;
                                if (jArrDataConfig.getJSONArray(0).getJSONObject(0).has("handicap")) {
                                    objData.Handicap00 += " " + jArrDataConfig.getJSONArray(0).getJSONObject(0).getString("handicap");
                                }
                                objData.Handicap01 = team01;
                                if (jArrDataConfig.getJSONArray(1).getJSONObject(0).has("handicap")) {
                                    objData.Handicap01 += " " + jArrDataConfig.getJSONArray(1).getJSONObject(0).getString("handicap");
                                }
                                // A "-" match number or bet type marks the selections as not
                                // selectable. Otherwise they get the codes "01" and "02", which
                                // chkMultiple maps back to Odds00 and Odds01.
                                if (objData.matchNo.equals("-") || objData.betType.equals("-")) {
                                    objData.SelectedOdd00 = "-";
                                    objData.SelectedOdd01 = "-";
                                } else {
                                    objData.SelectedOdd00 = "01";
                                    objData.SelectedOdd01 = "02";
                                }
                            }
                            // A third entry fills the third odds, header and handicap. It is
                            // swapped for the Away caption only if it exactly equals the away
                            // name, and it gets code "03" unless the row is marked "-".
                            if (jArrDataConfigCount > 2) {
                                objData.Odds02 = Float.valueOf(jArrDataConfig.getJSONArray(2).getJSONObject(0).getString("odds"));
                                String team02 = jArrDataConfig.getJSONArray(2).getJSONObject(0).getString("team");
                                if (team02.equals(jObj.getString("an"))) {
                                    team02 = Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_away), selectedLanguage, false);
                                }
                                objData.headerTeam03 = team02;
                                objData.Handicap02 = team02;
                                if (jArrDataConfig.getJSONArray(2).getJSONObject(0).has("handicap")) {
                                    objData.Handicap02 += " " + jArrDataConfig.getJSONArray(2).getJSONObject(0).getString("handicap");
                                }
                                if (objData.matchNo.equals("-") || objData.betType.equals("-")) {
                                    objData.SelectedOdd02 = "-";
                                } else {
                                    objData.SelectedOdd02 = "03";
                                }
                            }
                        }
                    } catch (Exception exx) {
                    }
                    //endregion

                    //region "chkMultiple"
                    objData.multipleSelected = false;
                    objData.multipleSelectedOdd = "";
                    // "mbtc" is the same value stored in mapBetType. chkMultiple uses it as the
                    // mapbettype key.
                    chkMultiple(jObj.getString("mbtc"), objData, listViewType);
                    DataList.add(objData);
                    //endregion
                }

                //region "MMesage, MText"
                if (jArrData.length() > 0) {
                    // A non-empty data array ends with a marker row of view type 999. An empty one
                    // instead gets a view type 3 row whose HTML text combines the no-records
                    // caption and the instruction string.
                    DataMain objData = new DataMain();
                    objData.listViewType = 999;
                    DataList.add(objData);
                } else {
                    DataMain objData = new DataMain();
                    objData.listViewType = 3;
                    objData.leagueName = "<h4>" + this.activity.getResources().getString(R.string.caption_no_records) + "</h4>" + this.activity.getResources().getString(R.string.no_data_instruction) + "<br>";
                    if (firstItem.has("mmsg")) {
                        // Message type 1 places "mmsg" on the no-record row. Type 2 shows an alert
                        // instead, at most once per hour.
                        if (!firstItem.getString("mmsg").equals("") && firstItem.getInt("mtype") == 1) {
                            objData.customMessage = firstItem.getString("mmsg");
                        }
                        if (!firstItem.getString("mmsg").equals("") && firstItem.getInt("mtype") == 2) {
                            String lastCheckLocalTime = Utils.getSettingValue(activity, Utils.NEW_ANNOUNCEMENT_LAST);
                            boolean doAlert = false;
                            if (!lastCheckLocalTime.equals("")) {
                                // Both values are yyyyMMddHHmmss stamps, read back as seconds.
                                SimpleDateFormat stampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                // Both stamps are parsed with the same formatter, so the time zone
                                // drops out of the difference. A gap of 3601 seconds alerts; a gap
                                // of exactly 3600 does not.
                                long lastCheckLocalTimeNbr = stampFormat.parse(lastCheckLocalTime).getTime() / 1000;
                                // A parse failure here skips to the generic catch. The row built
                                // so far is dropped, and the catch adds its own no-record row.
                                long nowTimeNbr = stampFormat.parse(Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmmss")).getTime() / 1000;
                                long processMinusNbr = (nowTimeNbr - lastCheckLocalTimeNbr);
                                if (processMinusNbr > 3600) {
                                    doAlert = true;
                                }
                            } else {
                                doAlert = true;
                            }

                            if (doAlert) {
                                // The time is saved before the alert is built, so repeated
                                // refreshes within the hour skip the alert.
                                Utils.setSettingValue(activity, Utils.NEW_ANNOUNCEMENT_LAST, Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmmss"));
                                MaterialAlert objAlert = new MaterialAlert(this.activity, firstItem.getString("mttl"), firstItem.getString("mmsg"));
                            }

                        } else {
                            // Reached whenever "mmsg" is present but is not a non-empty type-2
                            // message. Clearing the stamp lets the next type-2 message alert at
                            // once.
                            Utils.setSettingValue(activity, Utils.NEW_ANNOUNCEMENT_LAST, "");
                        }
                    }
                    DataList.add(objData);
                }
                //endregion
            }
        } catch (JSONException e) {
            // Malformed or missing envelope keys end up here. Any rows already parsed stay,
            // followed by this no-record row.
            DataMain objData = new DataMain();
            objData.listViewType = 3;
            objData.leagueName = "<h4>" + this.activity.getResources().getString(R.string.caption_no_records) + "</h4>" + this.activity.getResources().getString(R.string.no_data_instruction) + "<br>";
            DataList.add(objData);
        } catch (Exception e) {
            // Covers non-JSON failures outside the inner odds try, such as a date parse error.
            DataMain objData = new DataMain();
            objData.listViewType = 3;
            objData.leagueName = "<h4>" + this.activity.getResources().getString(R.string.caption_no_records) + "</h4>" + this.activity.getResources().getString(R.string.no_data_instruction) + "<br>";
            DataList.add(objData);
        }

        //if no record exist 
        if (DataList.size() == 0) {
            // Covers the path where "rst" was not "1" and nothing was added, so the list never
            // reaches the adapter empty.
            DataMain objData = new DataMain();
            objData.listViewType = 3;
            objData.leagueName = "<h4>" + this.activity.getResources().getString(R.string.caption_no_records) + "</h4>" + this.activity.getResources().getString(R.string.no_data_instruction) + "<br>";
            DataList.add(objData);
        }

        String LanguageSettingValue = Utils.getSettingValue(this.activity, Utils.LANGUAGE_SETTING);
        // Binding runs after both the success and failure paths, so an error still replaces what
        // was on screen.
        RecyclerView recyclerView = (RecyclerView) this.activity.findViewById(this.recycleViewID);
        String settingFontSize = Utils.getXMLSettingFontSize(activity);
        adapterMain = new AdapterMain(this.activity, DataList, settingFontSize, liveMatch, LanguageSettingValue, tabPosition);
        // The old views and adapter are dropped before a new layout manager is set, so no rows
        // from the previous parse survive.
        recyclerView.removeAllViews();
        recyclerView.setAdapter(null);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapterMain);

        // Remove all item decoration.
        while (recyclerView.getItemDecorationCount() > 0) {
            // Each refresh creates a new ParsingData. Without this loop the sticky header
            // decorations would pile up, one per refresh.
            recyclerView.removeItemDecorationAt(0);
        }

        // Add item decoration.
        recyclerView.addItemDecoration(new StickHeaderItemDecoration(adapterMain));

        // Clears the refresh flag of whichever screen started this parse, so that screen can start
        // another refresh.
        if (liveMatch == 0) {
            MainActivity.REFRESH_IN_PROGRESS = false;
            if (Utils.getSettingValue(this.activity, Utils.SETTING_BETTYPE_NAME).equals("")) {
                Utils.setSettingValue(this.activity, Utils.SETTING_BETTYPE, selectedMapBetTypeGroup);
                Utils.setSettingValue(this.activity, Utils.SETTING_BETTYPE_NAME, selectedBetTypeName);
            }

            //check guide showcase
            String isFirstSelection = Utils.getSettingValue(this.activity, Utils.SETTING_BETTYPE_SELECTION_GUIDE);
            // The guide flag is set to "1" before the guide is posted, so it shows only on the
            // first parse that reaches here.
            if (isFirstSelection.equals("") || isFirstSelection.equals("0")) {
                Utils.setSettingValue(this.activity, Utils.SETTING_BETTYPE_SELECTION_GUIDE, "1");
                // Requires the action bar to have a custom view that contains pbHeaderProgress;
                // the guide points at that progress bar.
                final ProgressBar prg = (ProgressBar) this.activity.getSupportActionBar().getCustomView().findViewById(R.id.pbHeaderProgress);

                // The outer post defers the work until the current message finishes. The inner 400
                // ms delay on the main looper gives the layout time to settle before the guide is
                // drawn.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new GuideView.Builder(ParsingData.this.activity)
                                        .setTitle(ParsingData.this.activity.getResources().getString(R.string.guide_select_bettype_title))
                                        .setContentText(ParsingData.this.activity.getResources().getString(R.string.guide_select_bettype_msg))
                                        .setTargetView(prg)
                                        .setContentTextSize(12)
                                        .setTitleTextSize(14)
                                        .setDismissType(DismissType.anywhere)
                                        .build()
                                        .show();
                            }
                        }, 400);
                    }
                });
            }
        } else {
            LiveBetActivity.REFRESH_IN_PROGRESS = false;
        }

        // Rebuilds the options menu so it reflects the bet type settings just saved.
        this.activity.invalidateOptionsMenu();

        // The title uses the stored bet type name, which can differ from selectedBetTypeName when
        // a name was already saved. The date is empty if parsing failed before "date" was read.
        Utils.setCustomViewWindowTitleCaption(activity, Utils.getSettingValue(activity, Utils.SETTING_BETTYPE_NAME), this.activity.getResources().getString(R.string.caption_updated) + lastUpdatedDateStr);
    }

    /**
     * Matches a row to a saved multiple selection using keyid, mapbettype and actualbettypename,
     * then writes the current odds and match name back into that saved entry.
     */
    private void chkMultiple(String mapBetTypeCode, DataMain objData, int listViewType) {
        if (multipleExist) {
            String queryStatement = "";
            queryStatement += "SELECT mapselectedodd FROM tmultiple WHERE keyid = ? AND mapbettype = ? AND actualbettypename = ?";
            Cursor mCursor = oDB.rawQuery(queryStatement, new String[]{objData.keyID, mapBetTypeCode, objData.mapBetTypeName});
            if (mCursor != null) {
                // Only the first matching row is used. When there is no match, the match name is
                // updated on every tmultiple row with this keyid, whatever its bet type.
                if (mCursor.getCount() > 0) {

                    mCursor.moveToFirst();

                    //region mapselectedodd, oddvalue, matchname, id
                    objData.multipleSelectedOdd = mCursor.getString(0);
                    objData.multipleSelected = true;

                    String multipleOddValue = "";

                    // For view type 888 the stored code is a 1-based index into subData, so "2"
                    // reads subData.get(1). A code of "0", a non-number or a missing subData
                    // throws and is swallowed, leaving the value empty.
                    if (listViewType == 888) {
                        try {
                            //subData
                            int subDataIndex = Integer.valueOf(mCursor.getString(0));
                            if (subDataIndex <= objData.subData.size()) {
                                multipleOddValue = String.valueOf(objData.subData.get(subDataIndex - 1).Odds);
                            }
                        } catch (Exception pe) {
                        }
                    } else {
                        // Codes "01", "02" and "03" map to Odds00, Odds01 and Odds02. Any other
                        // code leaves the value empty, and the update below still writes that
                        // empty value.
                        switch (mCursor.getString(0)) {
                            case "01":
                                multipleOddValue = String.valueOf(objData.Odds00);
                                break;
                            case "02":
                                multipleOddValue = String.valueOf(objData.Odds01);
                                break;
                            case "03":
                                multipleOddValue = String.valueOf(objData.Odds02);
                                break;
                        }
                    }

                    // Brings the saved selection up to date with the latest odds and team names.
                    // The update is narrowed to the same mapselectedodd that was read.
                    oDB.execSQL("UPDATE tmultiple SET oddvalue = ?, matchname = ? " +
                            "WHERE keyid = ? AND mapbettype = ? AND actualbettypename = ? AND mapselectedodd = ?",
                            new Object[]{multipleOddValue, objData.matchHomeVsAwayTeam, objData.keyID, mapBetTypeCode, objData.mapBetTypeName, mCursor.getString(0)});

                    //endregion
                } else {
                    //update the matchname
                    oDB.execSQL("UPDATE tmultiple SET matchname = ? " +
                            "WHERE keyid = ? ",
                            new Object[]{objData.matchHomeVsAwayTeam, objData.keyID});
                }
            }

            // Wrapped in a catch for any Throwable, so a null cursor from rawQuery does not end
            // the parse.
            try {
                mCursor.close();
            } catch (Throwable ex) {
            }
        }
    }
}
