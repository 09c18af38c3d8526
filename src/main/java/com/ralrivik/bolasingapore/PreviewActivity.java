/*
 * Shows one match's preview in an activity with two tabs, a main preview and a head-to-head view,
 * each fetched from the API server and drawn into one scrolling table. onCreate copies the match
 * details from the launching intent into fields, requests ads and starts the preview tab. Each tab
 * button calls loadPreview with content type 0 or 1. loadPreview sends the request and hands the
 * reply to renderPreviewData, which checks the "rst" flag and picks loadPreviewData01,
 * loadPreviewData01V3 or loadPreviewData02. Each loader clears the table, rebuilds its sections
 * from inflated layouts, adds a button that opens MoreBetsActivity, then highlights its own tab.
 */
package com.ralrivik.bolasingapore;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.ralrivik.bolasingapore.Ad.AdController;
import com.squareup.picasso.Picasso;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewActivity extends AppCompatActivity {

    /**
     * Banner container from the activity layout, handed to the AdController started in onCreate;
     * the ad rows added later by the loaders use containers from their own inflated layouts
     * instead.
     */
    private FrameLayout adContainerView;
    /**
     * Sent as "keyid" in the new-server request and forwarded unchanged to MoreBetsActivity from
     * every loader's button.
     */
    private String keyID = "";
    private urlRequest oRequest;
    /**
     * Set once in onCreate from the font-size setting and appended to layout names such as
     * "no_records" or "button_layout" before they are looked up by name, so the screen keeps the
     * suffix it started with even if the setting changes while it is open.
     */
    private String sXMLLayoutSuffix = "", sDatadate = "";
    /**
     * Filled from the intent extras in onCreate; the two file names are used only by the
     * old-server request, one for each content type.
     */
    private String sLanguage = "", sLeagueName = "", sPreviewFileName = "", sH2HFileName = "";
    /**
     * Match details from the intent: sHomeTeam and sAwayTeam title the H2H fixture sections,
     * sMatchNo fills the match-number caption and joins the request key, and the rest are passed
     * through to MoreBetsActivity.
     */
    private String sHomeTeam = "", sAwayTeam = "", sMatchDateNumber = "", sURLMore = "", sMatchNo = "", sDateOnly = "", sTimeOnly = "", sHomeAndAwayTeam = "", sBetClosingDate = "";
    /**
     * Read with getLong, so a missing "sll" extra leaves 0; forwarded unchanged with the other
     * match details.
     */
    private long lBetClosingDateNumeric = 0;
    /**
     * List position from the caller, stored under Utils.SETTING_MULTIPLE_ITEM_POS as a string just
     * before MoreBetsActivity starts.
     */
    private int iMainDataPos = 0;
    /**
     * Preview version from the "pv" extra; it goes into both request formats, and the exact value
     * "03" makes the preview tab use the V3 loader.
     */
    private String previewVersion = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is resolved by name at runtime: for a suffix S the activity loads
        // "activity_match_preview" + S, so an empty suffix gives the plain layout name.
        sXMLLayoutSuffix = Utils.getXMLSettingFontSize(this);
        int id = getResources().getIdentifier("activity_match_preview" + sXMLLayoutSuffix, "layout", getPackageName());
        setContentView(id);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.theme_4_primary_dark));
        }
        sLanguage = Utils.getSettingValue(this, Utils.LANGUAGE_SETTING);

        // getExtras is dereferenced directly, so the launching intent must carry extras; an absent
        // string key yields null, while getLong and getInt fall back to 0.
        Bundle extras = getIntent().getExtras();
        previewVersion = extras.getString("pv");
        sLeagueName = extras.getString("ln");
        sPreviewFileName = extras.getString("pfn");
        sH2HFileName = extras.getString("h2hfn");
        sHomeTeam = extras.getString("hm");
        sAwayTeam = extras.getString("aw");
        keyID = extras.getString("keyid");
        sURLMore = extras.getString("url");
        sMatchNo = extras.getString("mn");
        sDateOnly = extras.getString("dt");
        sTimeOnly = extras.getString("tm");
        sHomeAndAwayTeam = extras.getString("nm");
        sBetClosingDate = extras.getString("sl");
        lBetClosingDateNumeric = extras.getLong("sll");
        iMainDataPos = extras.getInt("pos");
        sMatchDateNumber = extras.getString("dn");

        //initialize Ad settings
        adContainerView = findViewById(R.id.ad_view_container);
        // The interstitial is requested only when the check allows it; the banner below is
        // requested every time the screen is created.
        if (Utils.adInterstitialCheck(PreviewActivity.this, false)) {
            //show Interstitial
            AdController ac = new AdController(PreviewActivity.this, adContainerView, new AsyncTaskCompleteListener<String>() {
                @Override
                public void onTaskComplete(String result) {
                }
            });
            // The completion listener is empty, so nothing on this screen reacts to the
            // interstitial's result.
            ac.execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
        }

        AdController ac = new AdController(PreviewActivity.this, adContainerView, new AsyncTaskCompleteListener<String>() {
            @Override
            public void onTaskComplete(String result) {
            }
        });
        // The banner goes into the top-level ad_view_container found above; the preview sections
        // add their own ad rows later.
        ac.execute("banner", getResources().getString(R.string.applovin_banner_id));

        // The on-screen back arrow, the system back key and onBackPressed all close the activity
        // with finish.
        ImageView backArrow = (ImageView) findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The tab buttons only start a load; the tab highlight changes later, when a loader
        // finishes, so a reply whose "rst" is not "1" leaves the previous highlight in place.
        AppCompatButton btnPreview = (AppCompatButton) findViewById(R.id.btnPreview);
        AppCompatButton btnH2H = (AppCompatButton) findViewById(R.id.btnH2H);
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPreview(0);
            }
        });
        btnH2H.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPreview(1);
            }
        });

        //load preview data (content type 0 = preview, 1 = h2h)
        loadPreview(0);


    }

    /**
     * Only forwards to the superclass; the preview is not reloaded when the screen returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Closes the screen with finish instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: the method returns true for it after finishing, and
        // every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //Handle the back button
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a download for one tab, 0 for the preview and 1 for H2H, and routes the reply to
     * renderPreviewData with the same type. The request body depends on which server
     * Utils.getAPIServerRequest reports.
     */
    private void loadPreview(final int ContentType) {
        //function to load match preview based on ContentType:
        //0 = main preview
        //1 = H2H

        if (!Utils.isNetworkConnected(PreviewActivity.this, true)) {
            // With no connection nothing is requested and the table keeps whatever it showed
            // before; the progress bar is hidden and the options menu is rebuilt.
            Utils.showHideProgressBarAction(PreviewActivity.this, false);
            invalidateOptionsMenu();
            return;
        }
        // The options menu is rebuilt on the online path too, before the request is built.
        invalidateOptionsMenu();

        // Messages handed to urlRequest: the downloading text first, an empty middle entry, and
        // the download-failed text last.
        String[] msg = {getResources().getString(R.string.message_downloading_data), "", getResources().getString(R.string.message_download_data_failed)};
        // The field always holds the latest request. Earlier requests are not cancelled here, so
        // their callbacks can still render when they complete.
        oRequest = null;
        // ContentType is final and captured by the callback, so each reply is drawn for the tab
        // that asked for it, even if the user has pressed the other tab since.
        oRequest = new urlRequest(PreviewActivity.this, msg, 0, new AsyncTaskCompleteListener<String>() {
            @Override
            public void onTaskComplete(String result) {
                renderPreviewData(result, ContentType);
            }
        });

        // Index 0 is the server base address that prefixes the URL; index 1 equal to "1" selects
        // the new request format, and any other value the old one.
        String[] sServerAddress = Utils.getAPIServerRequest(PreviewActivity.this);
        String sURL = "";
        if (sServerAddress[1].equals("1")) {
            //New Server
            JSONObject jsonParam = new JSONObject();
            JSONObject jsonParam2 = new JSONObject();
            try {
                // The key joins the two strings rather than adding numbers: a date number of "100"
                // and match number "5" give "1005". The body becomes
                // {"data":{"k":"1005","keyid":...,"ct":0 or 1,"pv":...}}.
                jsonParam2.put("k", sMatchDateNumber + sMatchNo);
                jsonParam2.put("keyid", keyID);
                jsonParam2.put("ct", ContentType);
                jsonParam2.put("pv", previewVersion);
                jsonParam.put("data", jsonParam2);

            } catch (Exception e) {
            }
            // The JSON text is appended after "json=" to the new preview path and sent by the
            // request built above.
            sURL = sServerAddress[0] + Utils.NEW_URL_PREVIEW + "json=" + jsonParam.toString();
            oRequest.execute(sURL);
        } else {
            //Old Server
            JSONObject jsonParam = new JSONObject();
            JSONObject jsonParam2 = new JSONObject();
            try {
                jsonParam2.put("req", "");
                // The old format sends the app version and a file name instead of the match key
                // and content type.
                jsonParam2.put("ver", Utils.getAppVersion(PreviewActivity.this));
                jsonParam2.put("pv", previewVersion);
                // The file name carries the content type here: 0 sends the preview file name, any
                // other value the H2H file name.
                if (ContentType == 0) {
                    jsonParam2.put("fn", sPreviewFileName);
                } else {
                    jsonParam2.put("fn", sH2HFileName);
                }

                jsonParam.put("data", jsonParam2);

            } catch (Exception e) {
            }
            // Same URL shape as the new-server branch, but on the V1 preview path.
            sURL = sServerAddress[0] + Utils.V1_URL_PREVIEW + "json=" + jsonParam.toString();
            oRequest.execute(sURL);
        }

    }

    /**
     * Checks the reply's status and dispatches it; each loader parses the whole reply again
     * itself, so the string is passed through unchanged.
     */
    private void renderPreviewData(String sPreviewData, int ContentType) {

        try {
            // The response must be a JSON array whose first object carries "rst". Only "1" means
            // data is present; any other value, or a reply that is not such an array, shows the
            // blank-preview row, which retries the same content type.
            JSONArray jsonRoot = new JSONArray(sPreviewData);
            JSONObject jsonReturnItem = jsonRoot.getJSONObject(0);
            String sRst = jsonReturnItem.getString("rst");
            if (sRst.equals("1")) {
                // ContentType 0 draws the preview tab; any other value goes to the H2H loader.
                if (ContentType == 0) {
                    //Render preview layout
                    if (previewVersion.equals("03")) {
                        // Only the exact string "03" picks the V3 loader. If the "pv" extra was
                        // absent the field is null, the comparison throws, and the catch below
                        // turns it into the blank-preview row.
                        loadPreviewData01V3(sPreviewData);
                    } else {
                        loadPreviewData01(sPreviewData);
                    }

                } else {
                    //Render H2H layout
                    loadPreviewData02(sPreviewData);
                }

            } else {
                //No data
                TableLayout thisTable = findViewById(R.id.tblPreview);
                // The table is cleared so the blank-preview row replaces the previous tab's
                // content instead of being appended beneath it.
                thisTable.removeAllViews();
                int id2 = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
                View v = getLayoutInflater().inflate(id2, null);
                TextView txvNoRecords = v.findViewById(R.id.txtNoRecords);
                txvNoRecords.setText(getResources().getString(R.string.preview_blank));
                txvNoRecords.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row repeats the same content type, so a blank H2H tab
                        // retries H2H rather than the preview.
                        loadPreview(ContentType);
                    }
                });
                thisTable.addView(v);
            }

        } catch (Exception e) {
            // A reply that is not such an array gets the same retry row as a non-"1" "rst".
            renderPreviewData("[{\"rst\":\"0\"}]", ContentType);
        }

    }

    /**
     * Draws the preview tab for versions other than "03". It fills the fixed header views, then
     * appends sections in order: probable lineup, missing players, team news, an optional ad and
     * prediction block, the MoreBets button and a spacer. Any exception empties the table and
     * shows a retry row for the preview.
     */
    private void loadPreviewData01(String sPreviewData) {
        try {
            JSONArray jsonRoot = new JSONArray(sPreviewData);
            JSONObject jsonReturnItem = jsonRoot.getJSONObject(0);

            ScrollView thisScrollView = findViewById(R.id.scrlView);
            // fullScroll(FOCUS_UP) moves the scroll view back to the top, so a freshly drawn tab
            // starts at its header rather than where the previous tab was scrolled.
            thisScrollView.fullScroll(ScrollView.FOCUS_UP);

            //create a Table Layout to hold all the rows to be added to the Big Table Layout
            TableLayout thisTable = findViewById(R.id.tblPreview);
            // Clearing first means each render replaces, rather than adds to, whatever the table
            // held.
            thisTable.removeAllViews();


            // getString returns the "data" value as text whether it is stored as a JSON string or
            // as a nested array, so parsing it again works in both cases; the match details are
            // its first element.
            String jsonData1 = jsonReturnItem.getString("data");
            JSONArray json_01 = new JSONArray(jsonData1);
            JSONObject jsonData1Item2 = json_01.getJSONObject(0);

            // Both logo keys are required: a missing one throws JSONException before any section
            // is added, and the catch below replaces the table with the retry row.
            loadLogo(1, jsonData1Item2.getString("homelogo"));
            loadLogo(2, jsonData1Item2.getString("awaylogo"));

            TextView txvTemp0 = findViewById(R.id.txvHomeTeam);
            // The team names here come from the reply, while the H2H tab's section titles use the
            // names passed in the intent.
            txvTemp0.setText(jsonData1Item2.getString("home"));
            TextView txvTemp00 = findViewById(R.id.txvAwayTeam);
            txvTemp00.setText(jsonData1Item2.getString("away"));

            TextView txvTemp10 = findViewById(R.id.txvKickOff);
            // Kick-off caption, date and time joined with fixed runs of spaces, two before the
            // date and five before the time.
            txvTemp10.setText(getResources().getString(R.string.caption_kickoff) + "  " + jsonData1Item2.getString("kodate") + "     " + jsonData1Item2.getString("kotime"));
            TextView txvTemp20 = findViewById(R.id.txvMatchNo);
            // The match number comes from the intent, not from the reply.
            txvTemp20.setText(getResources().getString(R.string.caption_match_no_capital) + ": " + sMatchNo);

            // add Probable Lineup content
            View v;
            // Each section is a matchpreview_content_table wrapper whose inner tblPreviewContent
            // table receives one matchpreview_content row; the wrapper is what goes into the main
            // table.
            TableLayout innerTableLayout;
            int id0 = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
            v = getLayoutInflater().inflate(id0, null);
            innerTableLayout = v.findViewById(R.id.tblPreviewContent);

            int id4 = getResources().getIdentifier("matchpreview_content" + sXMLLayoutSuffix, "layout", getPackageName());
            View vWeekFormGuide = getLayoutInflater().inflate(id4, null);
            TextView txvHomeWeekFormGuide = vWeekFormGuide.findViewById(R.id.txvTitle);
            TextView txvValueHomeWeekFormGuide = vWeekFormGuide.findViewById(R.id.txvTitleLeft);
            TextView txvValueHomeWeekFormGuideLeft = vWeekFormGuide.findViewById(R.id.txvContentLeft);
            TextView txvValueHomeWeekFormGuideRight = vWeekFormGuide.findViewById(R.id.txvContentRight);
            TextView txvValueAwayWeekFormGuide = vWeekFormGuide.findViewById(R.id.txvTitleRight);
            // This first section holds the probable lineup: the home formation and players go to
            // the left-side views, the away ones to the right-side views.
            txvHomeWeekFormGuide.setText(getResources().getString(R.string.title_probable_lineup));

            // Each of the four lineup keys is optional; an absent key leaves that view with the
            // layout's own text. Formation values get a bold "Formation:" label through HTML.
            if (jsonData1Item2.has("homeformation")) {
                txvValueHomeWeekFormGuide.setText(Html.fromHtml("<b>Formation:</b> " + jsonData1Item2.getString("homeformation")));
            }
            if (jsonData1Item2.has("homeplayer")) {
                txvValueHomeWeekFormGuideLeft.setText(Html.fromHtml(jsonData1Item2.getString("homeplayer")));
            }
            if (jsonData1Item2.has("awayformation")) {
                txvValueAwayWeekFormGuide.setText(Html.fromHtml("<b>Formation:</b> " + jsonData1Item2.getString("awayformation")));
            }
            if (jsonData1Item2.has("awayplayer")) {
                txvValueHomeWeekFormGuideRight.setText(Html.fromHtml(jsonData1Item2.getString("awayplayer")));
            }

            innerTableLayout.addView(vWeekFormGuide);
            thisTable.addView(v);

            //Add Missing Players Content
            int id0Lineup = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
            View viewLineup = getLayoutInflater().inflate(id0Lineup, null);
            TableLayout innerTableLayoutLineup = viewLineup.findViewById(R.id.tblPreviewContent);

            int idLineup = getResources().getIdentifier("matchpreview_content" + sXMLLayoutSuffix, "layout", getPackageName());
            View vLineup = getLayoutInflater().inflate(idLineup, null);
            TextView txvTitleLineup = vLineup.findViewById(R.id.txvTitle);
            TextView txvHtmlContentLeft = vLineup.findViewById(R.id.txvContentLeft);
            TextView txvHtmlContentRight = vLineup.findViewById(R.id.txvContentRight);
            txvTitleLineup.setText(getResources().getString(R.string.title_missing_players));
            String missingHome = "";
            // Unlike the lineup keys, "homemissing" and "awaymissing" are required; a missing one
            // throws and the whole tab becomes the retry row.
            JSONArray jsonHomeMissing = new JSONArray(jsonData1Item2.getString("homemissing"));
            int iTempHA = jsonHomeMissing.length();

            for (int i = 0; i < iTempHA; i++) {
                // A player value of "0" ends the list, so entries after it are ignored, and a
                // first entry of "0" leaves the column empty. Two entries A (injury, out) and B
                // (ban, doubtful) give "A (injury - out)<br />B (ban - doubtful)".
                if (jsonHomeMissing.getJSONObject(i).getString("player").equals("0")) break;
                if (!missingHome.equals("")) {
                    missingHome += "<br />";
                }
                missingHome += jsonHomeMissing.getJSONObject(i).getString("player") + " (" + jsonHomeMissing.getJSONObject(i).getString("reason") + " - " + jsonHomeMissing.getJSONObject(i).getString("status") + ")";
            }

            String missingAway = "";
            JSONArray jsonAwayMissing = new JSONArray(jsonData1Item2.getString("awaymissing"));
            int iTempAA = jsonAwayMissing.length();
            for (int i = 0; i < iTempAA; i++) {
                // The away list follows the same rule: the "0" sentinel stops the loop, and each
                // entry must carry "player", "reason" and "status" or the render fails.
                if (jsonAwayMissing.getJSONObject(i).getString("player").equals("0")) {
                    break;
                }
                if (!missingAway.equals("")) {
                    missingAway += "<br />";
                }
                missingAway += jsonAwayMissing.getJSONObject(i).getString("player") + " (" + jsonAwayMissing.getJSONObject(i).getString("reason") + " - " + jsonAwayMissing.getJSONObject(i).getString("status") + ")";
            }
            // Html.fromHtml turns the <br /> separators into line breaks; an empty list string
            // clears the column.
            txvHtmlContentLeft.setText(Html.fromHtml(missingHome));
            txvHtmlContentRight.setText(Html.fromHtml(missingAway));
            innerTableLayoutLineup.addView(vLineup);
            thisTable.addView(viewLineup);

            //Add News Content
            int id0News = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
            View viewNews = getLayoutInflater().inflate(id0News, null);
            TableLayout innerTableLayoutNews = viewNews.findViewById(R.id.tblPreviewContent);
            int idNews = getResources().getIdentifier("matchpreview_content" + sXMLLayoutSuffix, "layout", getPackageName());
            View vNews = getLayoutInflater().inflate(idNews, null);
            TextView txvTitleNews = vNews.findViewById(R.id.txvTitle);
            TextView txvHtmlContentNewsLeft = vNews.findViewById(R.id.txvContentLeft);
            TextView txvHtmlContentNewsRight = vNews.findViewById(R.id.txvContentRight);
            txvTitleNews.setText(getResources().getString(R.string.title_team_news));
            // Team news is optional on each side, but the section itself is always added, even
            // when both keys are absent.
            if (jsonData1Item2.has("homenews")) {
                txvHtmlContentNewsLeft.setText(Html.fromHtml(jsonData1Item2.getString("homenews")));
            }
            if (jsonData1Item2.has("awaynews")) {
                txvHtmlContentNewsRight.setText(Html.fromHtml(jsonData1Item2.getString("awaynews")));
            }
            innerTableLayoutNews.addView(vNews);
            thisTable.addView(viewNews);


            //Add Prediction
            if (jsonData1Item2.has("prediction")) {
                //Load banner ad here
                int id11 = getResources().getIdentifier("ad_applovin_banner_list", "layout", getPackageName());
                // The ad row is appended before the prediction block, so it sits between team news
                // and the prediction; both appear only when "prediction" exists.
                View v11 = getLayoutInflater().inflate(id11, null);
                thisTable.addView(v11);
                FrameLayout adContainer = v11.findViewById(R.id.ad_view_container);
                AdController ac2 = new AdController(PreviewActivity.this, adContainer, new AsyncTaskCompleteListener<String>() {
                    @Override
                    public void onTaskComplete(String result) {
                    }
                });
                String adId = getResources().getString(R.string.applovin_banner_other_id);
                String nativeId = getResources().getString(R.string.admob_native_banner_morebet_02);
                // This call passes a third argument, a native ad unit id, alongside the banner id;
                // the listener is again empty.
                ac2.execute("banner", adId, nativeId);

                int idPredic = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
                View v22 = getLayoutInflater().inflate(idPredic, null);
                TableLayout innerTablePredictionGuide = v22.findViewById(R.id.tblPreviewContent);
                int id3 = getResources().getIdentifier("matchpreview_prediction" + sXMLLayoutSuffix, "layout", getPackageName());
                View vPredictionGuide = getLayoutInflater().inflate(id3, null);
                TextView txvPredictionGuide = vPredictionGuide.findViewById(R.id.txvTitle);
                TextView txvValuePredictionGuide = vPredictionGuide.findViewById(R.id.txvContentLeft);
                txvPredictionGuide.setText(getResources().getString(R.string.title_prediction));
                // Only "prediction" is required inside this block; the score pair is filled only
                // when both "predictionhome" and "predictionaway" exist, otherwise both score
                // views keep their layout text.
                txvValuePredictionGuide.setText(Html.fromHtml(jsonData1Item2.getString("prediction")));
                TextView txvValuePredictionScoreLeft = vPredictionGuide.findViewById(R.id.txvHomeScore);
                TextView txvValuePredictionScoreRight = vPredictionGuide.findViewById(R.id.txvAwayScore);
                TextView txvTitlePredictionScore = vPredictionGuide.findViewById(R.id.txvScorePredictionTitle);
                txvTitlePredictionScore.setText(getResources().getString(R.string.title_score_prediction));
                if (jsonData1Item2.has("predictionhome") && jsonData1Item2.has("predictionaway")) {
                    txvValuePredictionScoreLeft.setText(Html.fromHtml(jsonData1Item2.getString("predictionhome")));

                    txvValuePredictionScoreRight.setText(Html.fromHtml(jsonData1Item2.getString("predictionaway")));
                }

                innerTablePredictionGuide.addView(vPredictionGuide);
                thisTable.addView(v22);
            }


            //Add buttons
            int id5 = getResources().getIdentifier("button_layout" + sXMLLayoutSuffix, "layout", getPackageName());
            // The button row always follows the data sections, whether or not the prediction block
            // was added.
            View vButton = getLayoutInflater().inflate(id5, null);
            AppCompatButton btnLeagueToday = vButton.findViewById(R.id.btnViewAvailOdds);
            btnLeagueToday.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The bundle forwards the intent's match fields plus a fixed "ver" of "CRAWL";
                    // the closing date travels both as a string and as a long.
                    Bundle basket = new Bundle();
                    basket.putString("url", sURLMore);
                    basket.putString("mn", sMatchNo);
                    basket.putString("dn", sMatchDateNumber);
                    basket.putString("ln", sLeagueName);
                    basket.putString("dt", sDateOnly);
                    basket.putString("tm", sTimeOnly);
                    basket.putString("nm", sHomeAndAwayTeam);
                    basket.putString("ver", "CRAWL");
                    basket.putString("sl", sBetClosingDate);
                    basket.putLong("sll", lBetClosingDateNumeric);
                    basket.putString("keyid", keyID);
                    // The list position is saved as a string setting before the new activity
                    // starts.
                    Utils.setSettingValue(PreviewActivity.this, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(iMainDataPos));
                    Intent j = new Intent(PreviewActivity.this, MoreBetsActivity.class);
                    j.putExtras(basket);
                    startActivity(j);

                }
            });

            thisTable.addView(vButton);

            // A spacer layout ends the table after the button.
            int id6 = getResources().getIdentifier("ad_spacer" + sXMLLayoutSuffix, "layout", getPackageName());
            View v999 = getLayoutInflater().inflate(id6, null);
            thisTable.addView(v999);


        } catch (JSONException e) {
            // A JSON parse or missing-key failure clears the table and shows the retry row, which
            // always reloads the preview tab.
            TableLayout thisTable = findViewById(R.id.tblPreview);
            thisTable.removeAllViews();
            int id2 = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
            View v = getLayoutInflater().inflate(id2, null);
            TextView txvNoRecords = v.findViewById(R.id.txtNoRecords);
            txvNoRecords.setText(getResources().getString(R.string.preview_blank));
            txvNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPreview(0);
                }
            });

            thisTable.addView(v);
        } catch (Exception ex) {
            // Any other exception, such as a view lookup that returned null, gets the same retry
            // row.
            TableLayout thisTable = findViewById(R.id.tblPreview);
            thisTable.removeAllViews();
            int id2 = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
            View v = getLayoutInflater().inflate(id2, null);
            TextView txvNoRecords = v.findViewById(R.id.txtNoRecords);
            txvNoRecords.setText(getResources().getString(R.string.preview_blank));
            txvNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPreview(0);
                }
            });

            thisTable.addView(v);

        }

        // This runs after the try and both catches, so the preview tab is highlighted even when
        // only the retry row is shown.
        AppCompatButton btnPreview = (AppCompatButton) findViewById(R.id.btnPreview);
        AppCompatButton btnH2H = (AppCompatButton) findViewById(R.id.btnH2H);
        setButtonBackgroupDrawable(btnPreview, true);
        setButtonBackgroupDrawable(btnH2H, false);


    }

    /**
     * Draws the preview tab when the version is "03". The header matches loadPreviewData01, but
     * the body is a form-guide section, then team news only when there is some, then an optional
     * ad and prediction keyed by "prednews", the button and the spacer.
     */
    private void loadPreviewData01V3(String sPreviewData) {
        try {
            JSONArray jsonRoot = new JSONArray(sPreviewData);
            JSONObject jsonReturnItem = jsonRoot.getJSONObject(0);

            ScrollView thisScrollView = findViewById(R.id.scrlView);
            thisScrollView.fullScroll(ScrollView.FOCUS_UP);

            //create a Table Layout to hold all the rows to be added to the Big Table Layout
            TableLayout thisTable = findViewById(R.id.tblPreview);
            thisTable.removeAllViews();


            String jsonData1 = jsonReturnItem.getString("data");
            JSONArray json_01V3 = new JSONArray(jsonData1);
            // Here too the match details are the first element of the parsed "data" array, and the
            // logo and kick-off keys are required.
            JSONObject jsonData1Item = json_01V3.getJSONObject(0);
            loadLogo(1, jsonData1Item.getString("homelogo"));
            loadLogo(2, jsonData1Item.getString("awaylogo"));
            TextView txvTemp0 = findViewById(R.id.txvHomeTeam);
            txvTemp0.setText(jsonData1Item.getString("home"));
            TextView txvTemp00 = findViewById(R.id.txvAwayTeam);
            txvTemp00.setText(jsonData1Item.getString("away"));

            TextView txvTemp10 = findViewById(R.id.txvKickOff);
            txvTemp10.setText(getResources().getString(R.string.caption_kickoff) + "  " + jsonData1Item.getString("kodate") + "     " + jsonData1Item.getString("kotime"));
            TextView txvTemp20 = findViewById(R.id.txvMatchNo);
            txvTemp20.setText(getResources().getString(R.string.caption_match_no_capital) + ": " + sMatchNo);

            // add Form Guide content
            View v;
            TableLayout innerTableLayout;
            int id0 = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
            v = getLayoutInflater().inflate(id0, null);
            innerTableLayout = v.findViewById(R.id.tblPreviewContent);

            int id4 = getResources().getIdentifier("matchpreview_content" + sXMLLayoutSuffix, "layout", getPackageName());
            View vTeamFormGuide = getLayoutInflater().inflate(id4, null);
            TextView txvFormHomeTitleFormGuide = vTeamFormGuide.findViewById(R.id.txvTitle);
            TextView txvValueFormHomeFormGuideLeft = vTeamFormGuide.findViewById(R.id.txvContentLeft);
            TextView txvValueFormHomeFormGuideRight = vTeamFormGuide.findViewById(R.id.txvContentRight);
            // Form guides fill the left and right columns; either key may be absent, leaving that
            // column as laid out.
            txvFormHomeTitleFormGuide.setText(getResources().getString(R.string.title_form_guides));

            if (jsonData1Item.has("hfguide")) {
                txvValueFormHomeFormGuideLeft.setText(Html.fromHtml(jsonData1Item.getString("hfguide")));
            }
            if (jsonData1Item.has("afguide")) {
                txvValueFormHomeFormGuideRight.setText(Html.fromHtml(jsonData1Item.getString("afguide")));
            }

            innerTableLayout.addView(vTeamFormGuide);
            thisTable.addView(v);

            //Add News Content when either team has news
            if (jsonData1Item.has("hnews") && jsonData1Item.has("anews")
                    && (!jsonData1Item.getString("hnews").equals("") || !jsonData1Item.getString("anews").equals(""))) {
                // Both news keys must exist and at least one must be non-empty: hnews "" with
                // anews "x" still adds the section with only the right column filled, while both
                // empty, or either key absent, skips it.
                int id0News = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
                View viewNews = getLayoutInflater().inflate(id0News, null);
                TableLayout innerTableLayoutNews = viewNews.findViewById(R.id.tblPreviewContent);
                int idNews = getResources().getIdentifier("matchpreview_content" + sXMLLayoutSuffix, "layout", getPackageName());
                View vNews = getLayoutInflater().inflate(idNews, null);
                TextView txvTitleNews = vNews.findViewById(R.id.txvTitle);
                TextView txvHtmlContentNewsLeft = vNews.findViewById(R.id.txvContentLeft);
                TextView txvHtmlContentNewsRight = vNews.findViewById(R.id.txvContentRight);
                txvTitleNews.setText(getResources().getString(R.string.title_team_news));
                // Empty sides are skipped rather than set, so that column keeps its layout text.
                if (!jsonData1Item.getString("hnews").equals("")) {
                    txvHtmlContentNewsLeft.setText(Html.fromHtml(jsonData1Item.getString("hnews")));
                }
                if (!jsonData1Item.getString("anews").equals("")) {
                    txvHtmlContentNewsRight.setText(Html.fromHtml(jsonData1Item.getString("anews")));
                }
                innerTableLayoutNews.addView(vNews);
                thisTable.addView(viewNews);
            }

            //Add Prediction
            if (jsonData1Item.has("prednews")) {
                //Load banner ad here
                int id11 = getResources().getIdentifier("ad_applovin_banner_list", "layout", getPackageName());
                // As in the older layout the ad row precedes the prediction, but it uses the list
                // banner id and a different native unit id.
                View v11 = getLayoutInflater().inflate(id11, null);
                thisTable.addView(v11);
                FrameLayout adContainer = v11.findViewById(R.id.ad_view_container);
                AdController ac2 = new AdController(PreviewActivity.this, adContainer, new AsyncTaskCompleteListener<String>() {
                    @Override
                    public void onTaskComplete(String result) {
                    }
                });
                String adId = getResources().getString(R.string.applovin_banner_list_id);
                String nativeId = getResources().getString(R.string.admob_native_banner_others_unit_id);
                ac2.execute("banner", adId, nativeId);

                int idPredic = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
                View v22 = getLayoutInflater().inflate(idPredic, null);
                TableLayout innerTablePredictionGuide = v22.findViewById(R.id.tblPreviewContent);
                int id3 = getResources().getIdentifier("matchpreview_prediction" + sXMLLayoutSuffix, "layout", getPackageName());
                View vPredictionGuide = getLayoutInflater().inflate(id3, null);
                TextView txvPredictionGuide = vPredictionGuide.findViewById(R.id.txvTitle);
                TextView txvValuePredictionGuide = vPredictionGuide.findViewById(R.id.txvContentLeft);
                txvPredictionGuide.setText(getResources().getString(R.string.title_prediction));
                // The prediction text comes from "prednews"; the score pair is shown only when
                // both "predhome" and "predaway" exist.
                txvValuePredictionGuide.setText(Html.fromHtml(jsonData1Item.getString("prednews")));
                TextView txvValuePredictionScoreLeft = vPredictionGuide.findViewById(R.id.txvHomeScore);
                TextView txvValuePredictionScoreRight = vPredictionGuide.findViewById(R.id.txvAwayScore);
                TextView txvTitlePredictionScore = vPredictionGuide.findViewById(R.id.txvScorePredictionTitle);
                txvTitlePredictionScore.setText(getResources().getString(R.string.title_score_prediction));
                if (jsonData1Item.has("predhome") && jsonData1Item.has("predaway")) {
                    txvValuePredictionScoreLeft.setText(Html.fromHtml(jsonData1Item.getString("predhome")));

                    txvValuePredictionScoreRight.setText(Html.fromHtml(jsonData1Item.getString("predaway")));
                }

                innerTablePredictionGuide.addView(vPredictionGuide);
                thisTable.addView(v22);
            }


            //Add buttons
            int id5 = getResources().getIdentifier("button_layout" + sXMLLayoutSuffix, "layout", getPackageName());
            // Same button and bundle as the older preview layout.
            View vButton = getLayoutInflater().inflate(id5, null);
            AppCompatButton btnLeagueToday = vButton.findViewById(R.id.btnViewAvailOdds);
            btnLeagueToday.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle basket = new Bundle();
                    basket.putString("url", sURLMore);
                    basket.putString("mn", sMatchNo);
                    basket.putString("dn", sMatchDateNumber);
                    basket.putString("ln", sLeagueName);
                    basket.putString("dt", sDateOnly);
                    basket.putString("tm", sTimeOnly);
                    basket.putString("nm", sHomeAndAwayTeam);
                    basket.putString("ver", "CRAWL");
                    basket.putString("sl", sBetClosingDate);
                    basket.putLong("sll", lBetClosingDateNumeric);
                    basket.putString("keyid", keyID);
                    Utils.setSettingValue(PreviewActivity.this, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(iMainDataPos));
                    Intent j = new Intent(PreviewActivity.this, MoreBetsActivity.class);
                    j.putExtras(basket);
                    startActivity(j);

                }
            });

            thisTable.addView(vButton);

            int id6 = getResources().getIdentifier("ad_spacer" + sXMLLayoutSuffix, "layout", getPackageName());
            View v999 = getLayoutInflater().inflate(id6, null);
            thisTable.addView(v999);


        } catch (JSONException e) {
            // Failures in the V3 render also retry content type 0.
            TableLayout thisTable = findViewById(R.id.tblPreview);
            thisTable.removeAllViews();
            int id2 = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
            View v = getLayoutInflater().inflate(id2, null);
            TextView txvNoRecords = v.findViewById(R.id.txtNoRecords);
            txvNoRecords.setText(getResources().getString(R.string.preview_blank));
            txvNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPreview(0);
                }
            });

            thisTable.addView(v);
        } catch (Exception ex) {
            TableLayout thisTable = findViewById(R.id.tblPreview);
            thisTable.removeAllViews();
            int id2 = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
            View v = getLayoutInflater().inflate(id2, null);
            TextView txvNoRecords = v.findViewById(R.id.txtNoRecords);
            txvNoRecords.setText(getResources().getString(R.string.preview_blank));
            txvNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPreview(0);
                }
            });

            thisTable.addView(v);

        }

        // As in the other preview loader, the preview tab is highlighted whether or not rendering
        // succeeded.
        AppCompatButton btnPreview = (AppCompatButton) findViewById(R.id.btnPreview);
        AppCompatButton btnH2H = (AppCompatButton) findViewById(R.id.btnH2H);
        setButtonBackgroupDrawable(btnPreview, true);
        setButtonBackgroupDrawable(btnH2H, false);


    }

    /**
     * Draws the H2H tab as a series of sections: past head-to-head matches, the home team's next
     * fixtures and past matches, the same two for the away team, an optional league table, then
     * the MoreBets button and a spacer. Failures show a retry row that reloads content type 1.
     */
    private void loadPreviewData02(String sPreviewData) {
        try {
            JSONArray jsonRoot = new JSONArray(sPreviewData);
            JSONObject jsonReturnItem = jsonRoot.getJSONObject(0);

            ScrollView thisScrollView = findViewById(R.id.scrlView);
            thisScrollView.fullScroll(ScrollView.FOCUS_UP);

            //create a Table Layout to hold all the rows to be added to the Big Table Layout
            TableLayout thisTable = findViewById(R.id.tblPreview);
            thisTable.removeAllViews();


            String jsonData1 = jsonReturnItem.getString("data");
            JSONArray json_01 = new JSONArray(jsonData1);
            // Every list below is read from this object with getString and parsed again as an
            // array.
            JSONObject jsonData1Item = json_01.getJSONObject(0);

            //TEAM H2H SCORE MATRIX
            int id00 = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
            // Each section wraps a header-only row and its item rows in one content_table; the
            // wrapper joins the main table once the section is complete.
            View vH2H = getLayoutInflater().inflate(id00, null);
            TableLayout innerTableLayoutH2H = vH2H.findViewById(R.id.tblPreviewContent);
            int id00H = getResources().getIdentifier("matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName());
            View vH2HA = getLayoutInflater().inflate(id00H, null);
            TextView txvTitleH2HA = vH2HA.findViewById(R.id.txvTitle);
            // Section titles in this tab are fixed English strings, not string resources.
            txvTitleH2HA.setText("H2H: Last 6 Matches");
            innerTableLayoutH2H.addView(vH2HA);

            //add H2H
            boolean bH2HAvailable = false;

            if (jsonData1Item.has("h2h")) {
                bH2HAvailable = true;
            }
            if (bH2HAvailable) {
                JSONArray jPreviewDetail = new JSONArray(jsonData1Item.getString("h2h"));
                int iTempH = jPreviewDetail.length();
                // An "h2h" key with an empty array shows the no-records layout with a caption. A
                // missing key shows the plain "No Data" line below instead.
                if (iTempH <= 0) {
                    int idLine = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
                    View vLine = getLayoutInflater().inflate(idLine, null);
                    TextView txt = vLine.findViewById(R.id.txtNoRecords);
                    txt.setText(getResources().getString(R.string.caption_no_records_only));
                    innerTableLayoutH2H.addView(vLine);
                } else {
                    // Each array entry becomes a matchpreview_content_h2h row with league, date,
                    // home, score and away; the team names are parsed as HTML, the other three
                    // shown as plain text.
                    for (int z = 0; z < iTempH; z++) {
                        int id21 = getResources().getIdentifier("matchpreview_content_h2h" + sXMLLayoutSuffix, "layout", getPackageName());
                        View vH2HMatrix = getLayoutInflater().inflate(id21, null);
                        TextView txvCol01 = vH2HMatrix.findViewById(R.id.txvCol01);
                        TextView txvCol02 = vH2HMatrix.findViewById(R.id.txvCol02);
                        TextView txvCol03 = vH2HMatrix.findViewById(R.id.txvCol03);
                        TextView txvCol04 = vH2HMatrix.findViewById(R.id.txvCol04);
                        TextView txvCol05 = vH2HMatrix.findViewById(R.id.txvCol05);
                        TextView txvCol06 = vH2HMatrix.findViewById(R.id.txvHomeRed);
                        TextView txvCol07 = vH2HMatrix.findViewById(R.id.txvAwayRed);
                        txvCol01.setText(jPreviewDetail.getJSONObject(z).getString("league"));
                        txvCol02.setText(jPreviewDetail.getJSONObject(z).getString("date"));
                        txvCol03.setText(Html.fromHtml(jPreviewDetail.getJSONObject(z).getString("home")));
                        txvCol04.setText(jPreviewDetail.getJSONObject(z).getString("score"));
                        txvCol05.setText(Html.fromHtml(jPreviewDetail.getJSONObject(z).getString("away")));
                        // An empty "homerc" or "awayrc" hides its view instead of showing a blank;
                        // non-empty values are shown as given.
                        if (!jPreviewDetail.getJSONObject(z).getString("homerc").equals("")) {
                            txvCol06.setText(jPreviewDetail.getJSONObject(z).getString("homerc"));
                        } else {
                            txvCol06.setVisibility(View.GONE);
                        }
                        if (!jPreviewDetail.getJSONObject(z).getString("awayrc").equals("")) {
                            txvCol07.setText(jPreviewDetail.getJSONObject(z).getString("awayrc"));
                        } else {
                            txvCol07.setVisibility(View.GONE);
                        }
                        // The final row's closeLine is hidden so the section has no separator
                        // after its last entry.
                        if ((z + 1) >= iTempH) {
                            //last line
                            View vLastline = vH2HMatrix.findViewById(R.id.closeLine);
                            vLastline.setVisibility(View.GONE);
                        }

                        innerTableLayoutH2H.addView(vH2HMatrix);

                    }
                }
            } else {
                int idLine = getResources().getIdentifier("one_text_line", "layout", getPackageName());
                View vLine = getLayoutInflater().inflate(idLine, null);
                TextView txt = vLine.findViewById(R.id.txvText);
                txt.setText("No Data");
                innerTableLayoutH2H.addView(vLine);
            }
            thisTable.addView(vH2H);


            //get home fix init
            int id11 = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
            View v11 = getLayoutInflater().inflate(id11, null);
            TableLayout innerTableLayoutHomeFix = v11.findViewById(R.id.tblPreviewContent);
            int idHomeFix = getResources().getIdentifier("matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName());
            View vHomeFix = getLayoutInflater().inflate(idHomeFix, null);
            TextView txvTitleFix = vHomeFix.findViewById(R.id.txvTitle);
            // Titles use the team names from the intent: a home team "X" gives "X Next Fixture".
            txvTitleFix.setText(sHomeTeam + " Next Fixture");
            innerTableLayoutHomeFix.addView(vHomeFix);

            //get homefix item from team matrix
            boolean bHomeFixAvailable = false;
            if (jsonData1Item.has("homefix")) {
                bHomeFixAvailable = true;
            }
            if (bHomeFixAvailable) {
                JSONArray jHomeFix = new JSONArray(jsonData1Item.getString("homefix"));
                int iTempH = jHomeFix.length();
                int fixPreCount = 0;
                // First pass over "homefix": only entries whose "fut" is "1" become rows here, and
                // fixPreCount counts them so an empty result can show "No Data".
                for (int z = 0; z < iTempH; z++) {
                    //is home fixtures
                    if (jHomeFix.getJSONObject(z).getString("fut").equals("1")) {
                        //future
                        fixPreCount++;
                        int id21 = getResources().getIdentifier("matchpreview_content_h2h" + sXMLLayoutSuffix, "layout", getPackageName());
                        View vH2HMatrix = getLayoutInflater().inflate(id21, null);
                        TextView txvCol01 = vH2HMatrix.findViewById(R.id.txvCol01);
                        TextView txvCol02 = vH2HMatrix.findViewById(R.id.txvCol02);
                        TextView txvCol03 = vH2HMatrix.findViewById(R.id.txvCol03);
                        TextView txvCol04 = vH2HMatrix.findViewById(R.id.txvCol04);
                        TextView txvCol05 = vH2HMatrix.findViewById(R.id.txvCol05);
                        TextView txvCol06 = vH2HMatrix.findViewById(R.id.txvHomeRed);
                        TextView txvCol07 = vH2HMatrix.findViewById(R.id.txvAwayRed);
                        View vLastline = vH2HMatrix.findViewById(R.id.closeLine);
                        txvCol01.setText(jHomeFix.getJSONObject(z).getString("league"));
                        txvCol02.setText(jHomeFix.getJSONObject(z).getString("date"));
                        txvCol03.setText(Html.fromHtml(jHomeFix.getJSONObject(z).getString("home")));
                        txvCol04.setText(jHomeFix.getJSONObject(z).getString("score"));
                        txvCol05.setText(Html.fromHtml(jHomeFix.getJSONObject(z).getString("away")));
                        if (!jHomeFix.getJSONObject(z).getString("homerc").equals("")) {
                            txvCol06.setText(jHomeFix.getJSONObject(z).getString("homerc"));
                        } else {
                            txvCol06.setVisibility(View.GONE);
                        }
                        if (!jHomeFix.getJSONObject(z).getString("awayrc").equals("")) {
                            txvCol07.setText(jHomeFix.getJSONObject(z).getString("awayrc"));
                        } else {
                            txvCol07.setVisibility(View.GONE);
                        }
                        // Every future-fixture row hides its closeLine, not just the last one.
                        vLastline.setVisibility(View.GONE);
                        innerTableLayoutHomeFix.addView(vH2HMatrix);
                    }
                }
                // fixPreCount is zero both for an empty array and for one with no future entries:
                // three entries all with "fut" "0" give "No Data" here and three rows in the
                // last-matches section.
                if (fixPreCount == 0) {
                    int idLine = getResources().getIdentifier("one_text_line", "layout", getPackageName());
                    View vLine = getLayoutInflater().inflate(idLine, null);
                    TextView txt = vLine.findViewById(R.id.txvText);
                    txt.setText("No Data");
                    innerTableLayoutHomeFix.addView(vLine);
                }
            } else {
                int idLine = getResources().getIdentifier("one_text_line", "layout", getPackageName());
                View vLine = getLayoutInflater().inflate(idLine, null);
                TextView txt = vLine.findViewById(R.id.txvText);
                txt.setText("No Data");
                innerTableLayoutHomeFix.addView(vLine);
            }

            thisTable.addView(v11);


            //get home last init
            int id111 = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
            View v111 = getLayoutInflater().inflate(id111, null);
            TableLayout innerTableLayoutHomeFixL = v111.findViewById(R.id.tblPreviewContent);
            int idHomeLast = getResources().getIdentifier("matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName());
            View vHomeLast = getLayoutInflater().inflate(idHomeLast, null);
            TextView txvTitleLast = vHomeLast.findViewById(R.id.txvTitle);
            // The same "homefix" value is parsed a second time for the last-matches section.
            txvTitleLast.setText(sHomeTeam + " Last 6 Matches");
            innerTableLayoutHomeFixL.addView(vHomeLast);


            //get homefix item from team matrix
            bHomeFixAvailable = false;
            if (jsonData1Item.has("homefix")) {
                bHomeFixAvailable = true;
            }
            if (bHomeFixAvailable) {
                JSONArray jHomeFix = new JSONArray(jsonData1Item.getString("homefix"));
                int iTempH = jHomeFix.length();
                int fixPreCount = 0;
                // This second pass over the same "homefix" array picks the past matches (fut ==
                // "0"). The first pass above took the future ones (fut == "1"), so an entry with
                // any other "fut" value appears in neither section.
                for (int z = 0; z < iTempH; z++) {
                    //is home fixtures
                    if (jHomeFix.getJSONObject(z).getString("fut").equals("0")) {
                        //past
                        fixPreCount++;
                        int id21 = getResources().getIdentifier("matchpreview_content_h2h" + sXMLLayoutSuffix, "layout", getPackageName());
                        View vH2HMatrix = getLayoutInflater().inflate(id21, null);
                        TextView txvCol01 = vH2HMatrix.findViewById(R.id.txvCol01);
                        TextView txvCol02 = vH2HMatrix.findViewById(R.id.txvCol02);
                        TextView txvCol03 = vH2HMatrix.findViewById(R.id.txvCol03);
                        TextView txvCol04 = vH2HMatrix.findViewById(R.id.txvCol04);
                        TextView txvCol05 = vH2HMatrix.findViewById(R.id.txvCol05);
                        TextView txvCol06 = vH2HMatrix.findViewById(R.id.txvHomeRed);
                        TextView txvCol07 = vH2HMatrix.findViewById(R.id.txvAwayRed);
                        txvCol01.setText(jHomeFix.getJSONObject(z).getString("league"));
                        txvCol02.setText(jHomeFix.getJSONObject(z).getString("date"));
                        txvCol03.setText(Html.fromHtml(jHomeFix.getJSONObject(z).getString("home")));
                        txvCol04.setText(jHomeFix.getJSONObject(z).getString("score"));
                        txvCol05.setText(Html.fromHtml(jHomeFix.getJSONObject(z).getString("away")));
                        if (!jHomeFix.getJSONObject(z).getString("homerc").equals("")) {
                            txvCol06.setText(jHomeFix.getJSONObject(z).getString("homerc"));
                        } else {
                            txvCol06.setVisibility(View.GONE);
                        }
                        if (!jHomeFix.getJSONObject(z).getString("awayrc").equals("")) {
                            txvCol07.setText(jHomeFix.getJSONObject(z).getString("awayrc"));
                        } else {
                            txvCol07.setVisibility(View.GONE);
                        }
                        // The closeLine test compares against the whole array length, so it hides
                        // the line only on a past row that is also the array's final entry; with
                        // "fut" values "0", "0", "1" both past rows keep their line.
                        if ((z + 1) >= iTempH) {
                            //last line
                            View vLastline = vH2HMatrix.findViewById(R.id.closeLine);
                            vLastline.setVisibility(View.GONE);
                        }
                        innerTableLayoutHomeFixL.addView(vH2HMatrix);
                    }
                }
                // Only past rows are counted, so an array holding only future entries shows "No
                // Data" here.
                if (fixPreCount == 0) {
                    int idLine = getResources().getIdentifier("one_text_line", "layout", getPackageName());
                    View vLine = getLayoutInflater().inflate(idLine, null);
                    TextView txt = vLine.findViewById(R.id.txvText);
                    txt.setText("No Data");
                    innerTableLayoutHomeFixL.addView(vLine);
                }
            } else {
                int idLine = getResources().getIdentifier("one_text_line", "layout", getPackageName());
                View vLine = getLayoutInflater().inflate(idLine, null);
                TextView txt = vLine.findViewById(R.id.txvText);
                txt.setText("No Data");
                innerTableLayoutHomeFixL.addView(vLine);
            }
            thisTable.addView(v111);


            //get away fix init
            int id12 = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
            View v12 = getLayoutInflater().inflate(id12, null);
            TableLayout innerTableLayoutAwayFix = v12.findViewById(R.id.tblPreviewContent);
            int idHomeFixA = getResources().getIdentifier("matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName());
            View vHomeFixA = getLayoutInflater().inflate(idHomeFixA, null);
            TextView txvTitleFixA = vHomeFixA.findViewById(R.id.txvTitle);
            txvTitleFixA.setText(sAwayTeam + " Next Fixture");
            innerTableLayoutAwayFix.addView(vHomeFixA);


            //get awayfix item from team matrix
            boolean bAwayFixAvailable = false;
            if (jsonData1Item.has("awayfix")) {
                bAwayFixAvailable = true;
            }
            if (bAwayFixAvailable) {
                JSONArray jAwayFix = new JSONArray(jsonData1Item.getString("awayfix"));
                int iTempH = jAwayFix.length();
                int fixPreCount = 0;
                // The away sections repeat the home pair over "awayfix": future entries in this
                // section, past ones in the next.
                for (int z = 0; z < iTempH; z++) {
                    //is away fixtures
                    if (jAwayFix.getJSONObject(z).getString("fut").equals("1")) {
                        //future
                        fixPreCount++;
                        int id21 = getResources().getIdentifier("matchpreview_content_h2h" + sXMLLayoutSuffix, "layout", getPackageName());
                        View vH2HMatrix = getLayoutInflater().inflate(id21, null);
                        TextView txvCol01 = vH2HMatrix.findViewById(R.id.txvCol01);
                        TextView txvCol02 = vH2HMatrix.findViewById(R.id.txvCol02);
                        TextView txvCol03 = vH2HMatrix.findViewById(R.id.txvCol03);
                        TextView txvCol04 = vH2HMatrix.findViewById(R.id.txvCol04);
                        TextView txvCol05 = vH2HMatrix.findViewById(R.id.txvCol05);
                        TextView txvCol06 = vH2HMatrix.findViewById(R.id.txvHomeRed);
                        TextView txvCol07 = vH2HMatrix.findViewById(R.id.txvAwayRed);
                        View vLastline = vH2HMatrix.findViewById(R.id.closeLine);
                        txvCol01.setText(jAwayFix.getJSONObject(z).getString("league"));
                        txvCol02.setText(jAwayFix.getJSONObject(z).getString("date"));
                        txvCol03.setText(Html.fromHtml(jAwayFix.getJSONObject(z).getString("home")));
                        txvCol04.setText(jAwayFix.getJSONObject(z).getString("score"));
                        txvCol05.setText(Html.fromHtml(jAwayFix.getJSONObject(z).getString("away")));
                        if (!jAwayFix.getJSONObject(z).getString("homerc").equals("")) {
                            txvCol06.setText(jAwayFix.getJSONObject(z).getString("homerc"));
                        } else {
                            txvCol06.setVisibility(View.GONE);
                        }
                        if (!jAwayFix.getJSONObject(z).getString("awayrc").equals("")) {
                            txvCol07.setText(jAwayFix.getJSONObject(z).getString("awayrc"));
                        } else {
                            txvCol07.setVisibility(View.GONE);
                        }
                        // As with home fixtures, every away future row hides its closeLine.
                        vLastline.setVisibility(View.GONE);
                        innerTableLayoutAwayFix.addView(vH2HMatrix);
                    }
                }
                if (fixPreCount == 0) {
                    int idLine = getResources().getIdentifier("one_text_line", "layout", getPackageName());
                    View vLine = getLayoutInflater().inflate(idLine, null);
                    TextView txt = vLine.findViewById(R.id.txvText);
                    txt.setText("No Data");
                    innerTableLayoutAwayFix.addView(vLine);
                }
            } else {
                int idLine = getResources().getIdentifier("one_text_line", "layout", getPackageName());
                View vLine = getLayoutInflater().inflate(idLine, null);
                TextView txt = vLine.findViewById(R.id.txvText);
                txt.setText("No Data");
                innerTableLayoutAwayFix.addView(vLine);
            }
            thisTable.addView(v12);


            //get away last init
            int id121 = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
            View v121 = getLayoutInflater().inflate(id121, null);
            TableLayout innerTableLayoutAwayLast = v121.findViewById(R.id.tblPreviewContent);
            int idAwayFixL = getResources().getIdentifier("matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName());
            View vAwayFixL = getLayoutInflater().inflate(idAwayFixL, null);
            TextView txvTitleFixL = vAwayFixL.findViewById(R.id.txvTitle);
            txvTitleFixL.setText(sAwayTeam + " Last 6 Matches");
            innerTableLayoutAwayLast.addView(vAwayFixL);


            //get awayLast item from team matrix
            bAwayFixAvailable = false;
            if (jsonData1Item.has("awayfix")) {
                bAwayFixAvailable = true;
            }
            if (bAwayFixAvailable) {
                JSONArray jAwayFix = new JSONArray(jsonData1Item.getString("awayfix"));
                int iTempH = jAwayFix.length();
                int fixPreCount = 0;
                // The second pass over "awayfix" picks entries whose "fut" is "0"; values other
                // than "0" and "1" appear in neither away section.
                for (int z = 0; z < iTempH; z++) {
                    //is away fixtures
                    if (jAwayFix.getJSONObject(z).getString("fut").equals("0")) {
                        //past
                        fixPreCount++;
                        int id21 = getResources().getIdentifier("matchpreview_content_h2h" + sXMLLayoutSuffix, "layout", getPackageName());
                        View vH2HMatrix = getLayoutInflater().inflate(id21, null);
                        TextView txvCol01 = vH2HMatrix.findViewById(R.id.txvCol01);
                        TextView txvCol02 = vH2HMatrix.findViewById(R.id.txvCol02);
                        TextView txvCol03 = vH2HMatrix.findViewById(R.id.txvCol03);
                        TextView txvCol04 = vH2HMatrix.findViewById(R.id.txvCol04);
                        TextView txvCol05 = vH2HMatrix.findViewById(R.id.txvCol05);
                        TextView txvCol06 = vH2HMatrix.findViewById(R.id.txvHomeRed);
                        TextView txvCol07 = vH2HMatrix.findViewById(R.id.txvAwayRed);
                        txvCol01.setText(jAwayFix.getJSONObject(z).getString("league"));
                        txvCol02.setText(jAwayFix.getJSONObject(z).getString("date"));
                        txvCol03.setText(Html.fromHtml(jAwayFix.getJSONObject(z).getString("home")));
                        txvCol04.setText(jAwayFix.getJSONObject(z).getString("score"));
                        txvCol05.setText(Html.fromHtml(jAwayFix.getJSONObject(z).getString("away")));
                        if (!jAwayFix.getJSONObject(z).getString("homerc").equals("")) {
                            txvCol06.setText(jAwayFix.getJSONObject(z).getString("homerc"));
                        } else {
                            txvCol06.setVisibility(View.GONE);
                        }
                        if (!jAwayFix.getJSONObject(z).getString("awayrc").equals("")) {
                            txvCol07.setText(jAwayFix.getJSONObject(z).getString("awayrc"));
                        } else {
                            txvCol07.setVisibility(View.GONE);
                        }
                        // Same array-length test as the home last-matches section.
                        if ((z + 1) >= iTempH) {
                            //last line
                            View vLastline = vH2HMatrix.findViewById(R.id.closeLine);
                            vLastline.setVisibility(View.GONE);
                        }
                        innerTableLayoutAwayLast.addView(vH2HMatrix);
                    }
                }
                if (fixPreCount == 0) {
                    int idLine = getResources().getIdentifier("one_text_line", "layout", getPackageName());
                    View vLine = getLayoutInflater().inflate(idLine, null);
                    TextView txt = vLine.findViewById(R.id.txvText);
                    txt.setText("No Data");
                    innerTableLayoutAwayLast.addView(vLine);
                }
            } else {
                int idLine = getResources().getIdentifier("one_text_line", "layout", getPackageName());
                View vLine = getLayoutInflater().inflate(idLine, null);
                TextView txt = vLine.findViewById(R.id.txvText);
                txt.setText("No Data");
                innerTableLayoutAwayLast.addView(vLine);
            }
            thisTable.addView(v121);

            //Add standing
            if (jsonData1Item.has("table") && !jsonData1Item.getString("table").trim().equals("")) {
                // The table appears only when "table" exists, is not blank after trimming, and
                // parses to a non-empty array; otherwise the section is left out with no
                // placeholder.
                JSONArray jTeamStanding = new JSONArray(jsonData1Item.getString("table"));
                int iTempTS = jTeamStanding.length();

                if (iTempTS > 0) {

                    int id10 = getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName());
                    View v10 = getLayoutInflater().inflate(id10, null);
                    TableLayout innerTablePredictionGuideStanding = v10.findViewById(R.id.tblPreviewContent);
                    int idTeamStanding = getResources().getIdentifier("matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName());
                    View vTeamStanding = getLayoutInflater().inflate(idTeamStanding, null);
                    TextView txvTitleTeamStanding = vTeamStanding.findViewById(R.id.txvTitle);
                    txvTitleTeamStanding.setText(" Tables ");
                    innerTablePredictionGuideStanding.addView(vTeamStanding);

                    for (int z = 0; z < iTempTS; z++) {
                        // Row 0 is a heading row: its form strip is hidden, its team cell has no
                        // rank prefix, and its goal columns get no values or tooltips.
                        int id20 = getResources().getIdentifier("matchpreview_content_h2h_table" + sXMLLayoutSuffix, "layout", getPackageName());
                        View vH2HMatrixStanding = getLayoutInflater().inflate(id20, null);
                        //hide form if title line
                        if (z == 0) {
                            LinearLayout lnlForm = vH2HMatrixStanding.findViewById(R.id.layForm);
                            lnlForm.setVisibility(View.GONE);
                        }
                        TextView txvCol01 = vH2HMatrixStanding.findViewById(R.id.txvTeamName);
                        TextView txvCol02 = vH2HMatrixStanding.findViewById(R.id.txvNoOfPlay);
                        TextView txvCol03 = vH2HMatrixStanding.findViewById(R.id.txvNoOfWin);
                        TextView txvCol04 = vH2HMatrixStanding.findViewById(R.id.txvNoOfDraw);
                        TextView txvCol05 = vH2HMatrixStanding.findViewById(R.id.txvNoOfLose);
                        TextView txvCol06 = vH2HMatrixStanding.findViewById(R.id.txvPoints);

                        //add tool tip
                        if (z > 0) {
                            // From row 1 on, goals for, against and difference come from "gf",
                            // "ga" and "gd", and tapping each shows a fixed tooltip label below
                            // it.
                            final TextView txvGoalFor = vH2HMatrixStanding.findViewById(R.id.txvGoalFor);
                            final TextView txvGoalAgainst = vH2HMatrixStanding.findViewById(R.id.txvGoalAgainst);
                            final TextView txvGoalDiff = vH2HMatrixStanding.findViewById(R.id.txvGoalDiff);
                            txvGoalFor.setText(Html.fromHtml(jTeamStanding.getJSONObject(z).getString("gf")));
                            txvGoalAgainst.setText(Html.fromHtml(jTeamStanding.getJSONObject(z).getString("ga")));
                            txvGoalDiff.setText(Html.fromHtml(jTeamStanding.getJSONObject(z).getString("gd")));
                            //set onclick listener
                            txvGoalFor.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new SimpleTooltip.Builder(PreviewActivity.this)
                                            .anchorView(txvGoalFor)
                                            .text("Goal For")
                                            .gravity(Gravity.BOTTOM)
                                            .animated(true)
                                            .transparentOverlay(false)
                                            .build()
                                            .show();

                                }
                            });
                            txvGoalAgainst.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new SimpleTooltip.Builder(PreviewActivity.this)
                                            .anchorView(txvGoalAgainst)
                                            .text("Goal Against")
                                            .gravity(Gravity.BOTTOM)
                                            .animated(true)
                                            .transparentOverlay(false)
                                            .build()
                                            .show();

                                }
                            });
                            txvGoalDiff.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new SimpleTooltip.Builder(PreviewActivity.this)
                                            .anchorView(txvGoalDiff)
                                            .text("Goal Difference")
                                            .gravity(Gravity.BOTTOM)
                                            .animated(true)
                                            .transparentOverlay(false)
                                            .build()
                                            .show();

                                }
                            });

                        }
                        // Data rows get a rank prefix: rank "3" and team "Y" give "3. Y", while
                        // row 0 shows its "team" text alone.
                        txvCol01.setText(Html.fromHtml((z > 0 ? jTeamStanding.getJSONObject(z).getString("rank") + ". " : "") + jTeamStanding.getJSONObject(z).getString("team")));
                        txvCol02.setText(Html.fromHtml(jTeamStanding.getJSONObject(z).getString("p")));
                        txvCol03.setText(Html.fromHtml(jTeamStanding.getJSONObject(z).getString("w")));
                        txvCol04.setText(Html.fromHtml(jTeamStanding.getJSONObject(z).getString("d")));
                        txvCol05.setText(Html.fromHtml(jTeamStanding.getJSONObject(z).getString("l")));
                        txvCol06.setText(Html.fromHtml(jTeamStanding.getJSONObject(z).getString("pts")));
                        //form
                        if (z > 0) {
                            // A row without "frm" hides its whole form strip.
                            if (jTeamStanding.getJSONObject(z).has("frm")) {
                                JSONArray jForm = new JSONArray(jTeamStanding.getJSONObject(z).getString("frm"));
                                int iTempF = jForm.length();
                                // At most six results are shown: eight entries fill txvForm0 to
                                // txvForm5 and drop the rest, while four fill txvForm0 to txvForm3
                                // and hide txvForm4 and txvForm5.
                                if (iTempF > 6) {
                                    iTempF = 6;
                                }
                                for (int q1 = 0; q1 < iTempF; q1++) {
                                    String obId1 = "txvForm" + q1;
                                    // Form views are found by building the id name "txvForm" plus
                                    // the index and resolving it at runtime, so the table row
                                    // layout must define txvForm0 through txvForm5.
                                    int resID1 = getResources().getIdentifier(obId1, "id", getPackageName());
                                    final TextView txvCol07 = vH2HMatrixStanding.findViewById(resID1);

                                    String sResult = jForm.getJSONObject(q1).getString("result");
                                    // Each result cell shows "result" and, when tapped, a tooltip
                                    // with that entry's "match" text.
                                    final String sTooltipText = jForm.getJSONObject(q1).getString("match");

                                    txvCol07.setText(sResult);
                                    txvCol07.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            new SimpleTooltip.Builder(PreviewActivity.this)
                                                    .anchorView(txvCol07)
                                                    .text(sTooltipText)
                                                    .gravity(Gravity.BOTTOM)
                                                    .animated(true)
                                                    .transparentOverlay(false)
                                                    .build()
                                                    .show();

                                        }
                                    });


                                    // W, L and D get green, red and orange borders; any other
                                    // result keeps the layout's background.
                                    switch (sResult) {
                                        case "W":
                                            txvCol07.setBackground(ContextCompat.getDrawable(this, R.drawable.border_all_green));
                                            break;
                                        case "L":
                                            txvCol07.setBackground(ContextCompat.getDrawable(this, R.drawable.border_all_red));
                                            break;
                                        case "D":
                                            txvCol07.setBackground(ContextCompat.getDrawable(this, R.drawable.border_all_orange));
                                            break;
                                    }
                                }
                                //if form items less than 6, hide all unused form item
                                if (iTempF < 6) {
                                    for (int q2 = iTempF; q2 < 6; q2++) {
                                        String obId2 = "txvForm" + q2;
                                        int resID2 = getResources().getIdentifier(obId2, "id", getPackageName());
                                        final TextView txvCol07x = vH2HMatrixStanding.findViewById(resID2);
                                        txvCol07x.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                LinearLayout lnlForm = vH2HMatrixStanding.findViewById(R.id.layForm);
                                lnlForm.setVisibility(View.GONE);
                            }

                            // A "sel" value of "1" highlights the row in yellow; an absent key or
                            // any other value leaves it plain.
                            if (jTeamStanding.getJSONObject(z).has("sel")) {
                                if (jTeamStanding.getJSONObject(z).getString("sel").equals("1")) {
                                    LinearLayout lnlTableRow = vH2HMatrixStanding.findViewById(R.id.lnlTableRow);
                                    lnlTableRow.setBackgroundColor(getResources().getColor(R.color.material_yellow_200));
                                    //highlight selected team background
                                }
                            }
                        }

                        // As in the other sections, the last table row hides its closeLine.
                        if ((z + 1) >= iTempTS) {
                            //last line
                            View vLastline = vH2HMatrixStanding.findViewById(R.id.closeLine);
                            vLastline.setVisibility(View.GONE);
                        }
                        innerTablePredictionGuideStanding.addView(vH2HMatrixStanding);


                    }
                    // The table wrapper is added only inside the non-empty branch.
                    thisTable.addView(v10);
                }

            }


            //Add buttons
            int id5 = getResources().getIdentifier("button_layout" + sXMLLayoutSuffix, "layout", getPackageName());
            // Same button and bundle as the preview tab, added whether or not the table was shown.
            View vButton = getLayoutInflater().inflate(id5, null);
            AppCompatButton btnViewAvailOdds = vButton.findViewById(R.id.btnViewAvailOdds);
            btnViewAvailOdds.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle basket = new Bundle();
                    basket.putString("url", sURLMore);
                    basket.putString("mn", sMatchNo);
                    basket.putString("dn", sMatchDateNumber);
                    basket.putString("ln", sLeagueName);
                    basket.putString("dt", sDateOnly);
                    basket.putString("tm", sTimeOnly);
                    basket.putString("nm", sHomeAndAwayTeam);
                    basket.putString("ver", "CRAWL");
                    basket.putString("sl", sBetClosingDate);
                    basket.putLong("sll", lBetClosingDateNumeric);
                    basket.putString("keyid", keyID);
                    Utils.setSettingValue(PreviewActivity.this, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(iMainDataPos));
                    Intent j = new Intent(PreviewActivity.this, MoreBetsActivity.class);
                    j.putExtras(basket);
                    startActivity(j);

                }
            });

            thisTable.addView(vButton);

            int id6 = getResources().getIdentifier("ad_spacer" + sXMLLayoutSuffix, "layout", getPackageName());
            View v999 = getLayoutInflater().inflate(id6, null);
            thisTable.addView(v999);


        } catch (JSONException e) {
            // Failures in the H2H render show the same blank-preview row, but tapping it reloads
            // content type 1.
            TableLayout thisTable = findViewById(R.id.tblPreview);
            thisTable.removeAllViews();
            int id2 = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
            View v = getLayoutInflater().inflate(id2, null);
            TextView txvNoRecords = v.findViewById(R.id.txtNoRecords);
            txvNoRecords.setText(getResources().getString(R.string.preview_blank));
            txvNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPreview(1);
                }
            });
            thisTable.addView(v);
        } catch (Exception ex) {
            TableLayout thisTable = findViewById(R.id.tblPreview);
            thisTable.removeAllViews();
            int id2 = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
            View v = getLayoutInflater().inflate(id2, null);
            TextView txvNoRecords = v.findViewById(R.id.txtNoRecords);
            txvNoRecords.setText(getResources().getString(R.string.preview_blank));
            txvNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPreview(1);
                }
            });
            thisTable.addView(v);

        }

        // The H2H tab is highlighted and the preview tab dimmed, even after a failure.
        AppCompatButton btnPreview = (AppCompatButton) findViewById(R.id.btnPreview);
        AppCompatButton btnH2H = (AppCompatButton) findViewById(R.id.btnH2H);
        setButtonBackgroupDrawable(btnPreview, false);
        setButtonBackgroupDrawable(btnH2H, true);

    }


    /**
     * Loads a team logo: 1 targets homeLogo and any other value awayLogo. A blank or
     * whitespace-only URL is skipped, so the image view keeps what it showed before; otherwise
     * Picasso fetches the image into the view.
     */
    private void loadLogo(int iTeamHomeAway, String text) {
        if (!text.trim().equals("")) {
            String sBaseURLImage = text;
            if (iTeamHomeAway == 1) {
                ImageView profile = findViewById(R.id.homeLogo);
                Picasso.get().load(sBaseURLImage).into(profile);
            } else {
                ImageView profile = findViewById(R.id.awayLogo);
                Picasso.get().load(sBaseURLImage).into(profile);
            }
        }

    }


    /**
     * Swaps between the active and inactive tab drawables; each loader calls it once with true and
     * once with false, so exactly one tab is active after each render.
     */
    private void setButtonBackgroupDrawable(AppCompatButton btn, Boolean bActive) {
        if (bActive) {
            btn.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_button_purple));
        } else {
            btn.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_button_purple_inactive));
        }
    }


}
