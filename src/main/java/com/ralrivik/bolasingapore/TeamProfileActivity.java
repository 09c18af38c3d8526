/*
 * Shows one team's profile in two tabs. The table tab shows the team's standing, its coaches and
 * its players grouped by position. The matches tab lists fixtures grouped by date. onCreate reads
 * league and team keys from the intent, fills the header, requests ads and loads the table tab.
 * Each tab button calls a loader (loadTeamDetail or loadMatch) that checks the network, builds a
 * JSON query from the shared league and team fields, and hands the server response through a
 * callback to a renderer (renderTeamDetail or loadLeagueMatch). Both renderers rebuild the shared
 * tblPreview container and set the tab backgrounds. On a parse failure they replace the content
 * with a tappable retry message. Rows open player or match detail screens. The matches tab also
 * shows a guide on the first tappable score until a setting records that the guide was shown.
 */
package com.ralrivik.bolasingapore;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.ralrivik.bolasingapore.Ad.AdController;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

public class TeamProfileActivity extends AppCompatActivity {

    private AlertDialog dialogSelect;
    /**
     * Holds the request of the latest load; each loader builds a new one with its own completion
     * callback before executing it, so one instance serves one request.
     */
    private urlRequest oRequest;
    /**
     * Layout-name suffix taken from the font-size setting in onCreate. Every suffixed inflate in
     * this class builds a name such as "player_list" plus this suffix and looks it up with
     * getIdentifier, so it must be set before any inflation.
     */
    private String sXMLLayoutSuffix;
    private String sLeagueTitle, sLeagueFlag, sLeagueName;
    /**
     * leagueCode and leagueYear are sent only in the table-tab query; the matches query carries
     * teamCode alone.
     */
    private String leagueCode, leagueYear;
    /**
     * teamCode is the key of both queries, decides which side of a match counts as this team when
     * colouring scores, and is passed on to the player screen; logoURL feeds the header image and
     * the player screen.
     */
    private String teamCode, teamName, logoURL;
    private FrameLayout adContainerView;

    /**
     * Starts every intent-backed field as an empty string. When the intent has no "lt", the header
     * title is empty, no logo is requested and both queries carry empty codes.
     */
    public TeamProfileActivity() {
        sLeagueTitle = "";
        sLeagueFlag = "";
        sLeagueName = "";
        leagueCode = "";
        leagueYear = "";
        teamCode = "";
        teamName = "";
        logoURL = "";
    }

    //=======================
    // ACTIVITY ENTRY POINT
    //=======================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView: the suffix picks the font-size variant of the screen
        // layout by name, "activity_team_profile" plus the suffix.
        sXMLLayoutSuffix = Utils.getXMLSettingFontSize(this);
        setContentView(getResources().getIdentifier("activity_team_profile" + sXMLLayoutSuffix, "layout", getPackageName()));

        // setStatusBarColor exists only from API 21, hence the version guard; older devices keep
        // the theme's status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(),R.color.theme_7_primary_dark));
        }

        adContainerView = findViewById(R.id.ad_view_container);
        // The interstitial is requested only when Utils.adInterstitialCheck allows it, while the
        // banner below is requested on every creation; both listeners ignore the result string.
        if(Utils.adInterstitialCheck(this, false)) {
            AdController adInterstitial = new AdController(TeamProfileActivity.this, adContainerView, new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String result) {}
            });
            adInterstitial.execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
        }
        AdController adBanner = new AdController(this, adContainerView, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String result) {}
        });
        adBanner.execute("banner", getResources().getString(R.string.applovin_banner_id));

        //region ===== Back Arrow =====
        ImageView imvBack = (ImageView)findViewById(R.id.backArrow);
        // The on-screen back arrow only finishes the activity, like the hardware Back key below.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //endregion

        //region ===== Settings/Load Menu =====
        AppCompatButton btnTable = (AppCompatButton) findViewById(R.id.btnTable);
        AppCompatButton btnMatches = (AppCompatButton) findViewById(R.id.btnMatches);
        // Tag "1" marks the active tab. The Table tab starts active to match the loadTeamDetail
        // call at the end of onCreate, and each renderer resets the tags together with the button
        // backgrounds after a response.
        btnTable.setTag("1");
        btnMatches.setTag("0");
        // Both tab handlers start a new network load on every tap, even when their tab is already
        // showing.
        btnTable.setOnClickListener(new View.OnClickListener() { //onClickListener for menu item#1
            @Override
            public void onClick(View v) {
                loadTeamDetail();
            }
        });
        btnMatches.setOnClickListener(new View.OnClickListener() { //onClickListener for menu item#2
            @Override
            public void onClick(View v) {
                loadMatch();
            }
        });
        //endregion

        //region === Get parameters from intent ===
        if(getIntent().hasExtra("lt")) {
            // Entered only when the intent carries "lt". All eight values are then read from the
            // extras; otherwise the constructor's empty strings stay in place.
            Bundle bdIntent = getIntent().getExtras();
            sLeagueTitle = bdIntent.getString("lt");
            sLeagueFlag = bdIntent.getString("lf");
            sLeagueName = bdIntent.getString("ln");
            leagueCode = bdIntent.getString("lc");
            leagueYear = bdIntent.getString("ly");
            teamCode = bdIntent.getString("tc");
            teamName = bdIntent.getString("tn");
            logoURL = bdIntent.getString("pp");
        }
        //endregion

        //region ===== Set Sub-Header Title =====
        setHeader();
        //endregion

        //region ===== Load content =====
        loadTeamDetail();
        //endregion
    }

    //=====================
    // Set Sub-Header view
    //=====================
    private void setHeader() {
        //=======
        // TITLE
        //=======
        AppCompatTextView txvTitle = (AppCompatTextView) findViewById(R.id.txtTitle);
        txvTitle.setText(teamName);

        //============
        // LOGO Image
        //============
        if(!logoURL.equals("")) {
            // The logo is requested only for a non-empty URL. Picasso loads it asynchronously and
            // fills imvLogo when done; with an empty URL the layout's own image stays.
            AppCompatImageView imvLogo = (AppCompatImageView) findViewById(R.id.imvLogo);
            Picasso.get()
                    .load(logoURL)
                    .into(imvLogo);
        }
    }

    //================
    // Super override
    //================
    @Override
    public void onResume() {
        super.onResume();

    }

    //================
    // Super override
    //================
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //===================================================
    // Super override to finish activity when back press
    //===================================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen; other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // If Android Back key is pressed
            finish();                            // Go back : finish current activity
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event); // other keys go on to the default handling
    }

    /**
     * Back events that reach onBackPressed rather than onKeyDown end the same way: the screen
     * finishes and no other state is touched.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    //===========
    // LOAD data
    //===========
    private void loadTeamDetail() {

        //region === No Network Connectivity ===
        if (!Utils.isNetworkConnected(this, true)) {
            // Without a network the method stops here: the progress bar is hidden, no request is
            // created and the content already on screen stays unchanged.
            Utils.showHideProgressBarAction(this, false);
            invalidateOptionsMenu();
            return;
        }
        //endregion

        invalidateOptionsMenu();

        // Three messages go to the request: a downloading text, an empty second entry and a
        // failure text. The response is delivered to renderTeamDetail through the listener.
        String[] sParms = {getResources().getString(R.string.message_downloading_data), "", getResources().getString(R.string.message_download_data_failed)};
        oRequest = null;
        oRequest = new urlRequest(TeamProfileActivity.this, sParms, 0, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String results) {
                renderTeamDetail(results);
            }
        });

        // arrRequest[0] is the server base and arrRequest[1] picks the payload form. "1" sends
        // only lc, ly and tc; any other value also sends an empty req and the app version as ver.
        String[] arrRequest = Utils.getAPIServerRequest(this);
        if(arrRequest[1].equals("1")) {
            JSONObject jsonMain = new JSONObject();
            JSONObject jsonData = new JSONObject();

            //region === Build Json Parm ===
            try {
                jsonData.put("lc", leagueCode);
                jsonData.put("ly", leagueYear);
                jsonData.put("tc", teamCode);
                // With lc "A", ly "B" and tc "C", jsonMain becomes
                // {"data":{"lc":"A","ly":"B","tc":"C"}}. That text follows "json=" after the base
                // URL and the team-detail path.
                jsonMain.put("data", jsonData);
            } catch (Exception e1) {
            }
            //endregion

            oRequest.execute(arrRequest[0] + Utils.NEW_URL_TEAM_DETAIL + "json=" + jsonMain.toString());
        }
        else {
            JSONObject jsonMain = new JSONObject();
            JSONObject jsonData = new JSONObject();

            //region === Build Json Parm ===
            try {
                // Same three keys as the compact form, preceded by an empty req and the app
                // version.
                jsonData.put("req", "");
                jsonData.put("ver", Utils.getAppVersion(this));
                jsonData.put("lc", leagueCode);
                jsonData.put("ly", leagueYear);
                jsonData.put("tc", teamCode);
                jsonMain.put("data", jsonData);
            } catch (Exception e1) {
            }
            //endregion

            oRequest.execute(arrRequest[0] + Utils.NEW_URL_TEAM_DETAIL + "json=" + jsonMain.toString());
        }
    }

    //=======================================
    // Various Views to Respective Layouts
    //=======================================
    private void renderTeamDetail(String results) {
        //region ===== Settings/Load Menu =====
        AppCompatButton btnTable = (AppCompatButton) findViewById(R.id.btnTable);
        // Marks Table as the active tab before parsing, so the tab shows Table even when parsing
        // fails later and the retry message is drawn.
        AppCompatButton btnMatches = (AppCompatButton) findViewById(R.id.btnMatches);
        btnTable.setTag("1");
        btnMatches.setTag("0");
        setButtonBackgroupDrawable(btnTable, true);
        setButtonBackgroupDrawable(btnMatches, false);
        //endregion

        try {
            //region === JSON array ===
            JSONArray jsonObj = new JSONArray(results);
            // The response must be a JSON array whose first element holds rst, t, c and data. An
            // empty array or non-array text throws JSONException and ends in the retry message at
            // the bottom.
            JSONObject obj = jsonObj.getJSONObject(0);
            //endregion

            //region === Reposition to Top ===
            ScrollView scrlView = (ScrollView) findViewById(R.id.scrlView);
            // Returns the scroll view to the top, so the rebuilt tab starts at its first row
            // rather than at the previous scroll offset.
            scrlView.fullScroll(View.FOCUS_UP);
            //endregion

            View vSub = null;
            TableLayout tblPreview = (TableLayout) findViewById(R.id.tblPreview);
            // Both containers are cleared before rebuilding, so a repeated load replaces rows
            // instead of appending to them.
            tblPreview.removeAllViews();
            LinearLayoutCompat lnlCoachList = (LinearLayoutCompat) findViewById(R.id.lnlCoachList);
            lnlCoachList.removeAllViews();

            // Only rst equal to "1" renders content; any other value shows the plain no-records
            // layout. The fields t, c and data are read with getString and parsed again, so each
            // may arrive as a nested array or as a string holding one.
            if (obj.getString("rst").equals("1")) {
                //region === League Table ===
                JSONArray jsonTables = new JSONArray(obj.getString("t"));
                // Only the first standings entry is shown. When t is empty, the five labels keep
                // whatever text the layout or an earlier load gave them.
                if(jsonTables.length() > 0) {
                    AppCompatTextView txvRank = (AppCompatTextView) findViewById(R.id.txvRank);
                    AppCompatTextView txvWin = (AppCompatTextView) findViewById(R.id.txvWin);
                    AppCompatTextView txvDraw = (AppCompatTextView) findViewById(R.id.txvDraw);
                    AppCompatTextView txvLoss = (AppCompatTextView) findViewById(R.id.txvLoss);
                    AppCompatTextView txvPoints = (AppCompatTextView) findViewById(R.id.txvPoints);

                    //region === Team standing ===
                    txvRank.setText(jsonTables.getJSONObject(0).getString("rnk"));
                    txvWin.setText(jsonTables.getJSONObject(0).getString("win"));
                    txvDraw.setText(jsonTables.getJSONObject(0).getString("draw"));
                    txvLoss.setText(jsonTables.getJSONObject(0).getString("loss"));
                    txvPoints.setText(jsonTables.getJSONObject(0).getString("pts"));
                    //endregion
                }
                //endregion

                //region === Coaches ===
                JSONArray jsonCoach = new JSONArray(obj.getString("c"));
                // One coach row per entry, inflated in the font-size variant and appended in
                // response order. Each row also gets a flag image from the image server, keyed by
                // ccoo.
                for(int i1 = 0 ; i1 < jsonCoach.length() ; i1++) {
                    JSONObject objCoach = jsonCoach.getJSONObject(i1);

                    //region === Load XML resources and get reference of textview and image view ===
                    vSub = getLayoutInflater().inflate(getResources().getIdentifier("coach_list_simple" + sXMLLayoutSuffix, "layout", getPackageName()), null);
                    AppCompatTextView txvCoachName = (AppCompatTextView) vSub.findViewById(R.id.txvCoachName);
                    AppCompatImageView imvFlag = (AppCompatImageView) vSub.findViewById(R.id.imvFlag);
                    //endregion

                    //region === Set Texts ===
                    String sTemp = objCoach.getString("cn");
                    // Age is appended in bold only when positive, so 0 hides it. For example, cn
                    // "X" with age 52 gives "X, <b>52</b>", which Html.fromHtml renders with the
                    // number in bold.
                    if(objCoach.getInt("age") > 0) {
                        sTemp += ", <b>" + objCoach.getString("age") + "</b>";
                    }
                    txvCoachName.setText(Html.fromHtml(sTemp));
                    //endregion

                    Picasso.get()
                            .load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + objCoach.getString("ccoo"))
                            .into(imvFlag);

                    //region === Add to LinearLayout ===
                    lnlCoachList.addView(vSub);
                    //endregion
                }
                //endregion

                JSONArray jsonData = new JSONArray(obj.getString("data"));

                vSub = getLayoutInflater().inflate(getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName()), null);
                TableLayout tblPreviewContent = (TableLayout) vSub.findViewById(R.id.tblPreviewContent);

                //region === Load Table Header ===
                vSub = getLayoutInflater().inflate(getResources().getIdentifier("league_table_header" + sXMLLayoutSuffix, "layout", getPackageName()), null);
                tblPreviewContent.addView(vSub);
                //endregion

                String compareName = "";
                // Players arrive as one flat list, and each row goes into the table of the
                // position group current at that point.
                for (int i2 = 0; i2 < jsonData.length(); i2++) {
                    JSONObject objSub = jsonData.getJSONObject(i2);

                    // Rows are grouped by consecutive equal trimmed "position". Each change starts
                    // a new table with its own header, appended to tblPreview. If rows are not
                    // sorted by position, the same position appears as several groups. The first
                    // row always starts a table, even with a blank position.
                    if (i2 == 0 || !compareName.equals(objSub.getString("position").trim())) {
                        // The position is trimmed, so "Defender " and "Defender" fall into the
                        // same group and share one header.
                        compareName = objSub.getString("position").trim();

                        //region === Load XML/Table resources and get reference of linearlayout ===
                        View vTable = getLayoutInflater().inflate(getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName()), null);
                        // tblPreviewContent now points at the new group table, so every following
                        // row goes there until the position changes.
                        tblPreviewContent = (TableLayout) vTable.findViewById(R.id.tblPreviewContent);
                        //endregion

                        //Load Table Header
                        vSub = getLayoutInflater().inflate(getResources().getIdentifier("league_match_header" + sXMLLayoutSuffix, "layout", getPackageName()), null);
                        tblPreviewContent.addView(vSub);
                        AppCompatTextView txvMatchDate = (AppCompatTextView) vSub.findViewById(R.id.txvMatchDate);
                        txvMatchDate.setText(compareName);

                        // The group table is attached to tblPreview before its rows are added.
                        // Rows added later through tblPreviewContent still show because they go
                        // into this same table object.
                        tblPreview.addView(vTable);
                    }

                    //region === Compile data and correct linear layout ===
                    //region === Load XML resources and get reference of linearlayout ===
                    vSub = getLayoutInflater().inflate(getResources().getIdentifier("player_list" + sXMLLayoutSuffix, "layout", getPackageName()), null);
                    AppCompatTextView txvPlayerName = (AppCompatTextView) vSub.findViewById(R.id.txvPlayerName);
                    AppCompatTextView txvAge = (AppCompatTextView) vSub.findViewById(R.id.txvAge);
                    AppCompatImageView imvFlag = (AppCompatImageView) vSub.findViewById(R.id.imvFlag);
                    AppCompatImageView imvPlayerPP = (AppCompatImageView) vSub.findViewById(R.id.imvPlayerPP);
                    //endregion

                    //region === Set Texts ===
                    String sTemp = "";
                    // Utils.parseAge formats the raw age. A non-empty result is joined with ", ",
                    // so the label reads "name, age"; an empty result leaves the name alone.
                    sTemp = Utils.parseAge(objSub.getString("age"), "");
                    if(!sTemp.equals("")) {
                        sTemp = ", " + sTemp;
                    }
                    txvPlayerName.setText(objSub.getString("pn") + sTemp);
                    sTemp = "<b>" + objSub.getString("mp") + "</b> mins";
                    // For example, mp "90" and gl "2" render as a bold 90 followed by "mins", a
                    // slash padded with non-breaking spaces, then a bold 2 followed by "goals".
                    txvAge.setText(Html.fromHtml(sTemp + "&nbsp;/&nbsp;<b>" + objSub.getString("gl") + "</b> goals"));
                    //endregion

                    //region === Add Listener to allow drilldown ===
                    String playerCode = objSub.getString("pc");
                    String playerName = objSub.getString("pn");
                    txvPlayerName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tc", teamCode);
                            bundle.putString("pp", logoURL);
                            bundle.putString("pn", playerName);
                            bundle.putString("pc", playerCode);
                            // The player screen receives tc, pp, pn and pc. Here pp is the team
                            // logo URL, not the player's photo.
                            Intent intent = new Intent(TeamProfileActivity.this, PlayerProfileActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    //endregion

                    Picasso.get()
                            .load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + objSub.getString("pcoo"))
                            .into(imvFlag);

                    // The photo is requested only for a non-empty ppp and is passed through
                    // CircleTransform; otherwise the layout's image stays. The flag above is
                    // requested for every row, keyed by pcoo.
                    if(!objSub.getString("ppp").equals("")) {
                        Picasso.get()
                                .load(objSub.getString("ppp"))
                                .transform(new CircleTransform())
                                .into(imvPlayerPP);
                    }

                    //region === Add to table ===
                    tblPreviewContent.addView(vSub);
                    //endregion
                    //endregion
                }

                //region === Fill the rest of part to create white space at screen ===
                vSub = getLayoutInflater().inflate(getResources().getIdentifier("padding_bottom", "layout", getPackageName()), null);
                // A spacer goes after all group tables, so it always ends the tab's content.
                tblPreview.addView(vSub);
                //endregion
            }
            else {
                //region === No Records ===
                vSub = getLayoutInflater().inflate(getResources().getIdentifier("no_records", "layout", getPackageName()), null);
                // This path uses the plain no_records layout, without the font-size suffix and
                // with no tap action, unlike the parse-failure path below.
                tblPreview.addView(vSub);
                //endregion
            }
        } catch (JSONException e) {
            //region === JSON Parsing Error - No Records ===
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            // Any JSONException (a missing key, a value that can't be converted, malformed text)
            // discards everything drawn so far, including partly filled tables, and shows the
            // table-blank message. Tapping that message calls loadTeamDetail again.
            tblContent.removeAllViews();

            View vNoRecords = getLayoutInflater().inflate(getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName()), null);

            TextView txtMessage = (TextView) vNoRecords.findViewById(R.id.txtNoRecords);
            txtMessage.setText(getResources().getString(R.string.league_table_blank));
            txtMessage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadTeamDetail();
                }
            });

            tblContent.addView(vNoRecords);
            //endregion
        } catch (Exception e) {
            //region === Parsing Error - No Records ===
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            // Other exceptions thrown while rendering get the same cleared container, message and
            // retry handler as the JSON case.
            tblContent.removeAllViews();

            View vNoRecords = getLayoutInflater().inflate(getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName()), null);

            TextView txtMessage = (TextView) vNoRecords.findViewById(R.id.txtNoRecords);
            txtMessage.setText(getResources().getString(R.string.league_table_blank));
            txtMessage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadTeamDetail();
                }
            });

            tblContent.addView(vNoRecords);
            //endregion
        }
    }

    //===========
    // LOAD data
    //===========
    private void loadMatch() {

        //region === No Network Connectivity ===
        if (!Utils.isNetworkConnected(this, true)) {
            // Same offline handling as loadTeamDetail: the progress bar is hidden, nothing is
            // requested and the current content stays.
            Utils.showHideProgressBarAction(this, false);
            invalidateOptionsMenu();
            return;
        }
        //endregion

        invalidateOptionsMenu();

        String[] sParms = {getResources().getString(R.string.message_downloading_data), "", getResources().getString(R.string.message_download_data_failed)};
        oRequest = null;
        // The response goes to loadLeagueMatch instead of renderTeamDetail; everything else about
        // the request matches the table tab.
        oRequest = new urlRequest(TeamProfileActivity.this, sParms, 0, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String results) {
                loadLeagueMatch(results);
            }
        });

        String[] arrRequest = Utils.getAPIServerRequest(this);
        // The payload forms mirror loadTeamDetail but carry only tc: {"data":{"tc":"C"}} for the
        // "1" form, and req, ver and tc otherwise.
        if(arrRequest[1].equals("1")) {
            JSONObject jsonMain = new JSONObject();
            JSONObject jsonData = new JSONObject();

            //region === Build Json Parm ===
            try {
                jsonData.put("tc", teamCode);
                jsonMain.put("data", jsonData);
            } catch (Exception e1) {}
            //endregion

            oRequest.execute(arrRequest[0] + Utils.NEW_URL_LEAGUE_MATCH_TEAM + "json=" + jsonMain.toString());
        }
        else {
            JSONObject jsonMain = new JSONObject();
            JSONObject jsonData = new JSONObject();

            //region === Build Json Parm ===
            try {
                jsonData.put("req", "");
                jsonData.put("ver", Utils.getAppVersion(this));
                jsonData.put("tc", teamCode);
                jsonMain.put("data", jsonData);
            } catch (Exception e1) {}
            //endregion

            oRequest.execute(arrRequest[0] + Utils.NEW_URL_LEAGUE_MATCH_TEAM + "json=" + jsonMain.toString());
        }
    }

    /**
     * Renders the matches tab. It builds one table with a date header before each change of
     * smatchdate and a detail row per match with a result-coloured score box. It may add one
     * inline banner and, the first time, a guide that points at the first tappable score.
     */
    private void loadLeagueMatch(String results) {
        //region ===== Settings/Load Menu =====
        AppCompatButton btnTable = (AppCompatButton) findViewById(R.id.btnTable);
        AppCompatButton btnMatches = (AppCompatButton) findViewById(R.id.btnMatches);
        // Marks Matches as active before parsing, so the tab stays highlighted even if the retry
        // message replaces the list.
        btnTable.setTag("0");
        btnMatches.setTag("1");
        setButtonBackgroupDrawable(btnTable, false);
        setButtonBackgroupDrawable(btnMatches, true);
        //endregion

        try {
            //region === JSON array ===
            JSONArray jsonObj = new JSONArray(results);
            JSONObject obj = jsonObj.getJSONObject(0);
            //endregion

            //region === Reposition to Top ===
            ScrollView scrlView = (ScrollView) findViewById(R.id.scrlView);
            scrlView.fullScroll(View.FOCUS_UP);
            //endregion

            View vSub = null;
            TableLayout tblPreview = (TableLayout) findViewById(R.id.tblPreview);
            // Only tblPreview is cleared here; the coach list that renderTeamDetail fills is not
            // touched by this method.
            tblPreview.removeAllViews();

            if (obj.getString("rst").equals("1")) {
                JSONArray jsonData = new JSONArray(obj.getString("data"));

                // Unlike the table tab, every date group goes into this one table, which is
                // attached to tblPreview only after the loop ends.
                View vTable = getLayoutInflater().inflate(getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName()), null);
                TableLayout tblPreviewContent = (TableLayout) vTable.findViewById(R.id.tblPreviewContent);

                String compareDate = "";
                // Random threshold for the inline banner. The ad goes in at the first date change
                // whose row index is greater than the threshold. For example, with 7 and dates
                // starting at rows 0, 4 and 9, the ad lands just before the header of row 9. If no
                // date change comes after the threshold, no ad is shown.
                int iAdRandomPos = Utils.getRandomNumber(5, 15);
                boolean bAdDisplayed = false;
                boolean bTargetFound = false;
                View vTarget = null;
                LinearLayoutCompat lnlTarget = null;

                for (int i2 = 0; i2 < jsonData.length(); i2++) {
                    JSONObject objSub = jsonData.getJSONObject(i2);

                    // compareDate starts empty, so the first row gets a header unless its own
                    // smatchdate is empty. Rows are grouped by consecutive equal dates, so a date
                    // that recurs after another date gets a second header.
                    if (!compareDate.equals(objSub.getString("smatchdate"))) {
                        //region === Display Ads once, before a date header past a random position ===
                        if(i2 > iAdRandomPos && !bAdDisplayed) {
                            vSub = getLayoutInflater().inflate(getResources().getIdentifier("ad_applovin_banner_list", "layout", getPackageName()), null);
                            tblPreviewContent.addView(vSub);

                            // This local container hides the activity's top-banner field; the
                            // inline banner is bound to the container inside the inflated ad row.
                            FrameLayout adContainerView = vSub.findViewById(R.id.ad_view_container);
                            AdController adBanner = new AdController(TeamProfileActivity.this, adContainerView, new AsyncTaskCompleteListener() {
                                @Override
                                public void onTaskComplete(String result) {}
                            });
                            adBanner.execute("banner", getResources().getString(R.string.applovin_banner_other_id), getResources().getString(R.string.admob_native_banner_morebet_02));
                            // Set once the banner is added, so at most one inline banner appears
                            // per render.
                            bAdDisplayed = true;
                        }
                        //endregion

                        compareDate = objSub.getString("smatchdate");

                        //Load Table Header
                        vSub = getLayoutInflater().inflate(getResources().getIdentifier("league_match_header" + sXMLLayoutSuffix, "layout", getPackageName()), null);
                        AppCompatTextView txvMatchDate = (AppCompatTextView) vSub.findViewById(R.id.txvMatchDate);
                        txvMatchDate.setText(compareDate);
                        tblPreviewContent.addView(vSub);
                    }

                    //region === Load XML resources and get reference of linearlayout ===
                    vSub = getLayoutInflater().inflate(getResources().getIdentifier("league_match_detail" + sXMLLayoutSuffix, "layout", getPackageName()), null);
                    AppCompatTextView txvLeagueName = (AppCompatTextView) vSub.findViewById(R.id.txvLeagueName);
                    AppCompatTextView txvHomeTeamName = (AppCompatTextView) vSub.findViewById(R.id.txvHomeTeamName);
                    AppCompatTextView txvScore = (AppCompatTextView) vSub.findViewById(R.id.txvScore);
                    AppCompatTextView txvAwayTeamName = (AppCompatTextView) vSub.findViewById(R.id.txvAwayTeamName);
                    AppCompatTextView txvMatchStatus = (AppCompatTextView) vSub.findViewById(R.id.txvMatchStatus);
                    AppCompatImageView imvHomeLogo = (AppCompatImageView) vSub.findViewById(R.id.imvHomeLogo);
                    AppCompatImageView imvAwayLogo = (AppCompatImageView) vSub.findViewById(R.id.imvAwayLogo);
                    LinearLayoutCompat lnlScoreTeam = (LinearLayoutCompat) vSub.findViewById(R.id.scoreWrapper);
                    //endregion

                    //region === Layout Section ===
                    txvLeagueName.setVisibility(View.VISIBLE);
                    // Each row shows its own competition title, ttl, converted to upper case.
                    txvLeagueName.setText(objSub.getString("ttl").toUpperCase());
                    //endregion

                    //region === Match Score ===
                    String sScoreTag1 = "", sScoreTag2 = "", sScoreTag3 = "", sScoreTag4 = "";
                    // Result styling applies only when mstat is 1 and both scores are non-blank
                    // after trimming. Otherwise the row shows the kickoff time and the score box
                    // keeps its layout background.
                    if(objSub.getInt("mstat") == 1 && !objSub.getString("homescore").trim().equals("") && !objSub.getString("awayscore").trim().equals("")) {
                        txvMatchStatus.setText(getResources().getString(R.string.title_league_match_fulltime));

                        // getInt parses the score strings; a score that isn't numeric throws
                        // JSONException and the whole list is replaced by the retry message. The
                        // winner's name is made bold through the score tags.
                        if(objSub.getInt("homescore") > objSub.getInt("awayscore")) {
                            //region === Win for HOME team ===
                            sScoreTag1 = "<b>";
                            sScoreTag2 = "</b>";

                            // The box is green when the winning home side is this team and red
                            // otherwise. cu equal to 1 picks the clickable drawable, any other
                            // value the plain label. For example, homescore 2, awayscore 1, hometc
                            // equal to teamCode and cu 1 give background_green_click.
                            if(objSub.getString("hometc").equals(teamCode)) {
                                if(objSub.getInt("cu") == 1) {
                                    setScoreBackground(lnlScoreTeam, R.drawable.background_green_click);
                                }
                                else {
                                    setScoreBackground(lnlScoreTeam, R.drawable.label_green);
                                }
                            }
                            else {
                                if(objSub.getInt("cu") == 1) {
                                    setScoreBackground(lnlScoreTeam, R.drawable.background_red_click);
                                }
                                else {
                                    setScoreBackground(lnlScoreTeam, R.drawable.label_red);
                                }
                            }
                            //endregion
                        }
                        else if(objSub.getInt("awayscore") > objSub.getInt("homescore")) {
                            //region === Win for AWAY team ===
                            sScoreTag3 = "<b>";
                            sScoreTag4 = "</b>";

                            // Mirror of the home case, comparing awaytc with teamCode to choose
                            // green or red.
                            if(objSub.getString("awaytc").equals(teamCode)) {
                                if(objSub.getInt("cu") == 1) {
                                    setScoreBackground(lnlScoreTeam, R.drawable.background_green_click);
                                }
                                else {
                                    setScoreBackground(lnlScoreTeam, R.drawable.label_green);
                                }
                            }
                            else {
                                if(objSub.getInt("cu") == 1) {
                                    setScoreBackground(lnlScoreTeam, R.drawable.background_red_click);
                                }
                                else {
                                    setScoreBackground(lnlScoreTeam, R.drawable.label_red);
                                }
                            }
                            //endregion
                        }
                        else if(objSub.getInt("awayscore") == objSub.getInt("homescore")) {
                            //region === Level score ===
                            if(objSub.getString("mscore").contains("P") || objSub.getString("mscore").contains("E")) {
                                if(objSub.getString("mscore").substring(0,1).equals("P") || objSub.getString("mscore").substring(0,1).equals("E")) {
                                    //region === Score starts with P/E ===
                                    if(objSub.getString("hometc").equals(teamCode)) {
                                        if(objSub.getInt("cu") == 1) {
                                            setScoreBackground(lnlScoreTeam, R.drawable.background_green_click);
                                        }
                                        else {
                                            setScoreBackground(lnlScoreTeam, R.drawable.label_green);
                                        }
                                    }
                                    else {
                                        if(objSub.getInt("cu") == 1) {
                                            setScoreBackground(lnlScoreTeam, R.drawable.background_red_click);
                                        }
                                        else {
                                            setScoreBackground(lnlScoreTeam, R.drawable.label_red);
                                        }
                                    }
                                    //endregion
                                }
                                else {
                                    //region === P/E after the score ===
                                    if(objSub.getString("awaytc").equals(teamCode)) {
                                        if(objSub.getInt("cu") == 1) {
                                            setScoreBackground(lnlScoreTeam, R.drawable.background_green_click);
                                        }
                                        else {
                                            setScoreBackground(lnlScoreTeam, R.drawable.label_green);
                                        }
                                    }
                                    else {
                                        if(objSub.getInt("cu") == 1) {
                                            setScoreBackground(lnlScoreTeam, R.drawable.background_red_click);
                                        }
                                        else {
                                            setScoreBackground(lnlScoreTeam, R.drawable.label_red);
                                        }
                                    }
                                    //endregion
                                }
                            }
                            else {
                                //region === Draw ===
                                if(objSub.getInt("cu") == 1) {
                                    setScoreBackground(lnlScoreTeam, R.drawable.background_yellow_click);
                                }
                                else {
                                    setScoreBackground(lnlScoreTeam, R.drawable.label_yellow);
                                }
                                //endregion
                            }
                            //endregion
                        }
                    }
                    else {
                        //region === Match Start Time ===
                        txvMatchStatus.setText(getResources().getString(R.string.caption_kickoff) + " " + objSub.getString("smatchtime"));
                        //endregion
                    }
                    //endregion

                    //region === Tap: Score and show detail ===
                    if(objSub.getInt("cu") == 1) {
                        // First tappable score is the guide target
                        if(!bTargetFound) {
                            // Only the first row with cu 1 is recorded. Its row view is scrolled
                            // to, and its score box becomes the guide's target once the list is
                            // built.
                            bTargetFound = true;
                            vTarget = vSub;
                            lnlTarget = lnlScoreTeam;
                        }

                        lnlScoreTeam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();

                                // The extras are read from this row's objSub at tap time; the
                                // remaining keys are passed as empty strings or zeros. If a key is
                                // missing, the exception fires before startActivity and the tap
                                // does nothing.
                                try {
                                    bundle.putString("mcode", objSub.getString("matchcode"));
                                    bundle.putString("hm", objSub.getString("hometn"));
                                    bundle.putString("aw", objSub.getString("awaytn"));

                                    bundle.putString("ln", objSub.getString("sln"));
                                    bundle.putString("url", "");
                                    bundle.putString("mn", "");
                                    bundle.putString("keyid", "0");
                                    bundle.putString("dt", objSub.getString("smatchdate"));
                                    bundle.putString("dn", "");
                                    bundle.putString("tm", objSub.getString("smatchtime"));
                                    bundle.putString("nm", "");
                                    bundle.putString("sl", "0");
                                    bundle.putLong("sll", 0);
                                    bundle.putString("ver", "");
                                    bundle.putInt("pos",0);
                                    bundle.putString("imul", "");
                                    bundle.putString("smul", "");
                                    bundle.putString("smulo", "");

                                    Intent intent = new Intent(TeamProfileActivity.this, MatchDetailActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } catch (JSONException e) {}
                            }
                        });
                    }
                    else {
                        // Rows whose cu is not 1 still respond to taps, but only with a short
                        // notice that match information is not yet available.
                        lnlScoreTeam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toasty.info(TeamProfileActivity.this, getResources().getString(R.string.msg_match_information_not_yet_available), Toast.LENGTH_SHORT, true).show();
                            }
                        });
                    }
                    //endregion

                    //region === Load Logo Image ===
                    if(!objSub.getString("homelogourl").equals("")) {
                        // Each team logo is requested only for a non-empty URL, and fit() scales
                        // it to the image view's size.
                        Picasso.get()
                                .load(objSub.getString("homelogourl"))
                                .fit()
                                .into(imvHomeLogo);
                    }
                    if(!objSub.getString("awaylogourl").equals("")) {
                        Picasso.get()
                                .load(objSub.getString("awaylogourl"))
                                .fit()
                                .into(imvAwayLogo);
                    }
                    //endregion

                    //region === Set Texts ===
                    txvHomeTeamName.setText(Html.fromHtml(sScoreTag1 + objSub.getString("hometn") + sScoreTag2));
                    // The score tags make only the winner's name bold; for level scores and
                    // unfinished matches all four tags stay empty.
                    txvAwayTeamName.setText(Html.fromHtml(sScoreTag3 + objSub.getString("awaytn") + sScoreTag4));
                    // mscore is shown exactly as received, including any P or E marker.
                    txvScore.setText(objSub.getString("mscore"));
                    //endregion

                    //region === Add to table ===
                    tblPreviewContent.addView(vSub);
                    //endregion
                }

                //region === Fill the rest of part to create white space at screen ===
                tblPreview.addView(vTable);
                // The single table of all match rows is attached here, followed by the bottom
                // spacer.
                vSub = getLayoutInflater().inflate(getResources().getIdentifier("padding_bottom", "layout", getPackageName()), null);
                tblPreview.addView(vSub);
                //endregion

                //region === Display allow Match Details Guideview ===
                {
                    // The guide runs only while the setting is empty or "0" and some row had cu 1.
                    // The setting is written as "1" before the guide appears, so later renders
                    // skip it however the guide is closed.
                    String settingValue = Utils.getSettingValue(this, Utils.SETTING_MATCH_DTL_FIRSTTIME);
                    if(settingValue.equals("") || settingValue.equals("0")) {
                        if(vTarget != null) {
                            Utils.setSettingValue(this, Utils.SETTING_MATCH_DTL_FIRSTTIME, "1");
                            //region === Guideview to display allow match details ===
                            ScrollView sv = (ScrollView) findViewById(R.id.scrlView);
                            // Copied into new locals because vTarget and lnlTarget are assigned
                            // again inside the loop, so the anonymous Runnables can't capture them
                            // directly.
                            View viewTarget = vTarget;
                            LinearLayoutCompat lnlGuideTarget = lnlTarget;
                            // Posted so the scroll runs after the new rows have been laid out and
                            // the target row's getTop() has a value. The guide is then drawn 400
                            // ms later, giving the smooth scroll time to move.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    sv.smoothScrollTo(0, viewTarget.getTop());

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            new GuideView.Builder(TeamProfileActivity.this)
                                                    .setTitle(getResources().getString(R.string.guide_tap_score_title))
                                                    .setContentText(getResources().getString(R.string.guide_tap_score_msg))
                                                    .setGravity(Gravity.auto)
                                                    .setTargetView(lnlGuideTarget)
                                                    .setContentTextSize(12)
                                                    .setTitleTextSize(14)
                                                    .build()
                                                    .show();
                                        }
                                    }, 400);
                                }
                            });
                            //endregion
                        }
                    }
                }
                //endregion
            }
            else {
                //region === No Records ===
                vSub = getLayoutInflater().inflate(getResources().getIdentifier("no_records", "layout", getPackageName()), null);
                // As in the table tab, an rst other than "1" shows the plain no_records layout
                // with no tap action.
                tblPreview.addView(vSub);
                //endregion
            }
        } catch (JSONException e) {
            //region === JSON Parsing Error - No Records ===
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            // A parse failure discards the partly built list and shows the match-blank message.
            // Tapping it reruns loadMatch, so the retry stays on the matches tab.
            tblContent.removeAllViews();

            View vNoRecords = getLayoutInflater().inflate(getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName()), null);

            TextView txtMessage = (TextView) vNoRecords.findViewById(R.id.txtNoRecords);
            txtMessage.setText(getResources().getString(R.string.league_match_blank));
            txtMessage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadMatch();
                }
            });

            tblContent.addView(vNoRecords);
            //endregion
        } catch (Exception e) {
            //region === Parsing Error - No Records ===
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            // Exceptions other than JSONException thrown while building rows get the same recovery
            // and retry handler.
            tblContent.removeAllViews();

            View vNoRecords = getLayoutInflater().inflate(getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName()), null);

            TextView txtMessage = (TextView) vNoRecords.findViewById(R.id.txtNoRecords);
            txtMessage.setText(getResources().getString(R.string.league_match_blank));
            txtMessage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadMatch();
                }
            });

            tblContent.addView(vNoRecords);
            //endregion
        }
    }

    private void setScoreBackground(LinearLayoutCompat lnlSCoreTeam, int drawableId) {
        // Shared by every result case in loadLeagueMatch; the drawable is resolved through
        // ContextCompat with this activity as context.
        lnlSCoreTeam.setBackground(ContextCompat.getDrawable(TeamProfileActivity.this, drawableId));
    }

    //===============================================================
    // Change background of tab Button
    //===============================================================
    private void setButtonBackgroupDrawable(AppCompatButton btnButton, Boolean bActive)
    {
        // The active tab gets tab_button_ablue and the inactive one the _inactive variant. Each
        // renderer calls this once with true and once with false, so exactly one tab looks active.
        if(bActive) {
            btnButton.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_button_ablue));
        }
        else {
            btnButton.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_button_ablue_inactive));
        }
    }
}
