/*
 * Turns one downloaded JSON payload into the rows of a RecyclerView and installs them, all inside
 * the constructor. The payload's first object decides the path: an rst other than 1, or any parse
 * error, yields a single message row. Otherwise each entry of its data array becomes a match row,
 * preceded by a date or league sub-header the first time that key appears and sometimes followed
 * by an ad row. While rows are built, checkMultiple reads and updates the tmultiple table through
 * the database opened at the start, so it must run before that database is closed at the end. On
 * tab 1 the rows are reordered by sortDataByLeagueName before the adapter, sticky-header
 * decoration, window title and refresh flag are set.
 */
package com.ralrivik.bolasingapore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the downloaded JSON data and fills the list view with it.
 * Any error while reading shows the "no records" message instead.
 */

public class JSONParsing {

    /**
     * Supplies settings, resources, the database and the list view; every step of the constructor
     * goes through it.
     */
    private AppCompatActivity oActivity;
    /**
     * True only when DB.multipleExist reported selections; checkMultiple does nothing while it is
     * false, which includes the case where the database check failed.
     */
    private boolean bMultipleExist = false;
    private boolean bDBOk = false;
    /**
     * Opened at the start of the constructor and closed at its end, so checkMultiple can only use
     * it during construction.
     */
    private SQLiteDatabase oDB;

    /**
     * Rows handed to the adapter; it is replaced by a fresh one-row list whenever a message row is
     * shown, which discards any rows built so far.
     */
    private ArrayList<SGPoolsData> aDataList;
    private AdapterData oDataAdapter;

    private String sLanguage = "";
    private String sDatadate = "";
    /**
     * Stays empty until the first record's ver value is read; if it is still empty in crawl mode 1
     * it becomes CRAWLLIVE, which later selects the live betting title.
     */
    private String sCrawlVersion = "";
    private String sFilterLeagueName = "";
    private String sFilterLeague = "";
    private String sLeagueGroupCode = "";
    private Map<String, String> aLeagueGroup;

    /**
     * Resource id of the RecyclerView that receives the adapter.
     */
    private int iListViewID = 0;
    /**
     * 0 groups rows under date headers in feed order; 1 groups them under league headers and sorts
     * the list.
     */
    private int iTabPos = 0;

    /**
     * Set true on every loop pass, so it means the data array had at least one entry; it decides
     * between the empty-data messages and the extra closing and ad rows.
     */
    private boolean bFoundAtLeastOne = false;
    private boolean bGetThisLeagueName;

    /**
     * Parses, builds rows, attaches the adapter, sets the title and clears the refresh flag in one
     * pass. iCrawlMode 0 or 1 chooses which activity's REFRESH_IN_PROGRESS flag is cleared, and 1
     * also forces CRAWLLIVE when no version was read.
     */
    public JSONParsing(AppCompatActivity oParentActivity, String sAllJSONData, int iCrawlMode, int iListViewID, int iTabPos){

        this.iListViewID = iListViewID;
        this.iTabPos = iTabPos;
        oActivity = oParentActivity;
        sLanguage = Utils.getSettingValue(oActivity, Utils.LANGUAGE_SETTING);

        boolean bOkToCreateDB = false;
        aDataList = new ArrayList<SGPoolsData>();

        // open the database and check its tables
        oDB = oActivity.openOrCreateDatabase("sgpools_ralrivik_com", Context.MODE_PRIVATE, null);

        // The stored dbv setting acts as a marker: when it already equals 08, checkDB runs without
        // creation; otherwise it is asked to create, and a successful create stores 08 so later
        // runs skip that step.
        if (Utils.getSettingValue(oActivity,"dbv").equals("08")) {
            bOkToCreateDB = false;
        } else {
            bOkToCreateDB = true;
        }

        // Failure leaves bDBOk and bMultipleExist false, so the list still builds but no row is
        // checked against tmultiple.
        if(DB.checkDB(oActivity, oDB, bOkToCreateDB ? 1 : 0, bOkToCreateDB)) {

            bDBOk = true;
            if (bOkToCreateDB == true) {
                Utils.setSettingValue(oActivity, "dbv", "08");
            }
            // Check if table tmultiple contains any selection
            bMultipleExist = DB.multipleExist(oDB);
        }

        // Distinct league names in first-seen order; a league's group number is its index plus
        // one.
        List<String> saLeagueGroupTeamName = new ArrayList<String>();
        // The same names joined with a leading bar, for example |A|B, used for a quick membership
        // test before the list is scanned.
        String sLeagueGroupName = "";

        try {

            JSONArray all_matches = null;
            // The payload must be a JSON array; only its first object is read, carrying date, rst,
            // ver, data and the optional message keys. A missing required key throws
            // JSONException, and the first catch below replaces everything with the no-records
            // row.
            JSONObject oJSONAllObject = new JSONArray(sAllJSONData).getJSONObject(0);
            // Shown after the updated caption in the window subtitle.
            sDatadate = oJSONAllObject.getString("date");

            // Any rst other than the text 1 means no match data, so a single message row is built
            // and data is never read.
            if (!oJSONAllObject.getString("rst").equals("1")) {

                SGPoolsData oAsyncTrans2 = new SGPoolsData();

                oAsyncTrans2.AdBanner = false;
                oAsyncTrans2.SubHeader = true;
                // View type 3 marks the no-records message row, whose HTML text goes into
                // TeamName09.
                oAsyncTrans2.ListItemViewType = 3;
                String sMessage = oActivity.getResources().getString(R.string.no_data_instruction);
                String sNORecord = "<h4>" + oActivity.getResources().getString(R.string.caption_no_records) + "</h4>" + sMessage + "<br>";
                oAsyncTrans2.TeamName09 = sNORecord;

                if (oJSONAllObject.has("mmsg")) {
                    // message type 1 is shown inside the list
                    if ((!(oJSONAllObject.getString("mmsg").equals(""))) && oJSONAllObject.getInt("mtype") == 1) {
                        // Only this path attaches an in-list message to the row; the data path
                        // below handles type 2 popups only.
                        oAsyncTrans2.CustomMessage = oJSONAllObject.getString("mmsg");
                    }
                    // mtype is read only after mmsg is found non-empty, because of the
                    // short-circuit, so an empty mmsg needs no mtype key.
                    if ((!(oJSONAllObject.getString("mmsg").equals(""))) && oJSONAllObject.getInt("mtype") == 2) {

                        boolean bShowDialogMessage = true;
                        // The stored stamp uses the same yyyyMMddHHmmss form as the current
                        // Singapore time, so both parse with one pattern; an empty stamp skips the
                        // comparison and leaves the popup on.
                        String sMessageLastTimestamp = Utils.getSettingValue(oActivity, Utils.NEW_ANNOUNCEMENT_LAST);
                        if (sMessageLastTimestamp.equals("") == false) {
                            SimpleDateFormat stampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            long lMessageLastTimestamp = stampFormat.parse(sMessageLastTimestamp).getTime() / 1000;
                            // The popup shows when no stamp is stored, or when more than 60 * 60
                            // seconds lie between the stored yyyyMMddHHmmss stamp and now.
                            if (stampFormat.parse(Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmmss")).getTime() / 1000 - lMessageLastTimestamp > (60 * 60)) {
                                bShowDialogMessage = true;
                            } else {
                                bShowDialogMessage = false;
                            }
                        }

                        // Storing the current stamp before showing the popup restarts the one-hour
                        // quiet window.
                        if (bShowDialogMessage) {
                            Utils.setSettingValue(oActivity, Utils.NEW_ANNOUNCEMENT_LAST, Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmmss"));
                            // display pop up message
                            MaterialAlert oMaterialAlert = new MaterialAlert(oActivity, oJSONAllObject.getString("mttl"), oJSONAllObject.getString("mmsg"));
                        }
                    } else {
                        // Clearing the stamp whenever the message is empty or not type 2 lets the
                        // next type 2 message pop up at once.
                        Utils.setSettingValue(oActivity, Utils.NEW_ANNOUNCEMENT_LAST, "");
                    }
                }

                oAsyncTrans2.MatchNo = "";
                // A fresh list, so the message row is the only row.
                aDataList = new ArrayList<SGPoolsData>();
                aDataList.add(oAsyncTrans2);

                // ver is not read on this path, so a live crawl still gets the CRAWLLIVE label for
                // the title.
                if (sCrawlVersion.equals("") && iCrawlMode == 1) {

                    sCrawlVersion = "CRAWLLIVE";
                }
            } else {
                // Getting JSON Array node
                all_matches = new JSONArray(oJSONAllObject.getString("data"));
                // Getting total number of records
                int iTotalMatch = all_matches.length();

                int i;
                String sDate = "";
                int iRandomStart = 0;
                int iRandomEnd = 0;
                int iRandomCount = 0;

                // Records are split into blocks of Utils.LIVE_BET_ODDS_AD, with one ad position
                // picked at random in each block. The first block runs from 0 to the constant
                // minus one, clipped to the last index.
                if (iTotalMatch > 0)
                    iRandomEnd = (Utils.LIVE_BET_ODDS_AD - 1);

                // If LIVE_BET_ODDS_AD were 5 and there were 3 records, iRandomEnd would drop from
                // 4 to 2; with one record it drops to 0, the random pick is skipped and the ad
                // follows record 0.
                if ((iRandomEnd + 1) > iTotalMatch)
                    iRandomEnd = (iTotalMatch - 1);

                // position of the ad row inside the current block
                if (iRandomEnd > 0)
                    iRandomCount = Utils.getRandomNumber(0, iRandomEnd);

                // league group number, kept from the previous record when not found
                int iGroupLeagueName = 0;

                // Looping throught the records
                for (i = 0; i < iTotalMatch; i++) {

                    // Each entry holds a rec value that is parsed again as an array; only its
                    // first object supplies the match fields.
                    JSONObject c = all_matches.getJSONObject(i);

                    // get the match details from the first record inside "rec"
                    JSONObject match = new JSONArray(c.getString("rec")).getJSONObject(0);

                    bGetThisLeagueName = false;

                    // A missing or non-numeric salenmb leaves 0 instead of aborting the whole
                    // parse, unlike the odds fields below.
                    long lSalesClosingDate = 0;
                    try {
                        lSalesClosingDate = Long.valueOf(match.getString("salenmb"));
                    }catch(Exception e){
                        // GO on if no number
                    }

                    // Read from the top object once, on the first record, and upper-cased for the
                    // CRAWLLIVE comparison at the end.
                    if (sCrawlVersion.equals("")) {
                        sCrawlVersion = oJSONAllObject.getString("ver").toUpperCase();
                    }

                    String sLeagueName = "";
                    // A league key gives the name through the translation helper; without it, the
                    // name comes from the more value.
                    if (match.has("league")) {

                        // get the league name in the right language
                        sLeagueName = Utils.getConversionLanguage(oActivity, match.getString("league"), sLanguage, true);

                    } else {
                        sLeagueName = Utils.getLeagueName(oActivity, sLanguage, (match.getString("more")));
                    }

                    // get the league group number
                    if (match.has("leaguegrp")) {

                        // A leaguegrp value from the feed is used as is, with no entry added to
                        // the first-seen list.
                        iGroupLeagueName = match.getInt("leaguegrp");

                    } else {

                        // if the league name was seen before, use its position as grouping
                        if (("|" + sLeagueGroupName + "|").contains("|" + sLeagueName + "|")) {

                            // Trace for names A, B, A: A is not in || and is appended, the joined
                            // text becomes |A and the group is 1; B gives |A|B and group 2; the
                            // second A is found in ||A|B|, and the scan returns index 0, so group
                            // 1. An empty name always passes the contains test but is never in the
                            // list, so the previous group is kept.
                            for (int iT = 0; iT < saLeagueGroupTeamName.size(); iT++) {

                                if (saLeagueGroupTeamName.get(iT).equals(sLeagueName)) {

                                    iGroupLeagueName = iT + 1;
                                    break;
                                }
                            }
                        } else {

                            // Group numbers count from 1 in first-seen order, so the list size
                            // after appending is the new group number.
                            saLeagueGroupTeamName.add(sLeagueName);
                            sLeagueGroupName += "|" + sLeagueName;
                            iGroupLeagueName = saLeagueGroupTeamName.size();
                        }
                    }

                    // A sub-header row goes before the match when its key is new: the raw date
                    // text on tab 0, the upper-cased league name on tab 1. The first record always
                    // gets one.
                    boolean bDisplayLeagueName = false;
                    // Default Tab 0, check if date from current record was used before
                    // or Tab 1 - Show all data accoding to league name

                    bFoundAtLeastOne = true;

                    if (sDate.equals("") == false) {
                        // if the current date is not used yet, then add it as sub-header
                        if (iTabPos == 0) {
                            // Wrapping the joined keys in bars makes the search match whole keys
                            // only, so a key that is just part of a longer stored key does not
                            // count as seen.
                            if (("|" + sDate + "|").indexOf("|" + match.getString("date") + "|") < 0) {
                                bDisplayLeagueName = true;
                            }
                        } else if (("|" + sDate + "|").indexOf("|" + sLeagueName.toUpperCase() + "|") < 0) {
                            bDisplayLeagueName = true;
                        }
                    } else {
                        bDisplayLeagueName = true;
                    }
                    if (bDisplayLeagueName) {

                        // store the new date
                        if (iTabPos == 0) {
                            // Keys are remembered without ordering, so on tab 0 a date that comes
                            // back after another date gets no second header and its rows sit under
                            // the other date's header.
                            sDate += "|" + match.getString("date");
                        } else {
                            sDate += "|" + sLeagueName.toUpperCase();
                        }

                        // add the sub-header
                        SGPoolsData oAsyncTrans22 = new SGPoolsData();
                        oAsyncTrans22.SubHeader = true;
                        oAsyncTrans22.AdBanner = false;
                        // View type 1 marks a sub-header row.
                        oAsyncTrans22.ListItemViewType = 1;
                        oAsyncTrans22.MatchDate = match.getString("date");

                        // MatchDateOnly holds the key the header shows: the formatted date on tab
                        // 0 and the league name on tab 1, which is also the first sort key on tab
                        // 1.
                        if (iTabPos == 0) {
                            oAsyncTrans22.MatchDateOnly = Utils.formatDate(match.getString("date") + " " + match.getString("time"),
                                    "EEE, dd MMM yyyy hh.mma",
                                    "dd-MMM-yyyy (EEE)");

                        } else {

                            oAsyncTrans22.MatchDateOnly = sLeagueName.toUpperCase();
                        }

                        oAsyncTrans22.MatchTimeOnly = Utils.formatDate(match.getString("date") + " " + match.getString("time"),
                                "EEE, dd MMM yyyy hh.mma",
                                "HH.mm");
                        oAsyncTrans22.MatchNo = "0";                                // 0 - date header
                        // The sort key is the kick-off as yyyyMMddHHmm with 990 appended, 15
                        // characters compared as text. The header copies its first match's key, so
                        // on tab 1 the two tie and the stable sort keeps the header in front.
                        oAsyncTrans22.DateForSorting = Utils.formatDate(match.getString("date") + " " + match.getString("time"),
                                "EEE, dd MMM yyyy hh.mma",
                                "yyyyMMddHHmm") + "990";
                        // Translated captions for the home, draw and away odds columns of the
                        // header.
                        oAsyncTrans22.TeamName00 = Utils.getConversionLanguage(oActivity, oActivity.getResources().getString(R.string.caption_home), sLanguage, false);
                        oAsyncTrans22.TeamName01 = Utils.getConversionLanguage(oActivity, oActivity.getResources().getString(R.string.caption_draw), sLanguage, false);
                        oAsyncTrans22.TeamName02 = Utils.getConversionLanguage(oActivity, oActivity.getResources().getString(R.string.caption_away), sLanguage, false);

                        aDataList.add(oAsyncTrans22);
                    }

                    // get the details for adding to the arraylist
                    SGPoolsData oAsyncTrans = new SGPoolsData();
                    oAsyncTrans.AdBanner = false;
                    oAsyncTrans.BetTypes = "01";           // add the available betting type in each row
                    oAsyncTrans.MatchDate = match.getString("date");

                    // Same key rule as the header, so each match ends up in its header's group
                    // when sorted.
                    if (iTabPos == 0) {
                        oAsyncTrans.MatchDateOnly = Utils.formatDate(match.getString("date") + " " + match.getString("time"),
                                "EEE, dd MMM yyyy hh.mma",
                                "dd-MMM-yyyy (EEE)");
                    } else {
                        oAsyncTrans.MatchDateOnly = sLeagueName.toUpperCase();
                    }

                    oAsyncTrans.MatchTimeOnly = Utils.formatDate(match.getString("date") + " " + match.getString("time"),
                            "EEE, dd MMM yyyy hh.mma",
                            "HH.mm");
                    // matchno is also the lookup key for tmultiple in checkMultiple.
                    oAsyncTrans.MatchNo = match.getString("matchno");
                    if (match.has("keyid")) {
                        oAsyncTrans.KeyID = match.getString("keyid");
                    }
                    oAsyncTrans.MatchDateNumber = match.getString("datenmb");
                    oAsyncTrans.MatchName = match.getString("team");
                    oAsyncTrans.HomeTeam = match.getString("hometeam");
                    oAsyncTrans.AwayTeam = match.getString("awayteam");
                    // The three odds must parse as numbers; a bad value throws
                    // NumberFormatException, and the general catch turns the whole list into the
                    // no-records row.
                    oAsyncTrans.OddHomeWin = Float.valueOf(match.getString("homeodds"));
                    oAsyncTrans.OddDraw = Float.valueOf(match.getString("drawodds"));
                    oAsyncTrans.OddAwayWin = Float.valueOf(match.getString("awayodds"));
                    oAsyncTrans.MatchTeamInLang = Utils.formatMatchNo(oActivity, oAsyncTrans.HomeTeam, oAsyncTrans.AwayTeam, oAsyncTrans.MatchNo, match.getString("matchno") + " " + oAsyncTrans.MatchName, sLanguage, true);
                    // Opening odds start equal to the current odds, read from the same fields.
                    oAsyncTrans.OddHomeWinOpening = Float.valueOf(match.getString("homeodds"));
                    oAsyncTrans.OddDrawOpening = Float.valueOf(match.getString("drawodds"));
                    oAsyncTrans.OddAwayWinOpening = Float.valueOf(match.getString("awayodds"));

                    if (match.has("multiple")) {
                        oAsyncTrans.Multiple = match.getString("multiple");
                    }

                    if (match.has("live")) {
                        oAsyncTrans.LiveBet = match.getString("live");
                    }

                    // Extra details
                    oAsyncTrans.MatchDate = match.getString("team");
                    oAsyncTrans.DateForSorting = Utils.formatDate(match.getString("date") + " " + match.getString("time"),
                            "EEE, dd MMM yyyy hh.mma",
                            "yyyyMMddHHmm") + "990";
                    // Closing date, time and combined text come from the same kick-off string with
                    // different output patterns; the numeric form is the salenmb value read
                    // earlier.
                    oAsyncTrans.BetClosingDateOnly = Utils.getSalesClosingDateTime(match.getString("date") + " " + match.getString("time"), "EEE, dd MMM yyyy hh.mma", "dd-MMM-yyyy");
                    oAsyncTrans.BetClosingTimeOnly = Utils.getSalesClosingDateTime(match.getString("date") + " " + match.getString("time"), "EEE, dd MMM yyyy hh.mma", "HH.mm");
                    oAsyncTrans.BetClosingDate = Utils.getSalesClosingDateTime(match.getString("date") + " " + match.getString("time"), "EEE, dd MMM yyyy hh.mma", "dd-MMM-yyyy HH.mm");
                    oAsyncTrans.BetClosingDateNumeric = lSalesClosingDate;

                    // lc needs ly and lttl needs lflag: both partners are read with getString, so
                    // a missing partner throws JSONException and the list falls back to the
                    // no-records row.
                    if (match.has("lc")) {
                        oAsyncTrans.leagueCode = match.getString("lc");
                        oAsyncTrans.leagueYear = match.getString("ly");
                    }

                    if (match.has("lttl")) {
                        oAsyncTrans.leagueFlag = match.getString("lflag");
                        oAsyncTrans.leagueTitle = match.getString("lttl");
                    }

                    // The secondary label is the opposite of the group key: on tab 1 rows are
                    // grouped by league, so the formatted date is stored as LeagueName; on tab 0
                    // the league name is stored.
                    if (iTabPos != 0) {
                        // date is added
                        oAsyncTrans.LeagueName = Utils.formatDate(match.getString("date") + " " + match.getString("time"),
                                "EEE, dd MMM yyyy hh.mma",
                                "dd-MMM-yyyy (EEE)");
                        oAsyncTrans.LeagueNameInLang = oAsyncTrans.LeagueName.toUpperCase();
                    } else {
                        oAsyncTrans.LeagueName = sLeagueName;                                           // save league name to this variable
                        oAsyncTrans.LeagueNameInLang = oAsyncTrans.LeagueName.toUpperCase();
                    }

                    // more is required; stat, table, preview, h2hv2 and lineup are optional and
                    // default to empty text.
                    oAsyncTrans.URLMore = match.getString("more");
                    if (match.has("stat")) {
                        oAsyncTrans.URLBetRadar = match.getString("stat");
                    } else {
                        oAsyncTrans.URLBetRadar = "";
                    }

                    if (match.has("table")) {
                        oAsyncTrans.LeagueTable = match.getString("table");
                    } else {
                        oAsyncTrans.LeagueTable = "";
                    }

                    if (match.has("preview")) {
                        oAsyncTrans.Preview = match.getString("preview");
                    } else {
                        oAsyncTrans.Preview = "";
                    }

                    // Preview precedence: a non-empty prevv2 wins with version 02, else a
                    // non-empty prevv3 with version 03; if neither has text, Preview ends empty
                    // and PreviewHVersion is not set.
                    if (match.has("prevv2")) {
                        if (!(match.getString("prevv2").equals(""))) {
                            oAsyncTrans.Preview = match.getString("prevv2");
                            oAsyncTrans.PreviewHVersion = "02";
                        } else {
                            if (match.has("prevv3")) {
                                if (!(match.getString("prevv3").equals(""))) {
                                    oAsyncTrans.Preview = match.getString("prevv3");
                                    oAsyncTrans.PreviewHVersion = "03";
                                } else {
                                    oAsyncTrans.Preview = "";
                                }
                            } else {
                                oAsyncTrans.Preview = "";
                            }
                        }
                    } else {
                        if (match.has("prevv3")) {
                            if (!(match.getString("prevv3").equals(""))) {
                                oAsyncTrans.Preview = match.getString("prevv3");
                                oAsyncTrans.PreviewHVersion = "03";
                            } else {
                                oAsyncTrans.Preview = "";
                            }
                        } else {
                            oAsyncTrans.Preview = "";
                        }
                    }

                    if (match.has("h2hv2")) {
                        oAsyncTrans.PreviewH2H = match.getString("h2hv2");
                    } else {
                        oAsyncTrans.PreviewH2H = "";
                    }

                    if (match.has("lineup")) {
                        oAsyncTrans.LineUp = match.getString("lineup");
                    } else {
                        oAsyncTrans.LineUp = "";
                    }

                    // GroupingID is set only when datenmb has at least 8 characters after
                    // trimming. Tab 0 uses the first 8 characters as a number, so 12345678901
                    // gives 12345678; tab 1 uses the league group number. Non-digits in those
                    // characters throw and the list falls back to the no-records row.
                    if (!match.getString("datenmb").trim().equals("") && match.getString("datenmb").trim().length() >= 8) {
                        if (iTabPos == 0) {
                            oAsyncTrans.GroupingID = Long.valueOf(match.getString("datenmb").trim().substring(0, 8));
                        } else {
                            oAsyncTrans.GroupingID = Long.valueOf(iGroupLeagueName);
                        }
                    }

                    // Translated kick-off caption for the match row.
                    oAsyncTrans.TeamName10 = Utils.getConversionLanguage(oActivity, oActivity.getResources().getString(R.string.caption_kickoff), sLanguage, false);

                    // The row is added before checkMultiple runs; checkMultiple changes this same
                    // object, so the listed row shows the selection.
                    aDataList.add(oAsyncTrans);

                    // Defaults are reset first, so a row with no tmultiple entry shows no
                    // selection.
                    oAsyncTrans.MultipleSelected = false;
                    oAsyncTrans.MultipleSelectedOdd = "";
                    // Only bet type 01 is checked, for which checkMultiple maps selections 01, 02
                    // and 03 to the home, draw and away odds.
                    this.checkMultiple("01", oAsyncTrans);

                    // The ad row goes right after the record picked for the current block.
                    if (i == iRandomCount) {

                        SGPoolsData oAsyncTrans2 = new SGPoolsData();

                        oAsyncTrans2.SubHeader = true;
                        oAsyncTrans2.AdBanner = true;
                        // View type 2 marks an ad row. It copies its match's date label and sort
                        // key, so on tab 1 it ties with the match and the stable sort keeps it
                        // right after it.
                        oAsyncTrans2.ListItemViewType = 2;
                        oAsyncTrans2.MatchDate = oAsyncTrans.MatchDate;
                        oAsyncTrans2.MatchDateOnly = oAsyncTrans.MatchDateOnly;
                        oAsyncTrans2.MatchTimeOnly = oAsyncTrans.MatchTimeOnly;
                        oAsyncTrans2.DateForSorting = Utils.formatDate(match.getString("date") + " " + match.getString("time"),
                                "EEE, dd MMM yyyy hh.mma",
                                "yyyyMMddHHmm") + "990";
                        oAsyncTrans2.MatchNo = "0";
                        oAsyncTrans2.MatchName = oAsyncTrans.MatchName;
                        oAsyncTrans2.BetClosingDate = oAsyncTrans.BetClosingDate;

                        // On tab 1 the ad's league fields take the league key from MatchDateOnly
                        // rather than the match's date label.
                        if(iTabPos == 0){
                            oAsyncTrans2.LeagueName = oAsyncTrans.LeagueName;
                            oAsyncTrans2.LeagueNameInLang = oAsyncTrans.LeagueNameInLang;
                        }else{
                            oAsyncTrans2.LeagueName = oAsyncTrans.MatchDateOnly;
                            oAsyncTrans2.LeagueNameInLang = oAsyncTrans.MatchDateOnly;
                        }

                        oAsyncTrans2.AdLoaded = false;
                        oAsyncTrans2.AdLoadedL = false;

                        if (!match.getString("datenmb").trim().equals("") && match.getString("datenmb").trim().length() >= 8) {
                            if (iTabPos == 0) {
                                oAsyncTrans2.GroupingID = Long.valueOf(match.getString("datenmb").trim().substring(0, 8));
                            } else {
                                oAsyncTrans2.GroupingID = Long.valueOf(iGroupLeagueName);
                            }
                        }

                        aDataList.add(oAsyncTrans2);

                        // move to the next block for the ad row
                        iRandomStart += Utils.LIVE_BET_ODDS_AD;
                        // Trace with LIVE_BET_ODDS_AD as 5 and 12 records: first pick between 0
                        // and 4, then start 5 and end 9, then start 10 and end 14 clipped to 11.
                        // With 11 records the third block clips to 10 and 10, so no new pick is
                        // made.
                        iRandomEnd += Utils.LIVE_BET_ODDS_AD;

                        // Clipping both ends to the last index keeps the next pick inside the
                        // list.
                        if (iRandomStart >= iTotalMatch)
                            iRandomStart = (iTotalMatch - 1);

                        if ((iRandomEnd + 1) > iTotalMatch)
                            iRandomEnd = (iTotalMatch - 1);

                        // When the block has one index or none, iRandomCount keeps a value that i
                        // has already passed, so no further ad rows are added.
                        if (iRandomStart < iRandomEnd) {

                            iRandomCount = Utils.getRandomNumber(iRandomStart, iRandomEnd);
                        }
                    }
                }

                // Reached only when data was an empty array, since the loop sets bFoundAtLeastOne
                // on its first pass.
                if (bFoundAtLeastOne == false) {

                    // A filter code other than empty or a chooses the message setting: b and c
                    // read their own settings; any other code reads the X setting and adds the
                    // show-all text in front when that setting is non-empty.
                    if (!sFilterLeague.equals("") && !sFilterLeague.equals("a")) {
                        String sMessage;
                        switch (sFilterLeague) {
                            case "b":
                                sMessage = Utils.getSettingValue(oActivity, Utils.FILTER_BY_LEAGUE_V2_SETTING_NAME);
                                break;
                            case "c":
                                sMessage = Utils.getSettingValue(oActivity, Utils.FILTER_BY_LEAGUE_V2_SETTING_L_NAME);
                                break;
                            default:
                                sMessage = Utils.getSettingValue(oActivity, Utils.FILTER_BY_LEAGUE_V2_SETTING_X_NAME);
                                if (sMessage.equals("") == false) {
                                    sMessage = oActivity.getResources().getString(R.string.no_data_filtering_message_showall) + "<br>" + sMessage;
                                }
                                break;
                        }
                        // The row text joins, as HTML, the no-records caption, the filtering
                        // message, the active filter in bold and the instruction.
                        String sFilterMessageList = oActivity.getResources().getString(R.string.no_data_filtering_message);
                        String sNORecord = "<h4>" + oActivity.getResources().getString(R.string.caption_no_records) + "</h4>" + sFilterMessageList + "<br><b>" + sMessage + "</b>";
                        sNORecord += "<br><br>" + oActivity.getResources().getString(R.string.no_data_filtering_instruction) + "<br>";
                        SGPoolsData oAsyncTrans2 = new SGPoolsData();

                        oAsyncTrans2.AdBanner = false;
                        oAsyncTrans2.SubHeader = false;
                        oAsyncTrans2.TeamName09 = sNORecord;
                        // View type 4 marks the filter message row, unlike type 3 for the plain
                        // no-records row.
                        oAsyncTrans2.ListItemViewType = 4;
                        oAsyncTrans2.MatchNo = "";
                        aDataList = new ArrayList<SGPoolsData>();
                        aDataList.add(oAsyncTrans2);

                        if (sCrawlVersion.equals("") && iCrawlMode == 1) {

                            sCrawlVersion = "CRAWLLIVE";
                        }
                    } else {

                        // Without a filter code, a non-empty X filter setting still means a filter
                        // hides the data, so the filter message is shown; an empty one gives the
                        // plain no-records row.
                        String sMessage = Utils.getSettingValue(oActivity, Utils.FILTER_BY_LEAGUE_V2_SETTING_X_NAME);
                        if (sMessage.equals("")) {
                            String sInstruction = oActivity.getResources().getString(R.string.no_data_instruction);
                            String sNORecord = "<h4>" + oActivity.getResources().getString(R.string.caption_no_records) + "</h4>" + sInstruction + "<br>";
                            SGPoolsData oAsyncTrans2 = new SGPoolsData();
                            oAsyncTrans2.AdBanner = false;
                            oAsyncTrans2.SubHeader = false;
                            oAsyncTrans2.TeamName09 = sNORecord;
                            oAsyncTrans2.ListItemViewType = 3;
                            oAsyncTrans2.MatchNo = "";
                            // Copies the last row's date label and sort key only when earlier rows
                            // exist; with an empty data array none were added, so these stay
                            // unset.
                            if (!aDataList.isEmpty()) {
                                oAsyncTrans2.MatchDateOnly = aDataList.get(aDataList.size() - 1).MatchDateOnly;
                                oAsyncTrans2.DateForSorting = aDataList.get(aDataList.size() - 1).DateForSorting;
                            }

                            aDataList = new ArrayList<SGPoolsData>();
                            aDataList.add(oAsyncTrans2);

                            if (sCrawlVersion.equals("") && iCrawlMode == 1) {

                                sCrawlVersion = "CRAWLLIVE";
                            }
                        } else {
                            sMessage = oActivity.getResources().getString(R.string.no_data_filtering_message_showall) + "<br>" + sMessage;
                            String sFilterMessageList = oActivity.getResources().getString(R.string.no_data_filtering_message);
                            String sNORecord = "<h4>" + oActivity.getResources().getString(R.string.caption_no_records) + "</h4>" + sFilterMessageList + "<br><b>" + sMessage + "</b>";
                            sNORecord += "<br><br>" + oActivity.getResources().getString(R.string.no_data_filtering_instruction) + "<br>";
                            SGPoolsData oAsyncTrans2 = new SGPoolsData();

                            oAsyncTrans2.AdBanner = false;
                            oAsyncTrans2.SubHeader = false;
                            oAsyncTrans2.TeamName09 = sNORecord;
                            oAsyncTrans2.ListItemViewType = 4;
                            oAsyncTrans2.MatchNo = "";
                            aDataList = new ArrayList<SGPoolsData>();
                            aDataList.add(oAsyncTrans2);

                            if (sCrawlVersion.equals("") && iCrawlMode == 1) {

                                sCrawlVersion = "CRAWLLIVE";
                            }
                        }
                    }
                }

                // Unlike the rst path, this path puts no message into the list, and a missing mmsg
                // key also clears the stored stamp.
                if (oJSONAllObject.has("mmsg")) {
                    if ((!(oJSONAllObject.getString("mmsg").equals(""))) && oJSONAllObject.getInt("mtype") == 2) {

                        boolean bShowDialogMessage = true;
                        String sMessageLastTimestamp = Utils.getSettingValue(oActivity, Utils.NEW_ANNOUNCEMENT_LAST);
                        if (sMessageLastTimestamp.equals("") == false) {
                            SimpleDateFormat stampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            long lMessageLastTimestamp = stampFormat.parse(sMessageLastTimestamp).getTime() / 1000;
                            // Example: a stamp stored 30 minutes ago gives 1800 seconds, not over
                            // 3600, so no popup; one stored 61 minutes ago gives 3660, so the
                            // popup shows and the stamp is renewed.
                            if (stampFormat.parse(Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmmss")).getTime() / 1000 - lMessageLastTimestamp > (60 * 60)) {
                                bShowDialogMessage = true;
                            } else {
                                bShowDialogMessage = false;
                            }
                        }

                        if (bShowDialogMessage) {
                            Utils.setSettingValue(oActivity, Utils.NEW_ANNOUNCEMENT_LAST, Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmmss"));
                            // display pop up message
                            MaterialAlert oMaterialAlert = new MaterialAlert(oActivity, oJSONAllObject.getString("mttl"), oJSONAllObject.getString("mmsg"));
                        }
                    } else {
                        Utils.setSettingValue(oActivity, Utils.NEW_ANNOUNCEMENT_LAST, "");
                    }
                } else {
                    Utils.setSettingValue(oActivity, Utils.NEW_ANNOUNCEMENT_LAST, "");
                }
            }

        } catch (JSONException e) {
        // if there is error in JSON reading
        String sMessage = oActivity.getResources().getString(R.string.no_data_instruction);
        // A JSON error at any point discards every row built so far, including those from earlier
        // records, and leaves a single type 3 row.
        String sNORecord = "<h4>"+ oActivity.getResources().getString(R.string.caption_no_records) + "</h4>" + sMessage + "<br>";
        SGPoolsData oAsyncTrans2 = new SGPoolsData();
        oAsyncTrans2.AdBanner = false;
        oAsyncTrans2.SubHeader = true;
        oAsyncTrans2.TeamName09 = sNORecord;
        oAsyncTrans2.ListItemViewType = 3;
        oAsyncTrans2.MatchNo = "";
        aDataList = new ArrayList<SGPoolsData>();
        aDataList.add(oAsyncTrans2);

        // A ver value already read is kept; only an unset version becomes CRAWLLIVE in live mode.
        if (sCrawlVersion.equals("") && iCrawlMode == 1) {

            sCrawlVersion = "CRAWLLIVE";
        }
        }catch (Exception e) {
            // if there is error in JSON reading
            String sMessage = oActivity.getResources().getString(R.string.no_data_instruction);
            // Other exceptions, such as a failed number or stamp parse, end the same way as a JSON
            // error.
            String sNORecord = "<h4>"+ oActivity.getResources().getString(R.string.caption_no_records) + "</h4>" + sMessage + "<br>";
            SGPoolsData oAsyncTrans2 = new SGPoolsData();
            oAsyncTrans2.AdBanner = false;
            oAsyncTrans2.SubHeader = true;
            oAsyncTrans2.TeamName09 = sNORecord;
            oAsyncTrans2.ListItemViewType = 3;
            oAsyncTrans2.MatchNo = "";
            aDataList = new ArrayList<SGPoolsData>();
            aDataList.add(oAsyncTrans2);

            if (sCrawlVersion.equals("") && iCrawlMode == 1) {

                sCrawlVersion = "CRAWLLIVE";
            }
        }

        // Font size setting passed on to the adapter.
        String sFontSizePref = Utils.getXMLSettingFontSize(oActivity);

        RecyclerView oListView = (RecyclerView) oActivity.findViewById(iListViewID);
        oDataAdapter = null;

        if(iTabPos == 1){

            // Sorting runs before the closing row and the extra ad row are added, so those stay at
            // the end and at index 1.
            aDataList = sortDataByLeagueName();
        }
        // Skipped when rst was not 1, when the data array was empty, or when parsing failed before
        // the first record.
        if(bFoundAtLeastOne) {

            // display the 'bottom' of the listview block
            // add extra data at last
            SGPoolsData oAsyncTrans2 = new SGPoolsData();

            oAsyncTrans2.AdBanner = false;
            oAsyncTrans2.SubHeader = false;
            oAsyncTrans2.TeamName09 = "";
            // View type 999 marks the closing row; it copies the last row's date label and sort
            // key, and the list holds at least one row at this point.
            oAsyncTrans2.ListItemViewType = 999;
            oAsyncTrans2.MatchNo = "";
            oAsyncTrans2.MatchDateOnly = aDataList.get(aDataList.size() - 1).MatchDateOnly;
            oAsyncTrans2.DateForSorting = aDataList.get(aDataList.size() - 1).DateForSorting;

            aDataList.add(oAsyncTrans2);

            if (sCrawlVersion.equals("") && iCrawlMode == 1) {

                sCrawlVersion = "CRAWLLIVE";
            }

            oAsyncTrans2 = new SGPoolsData();

            oAsyncTrans2.SubHeader = true;
            oAsyncTrans2.AdBanner = true;
            oAsyncTrans2.ListItemViewType = 2;

            // The ad copies its fields from the row at index 1, normally the first match under the
            // first header, and is inserted at index 1, so it sits right after the first row.
            int iT = 1;
            if (iT >= aDataList.size())
                iT = (aDataList.size() - 1);

            oAsyncTrans2.MatchDate = aDataList.get(iT).MatchDate;
            oAsyncTrans2.MatchDateOnly = aDataList.get(iT).MatchDateOnly;
            oAsyncTrans2.MatchTimeOnly = aDataList.get(iT).MatchTimeOnly;
            oAsyncTrans2.DateForSorting = aDataList.get(iT).DateForSorting;
            oAsyncTrans2.MatchNo = "0";
            oAsyncTrans2.MatchName = aDataList.get(iT).MatchName;
            oAsyncTrans2.BetClosingDate = aDataList.get(iT).BetClosingDate;
            oAsyncTrans2.LeagueName = aDataList.get(iT).MatchDateOnly;
            oAsyncTrans2.LeagueNameInLang = aDataList.get(iT).MatchDateOnly;
            oAsyncTrans2.AdLoaded = false;
            oAsyncTrans2.AdLoadedL = false;
            oAsyncTrans2.GroupingID = aDataList.get(iT).GroupingID;

            aDataList.add(1, oAsyncTrans2);
        }

        // Prefill table
        oDataAdapter = new AdapterData(oActivity, aDataList, Integer.valueOf("01"), sFontSizePref, sCrawlVersion);

        // The old views and adapter are dropped before the new layout manager and adapter are
        // attached.
        oListView.removeAllViews();
        oListView.setAdapter(null);

        oListView.setLayoutManager(new LinearLayoutManager(oActivity));
        oListView.setItemAnimator(new DefaultItemAnimator());
        oListView.setAdapter(oDataAdapter);

        // sticky header view
        while (oListView.getItemDecorationCount() > 0) {
            // Every decoration is removed first, so repeated parses into the same list do not
            // stack several sticky-header decorations.
            oListView.removeItemDecorationAt(0);
        }
        oListView.addItemDecoration(new StickHeaderItemDecoration(oDataAdapter));

        String sActiveMenuCaption = "";
        String sActiveLanguague = Utils.getSettingValue(oActivity, Utils.LANGUAGE_SETTING);
        // CRAWLLIVE gives the live betting title; otherwise the first entry of the slide menu
        // array for the language, ch or the default, is used.
        if(sCrawlVersion.equals("CRAWLLIVE")) {

            sActiveMenuCaption = oActivity.getResources().getString(R.string.title_live_betting_fixtures);

        }else {
            if (sActiveLanguague.equalsIgnoreCase("ch")) {

                sActiveMenuCaption = oActivity.getResources().getStringArray(R.array.ch_slide_menu_array)[0];
            } else {

                sActiveMenuCaption = oActivity.getResources().getStringArray(R.array.slide_menu_array)[0];
            }
        }

        // A caption containing NEW is replaced by the menu_0 or ch_menu_0 string resource.
        // getIdentifier returns 0 when that resource is missing and getString then throws, which
        // the catch swallows; in that case, or when the resource is empty, the caption stays as it
        // was.
        if (sActiveMenuCaption.contains("NEW")) {

            try {

                String sTemp = "";

                if (sActiveLanguague.equalsIgnoreCase("ch")) {

                    sTemp = oActivity.getResources().getString(oActivity.getResources().getIdentifier("ch_menu_" + String.valueOf(0), "string", oActivity.getPackageName()));
                } else {

                    sTemp = oActivity.getResources().getString(oActivity.getResources().getIdentifier("menu_" + String.valueOf(0), "string", oActivity.getPackageName()));
                }

                if (sTemp.equals("") == false)
                    sActiveMenuCaption = sTemp;
            } catch (Exception e) {
                // do nothing
            }
        }

        // The subtitle is the updated caption followed by the payload date, which is empty if
        // parsing failed before the date was read.
        Utils.setCustomViewWindowTitleCaption(oActivity, sActiveMenuCaption, oActivity.getResources().getString(R.string.caption_updated) + sDatadate);
        Utils.showHideProgressBarAction(oActivity, false);

        // Mode 0 clears the main activity's refresh flag; any other mode clears the live betting
        // one.
        if (iCrawlMode == 0) {

            MainActivity.REFRESH_IN_PROGRESS = false;
        } else {

            LiveBetActivity.REFRESH_IN_PROGRESS = false;
        }

        // Rebuilds the options menu now that the refresh has finished.
        oActivity.invalidateOptionsMenu();

        // close the database object
        try { if (oDB != null) oDB.close(); } catch (Throwable ignore) { }

    }

    /**
     * Matches one row against the saved selections for a bet type and keeps tmultiple in step with
     * the latest feed. It needs the open oDB, so it is called only from the constructor's loop,
     * before the database is closed.
     */
    private void checkMultiple(String sBettingType, SGPoolsData oAsyncTrans){

        if(bMultipleExist){

            // Only the first matching row is used when several exist.
            String sSQL = "SELECT selectedodd FROM tmultiple WHERE matchno = ? AND bettype = ?  ";
            Cursor oC = oDB.rawQuery(sSQL, new String[]{oAsyncTrans.MatchNo, sBettingType});

            if (oC != null) {

                // A found selection marks the row as selected, stores the selection code and
                // rewrites the stored odd with the current value.
                if(oC.getCount() > 0){
                    // Find the row
                    oC.moveToFirst();
                    // store the selected odd
                    oAsyncTrans.MultipleSelectedOdd = oC.getString(0);
                    oAsyncTrans.MultipleSelected = true;

                    String sOddValue = "";
                    if (sBettingType.equals("01")) {

                        // Example: a stored selection 02 with a draw odd of 3.2 writes 3.2 as
                        // oddvalue; any other code, or another bet type, leaves sOddValue empty
                        // and empty text is written.
                        switch (oC.getString(0)) {

                            case "01":
                                sOddValue = String.valueOf(oAsyncTrans.OddHomeWin);
                                break;
                            case "02":
                                sOddValue = String.valueOf(oAsyncTrans.OddDraw);
                                break;
                            case "03":
                                sOddValue = String.valueOf(oAsyncTrans.OddAwayWin);
                                break;
                        }
                    }

                    // update the oddvalue for table_multiple
                    sSQL = "UPDATE tmultiple SET oddvalue = ?, matchname = ? WHERE matchno = ? AND bettype = ? AND selectedodd = ?";
                    // Including the selection code in the WHERE changes only that row's odd; the
                    // match name is refreshed as well.
                    oDB.execSQL(sSQL, new Object[]{sOddValue, oAsyncTrans.MatchName, oAsyncTrans.MatchNo, sBettingType, oC.getString(0)});

                }else{

                    // update the match name for table_multiple
                    sSQL = "UPDATE tmultiple SET matchname = ? WHERE matchno = ? ";
                    // With no selection for this bet type, the match name is still updated on
                    // every row with this match number, whatever its bet type.
                    oDB.execSQL(sSQL, new Object[]{oAsyncTrans.MatchName, oAsyncTrans.MatchNo});
                }
            }

            // close the Cursor object
            try { if (oC != null) oC.close(); } catch (Throwable ignore) { }
        }
    }

    /**
     * Orders aDataList in place by MatchDateOnly, then by DateForSorting as text, and returns the
     * same list. Collections.sort is stable, so rows with equal keys keep their insertion order.
     */
    public ArrayList<SGPoolsData> sortDataByLeagueName() {

        Collections.sort(aDataList, new Comparator<SGPoolsData>() {
            public int compare(SGPoolsData p1, SGPoolsData p2) {

                // On tab 1 MatchDateOnly holds the upper-cased league name, so leagues come out in
                // text order, and within a league rows follow the kick-off sort key.
                int iSort = p1.MatchDateOnly.compareTo(p2.MatchDateOnly);
                if(iSort==0){

                    iSort = p1.DateForSorting.compareTo(p2.DateForSorting);
                }
                return iSort;
            }
        });

        return aDataList;
    }
}
