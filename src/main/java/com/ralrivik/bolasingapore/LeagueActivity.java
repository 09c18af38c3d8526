/*
 * Shows one league's standings, top scorers or fixtures in a single scrolling content table, and
 * lets the user switch league from a picker dialog. onCreate takes the league from intent extras
 * or from stored settings and picks a starting tab. Each tab has two methods: a load method sends
 * the league code and year as a JSON query through urlRequest, and a result method clears the
 * shared content table and rebuilds it from the response. The three tab buttons carry a "1"/"0"
 * tag that each result method rewrites, and reloadLeague reads those tags to refetch the active
 * tab for a newly chosen league. The league fields are mirrored into Utils settings, and one-time
 * guide overlays point at a legend row or a tappable score.
 */
package com.ralrivik.bolasingapore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivik.bolasingapore.Ad.AdController;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

/**
 * Screen state lives in the string fields below and in the tags of the three tab buttons. Every
 * request is built from the field values current at the moment its load method runs.
 */
public class LeagueActivity extends AppCompatActivity {

    /**
     * Each load replaces it, and earlier requests are not cancelled in this class.
     */
    private urlRequest oRequest;

    /**
     * Layout-name suffix from Utils.getXMLSettingFontSize, read once in onCreate. It is appended
     * to the activity layout and to most row layouts, so each suffix value needs a full set of
     * matching layout resources. Otherwise getIdentifier returns 0 and inflation throws.
     */
    private String sXMLLayoutSuffix;

    /**
     * League identity fields. onCreate fills them from extras or settings, loadLeagueList may fill
     * them with the first listed league, and reloadLeague overwrites them. The load methods send
     * leagueCode and leagueYear, while title, flag and name feed the header and the extras passed
     * to TeamProfileActivity.
     */
    private String sLeagueTitle = "";
    private String sLeagueFlag = "";
    private String sLeagueName = "";
    private String leagueCode = "";
    private String leagueYear = "";
    /**
     * Table option kept as decimal text. The value 2 hides the table and top-score tabs and leaves
     * only matches. onCreate parses it with Integer.valueOf, which throws for null or non-numeric
     * text.
     */
    private String tableOption = "0";

    /**
     * Kept so reloadLeague can dismiss the league picker. It stays null until loadLeagueList has
     * built the dialog once.
     */
    private AlertDialog dialogSelect;
    /**
     * Container handed to the AdControllers created in onCreate, for both the banner and the
     * optional interstitial request.
     */
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before setContentView, because the suffix chooses which activity layout is
        // inflated.
        sXMLLayoutSuffix = Utils.getXMLSettingFontSize(this);

        // The layout is found by name at run time: for a suffix S the name is "activity_league" +
        // S. A name with no matching resource gives identifier 0, and setContentView then throws.
        setContentView(getResources().getIdentifier("activity_league" + sXMLLayoutSuffix, "layout", getPackageName()));

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.theme_3_primary_dark));
        }

        ImageView imvBack = (ImageView) findViewById(R.id.backArrow);
        // The back arrow only finishes the activity, the same as the hardware Back handling
        // further down.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Load Interstitial Ad
        adContainerView = findViewById(R.id.ad_view_container);
        // adInterstitialCheck decides whether an interstitial is requested, while the banner below
        // is requested on every creation. Both listeners are empty, so nothing in this class waits
        // for or reacts to ad loading.
        if (Utils.adInterstitialCheck(this, false)) {
            new AdController(this, adContainerView, new AsyncTaskCompleteListener<String>() {
                public void onTaskComplete(String result) {

                }
            }).execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
        }

        new AdController(this, adContainerView, new AsyncTaskCompleteListener<String>() {
            public void onTaskComplete(String result) {

            }
        }).execute("banner", getResources().getString(R.string.applovin_banner_id));

        AppCompatButton btnTable = findViewById(R.id.btnTable);
        AppCompatButton btnTopScore = findViewById(R.id.btnTopScore);
        AppCompatButton btnMatches = findViewById(R.id.btnMatches);
        // A tag of "1" marks the active tab. Table starts active, so reloadLeague has a tab to
        // refresh even before any response arrives. The result methods rewrite these tags, so they
        // follow the last response handled, not the last tap.
        btnTable.setTag("1");
        btnTopScore.setTag("0");
        btnMatches.setTag("0");
        // A tab tap only starts a request. The tab's highlight and tag change in the matching
        // result method once the response comes back.
        btnTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTable();
            }
        });
        btnTopScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopScore();
            }
        });
        btnMatches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMatch();
            }
        });

        AppCompatImageView imvDropDown = (AppCompatImageView) findViewById(R.id.imvDropDown);
        // The drop-down arrow fetches the league list, and the picker dialog is then built in
        // loadLeagueList.
        imvDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLeagueSelection();
            }
        });

        // Extras take priority over stored settings. When the starting intent names a league, its
        // values replace the stored ones, so a later launch without extras reopens the same
        // league.
        if (getIntent().hasExtra("lt")) {
            Bundle extras = getIntent().getExtras();
            sLeagueTitle = extras.getString("lt");
            sLeagueFlag = extras.getString("lf");
            sLeagueName = extras.getString("ln");
            leagueCode = extras.getString("lc");
            leagueYear = extras.getString("ly");
            // topt must be present as decimal text. A missing extra makes getString return null,
            // and Integer.valueOf below then throws.
            tableOption = extras.getString("topt");

            Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_NAME, sLeagueName);
            Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_TITLE, sLeagueTitle);
            Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_FLAG, sLeagueFlag);
            Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_CODE, leagueCode);
            Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_YEAR, leagueYear);
            Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_OPTION, tableOption);

            this.setHeader();
            // Option 2 means matches only. The other two tabs are hidden and the tags move to
            // Matches so reloadLeague keeps loading matches. Any other value, for example 1,
            // starts on the table.
            if (Integer.valueOf(tableOption) == 2) {
                btnTable.setVisibility(View.GONE);
                btnTopScore.setVisibility(View.GONE);
                btnTable.setTag("0");
                btnTopScore.setTag("0");
                btnMatches.setTag("1");
                loadMatch();
            } else {
                this.loadTable();
            }
        } else {
            // No extras: the league is restored from the same setting keys written above. An empty
            // stored option is treated as 1, which opens the table tab.
            sLeagueTitle = Utils.getSettingValue(this, Utils.SETTING_LEAGUEINFO_TITLE);
            sLeagueFlag = Utils.getSettingValue(this, Utils.SETTING_LEAGUEINFO_FLAG);
            sLeagueName = Utils.getSettingValue(this, Utils.SETTING_LEAGUEINFO_NAME);
            leagueCode = Utils.getSettingValue(this, Utils.SETTING_LEAGUEINFO_CODE);
            leagueYear = Utils.getSettingValue(this, Utils.SETTING_LEAGUEINFO_YEAR);
            tableOption = Utils.getSettingValue(this, Utils.SETTING_LEAGUEINFO_OPTION);

            if (tableOption.equals("")) {
                tableOption = "1";
            }

            // An empty stored title means no league has been chosen yet. The picker is shown first
            // and nothing loads behind it; loadLeagueList then stores the first listed league as
            // the default.
            if (sLeagueTitle.equals("")) {
                this.loadLeagueSelection();
            } else {
                this.setHeader();
                if (Integer.valueOf(tableOption) == 2) {
                    btnTable.setVisibility(View.GONE);
                    btnTopScore.setVisibility(View.GONE);
                    btnTable.setTag("0");
                    btnTopScore.setTag("0");
                    btnMatches.setTag("1");
                    loadMatch();
                } else {
                    this.loadTable();
                }
            }
        }
    }

    /**
     * Fills the header from the current league fields: the title, the flag code upper-cased as
     * subtitle, and the flag image loaded by Picasso from the images server with the flag code as
     * the f query value. It must run after the fields change, which is why reloadLeague calls it
     * last.
     */
    private void setHeader() {
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(sLeagueTitle);

        TextView txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        txtSubTitle.setText(sLeagueFlag.toUpperCase());

        AppCompatImageView imvFlag = (AppCompatImageView) findViewById(R.id.imvFlag);
        Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + sLeagueFlag).into(imvFlag);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back finishes this screen directly instead of passing to the default handling.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish(); // close this activity and return to previous activity (if there is any)
        }
        // Back is consumed; every other key goes on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Requests the standings for leagueCode and leagueYear. With no connection it only hides the
     * progress bar and refreshes the options menu, so the current content stays on screen.
     * Otherwise it builds a urlRequest whose callback passes the response text to loadLeagueTable.
     */
    private void loadTable() {
        if (!Utils.isNetworkConnected(this, true)) {
            Utils.showHideProgressBarAction(this, false);
            this.invalidateOptionsMenu();
        } else {
            this.invalidateOptionsMenu();
            // Arguments for urlRequest in a fixed order: a downloading message, an empty second
            // entry and a failure message. Every load method in this class uses the same
            // three-part shape.
            String[] urlRequestParam = new String[] {
                          this.getResources().getString(R.string.message_downloading_data)
                        , ""
                        , this.getResources().getString(R.string.message_download_data_failed)
                    };

            oRequest = null;
            oRequest = new urlRequest(this, urlRequestParam, 0, new AsyncTaskCompleteListener<String>() {
                @Override
                public void onTaskComplete(String result) {
                    loadLeagueTable(result);
                }

            });

            String[] urlParam = Utils.getAPIServerRequest(this);
            // The second value from getAPIServerRequest picks the payload shape. "1" sends only lc
            // and ly inside data; any other value also sends an empty req and the app version.
            // Both go to NEW_URL_LEAGUE_TABLE, with the JSON text appended directly after json=.
            if (urlParam[1].equals("1")) {
                JSONObject jsonReq = new JSONObject();
                JSONObject jsonPost = new JSONObject();
                // Any exception from put is dropped, and the request is still sent with whatever
                // fields were added.
                try {
                    jsonPost.put("lc", leagueCode);
                    jsonPost.put("ly", leagueYear);
                    jsonReq.put("data", jsonPost);

                } catch (Exception e) {

                }
                oRequest.execute(urlParam[0] + Utils.NEW_URL_LEAGUE_TABLE + "json=" + jsonReq.toString());
            } else {
                JSONObject jsonReq = new JSONObject();
                JSONObject jsonPost = new JSONObject();
                try {
                    jsonPost.put("req", "");
                    jsonPost.put("ver", Utils.getAppVersion(this));
                    jsonPost.put("lc", leagueCode);
                    jsonPost.put("ly", leagueYear);
                    jsonReq.put("data", jsonPost);

                } catch (Exception e) {

                }
                oRequest.execute(urlParam[0] + Utils.NEW_URL_LEAGUE_TABLE + "json=" + jsonReq.toString());

            }
        }
    }

    /**
     * Marks one tab button active or inactive by switching between the two green tab drawables.
     * The callers always set all three buttons, one true and two false, so exactly one tab looks
     * active.
     */
    private void setButtonBackgroupDrawable(AppCompatButton appCompatButton, Boolean isActive) {
        if (isActive) {
            appCompatButton.setBackground(ContextCompat.getDrawable(LeagueActivity.this, R.drawable.tab_button_green));
        } else {
            appCompatButton.setBackground(ContextCompat.getDrawable(LeagueActivity.this, R.drawable.tab_button_green_inactive));
        }
    }

    /**
     * Rebuilds the content area from a standings response: a JSON array whose first object carries
     * rst, leg and data. Rows are split into sub-tables by tablename, and each sub-table gets its
     * header, team rows and the legends whose tbn matches its name, followed by one ad spacer. If
     * rst is not 1 a plain no-records view is shown; any parse or inflation failure shows a
     * tappable message that retries loadTable.
     */
    private void loadLeagueTable(String result) {
        String packageName = getPackageName();
        int identifier;

        AppCompatButton btnTable = findViewById(R.id.btnTable);
        AppCompatButton btnTopScore = findViewById(R.id.btnTopScore);
        AppCompatButton btnMatches = findViewById(R.id.btnMatches);
        // Tab state is updated before parsing, so even a failed response leaves Table marked
        // active.
        btnTable.setTag("1");
        btnTopScore.setTag("0");
        btnMatches.setTag("0");

        this.setButtonBackgroupDrawable(btnTable, true);
        this.setButtonBackgroupDrawable(btnTopScore, false);
        this.setButtonBackgroupDrawable(btnMatches, false);

        try {
            JSONArray resultAry = new JSONArray(result);
            JSONObject resultReq;
            resultReq = resultAry.getJSONObject(0);

            ScrollView scrlView = (ScrollView) findViewById(R.id.scrlView);
            // Returns to the top before the old rows are removed, so the new table is shown from
            // its start.
            scrlView.fullScroll(ScrollView.FOCUS_UP);

            TableLayout tbl = (TableLayout) findViewById(R.id.tblPreview);
            tbl.removeAllViews();

            if (resultReq.getString("rst").equals("1")) {
                // leg and data are strings that themselves hold JSON arrays, so they are parsed a
                // second time.
                JSONArray legendList = new JSONArray(resultReq.getString("leg"));
                JSONArray rowData = new JSONArray(resultReq.getString("data"));

                identifier = getResources().getIdentifier("matchpreview_content_table", "layout", packageName);
                View tablePicker = this.getLayoutInflater().inflate(identifier, null);
                TableLayout tbl2 = (TableLayout) tablePicker.findViewById(R.id.tblPreviewContent);

                // Table Header
                identifier = getResources().getIdentifier("league_table_header" + sXMLLayoutSuffix, "layout", packageName);
                View tableHeader = this.getLayoutInflater().inflate(identifier, null);
                tbl2.addView(tableHeader);

                // State carried from row to row: the current sub-table name, and the first legend
                // added (its view and its wrapper), which later becomes the guide target.
                String sLastTableName = "";
                View targetView = null;
                LinearLayoutCompat lnlTarget = null;
                int ranking_legend_length = legendList.length();
                int row_length = rowData.length();
                boolean skipFillHeader;

                for (int i = 0; i < row_length; i++) {
                    JSONObject curData = rowData.getJSONObject(i);

                    // Set true when this row continues the table of the previous row. The
                    // table-name caption is then filled only once per table, from that table's
                    // first row. The first row always starts a table, even with a blank name.
                    if (i > 0 && sLastTableName.equals(curData.getString("tablename").trim())) {
                        skipFillHeader = true;
                    } else {
                        skipFillHeader = false;
                    }

                    // a new table starts: close the previous one with its legends
                    if (!skipFillHeader && i > 0 && !sLastTableName.equals("") && ranking_legend_length > 0) {
                        // Legends match a table when tbn equals the trimmed table name. tbl2 still
                        // points at the table being closed here, because it is replaced only
                        // further down. Example: rows named A, A, B add A's legends when the third
                        // row arrives and B's legends after the last row. A blank name skips this
                        // loop, so legends with an empty tbn are never shown.
                        for(int ii = 0; ii < ranking_legend_length; ii++) {
                            JSONObject curLegend = legendList.getJSONObject(ii);

                            if (curLegend.getString("tbn").equals(sLastTableName)) {
                                identifier = getResources().getIdentifier("league_table_legend" + sXMLLayoutSuffix, "layout", packageName);
                                View tableLegend = getLayoutInflater().inflate(identifier, null);

                                LinearLayoutCompat lnlRankingWrapper = tableLegend.findViewById(R.id.lnlRankingWrapper);
                                AppCompatTextView txvDescription = tableLegend.findViewById(R.id.txvDescription);

                                // bgc names a drawable resource in this package, and an empty
                                // value keeps the layout's own background. A name with no drawable
                                // gives identifier 0, ContextCompat.getDrawable throws, and the
                                // generic catch replaces the whole table with the retry message.
                                if (!curLegend.getString("bgc").equals("")) {
                                    identifier = getResources().getIdentifier(curLegend.getString("bgc"), "drawable", packageName);
                                    lnlRankingWrapper.setBackground(ContextCompat.getDrawable(LeagueActivity.this, identifier));
                                }

                                txvDescription.setText(curLegend.getString("dsc"));

                                tbl2.addView(tableLegend);

                                // Only the first legend ever added becomes the guide target.
                                if (lnlTarget == null) {
                                    lnlTarget = lnlRankingWrapper;
                                    targetView = tableLegend;
                                }
                            }
                        }
                    }

                    // A new sub-table starts on the first row or on a name change. A fresh wrapper
                    // with its own header is inflated and attached at once, so later rows and
                    // legends reach it through tbl2, and its caption through tableHeader.
                    if (i == 0 || !sLastTableName.equals(curData.getString("tablename").trim())) {
                        sLastTableName = curData.getString("tablename").trim();

                        identifier = getResources().getIdentifier("matchpreview_content_table", "layout", packageName);
                        tablePicker = this.getLayoutInflater().inflate(identifier, null);
                        tbl2 = (TableLayout) tablePicker.findViewById(R.id.tblPreviewContent);

                        // Table Header
                        identifier = getResources().getIdentifier("league_table_header" + sXMLLayoutSuffix, "layout", packageName);
                        tableHeader = this.getLayoutInflater().inflate(identifier, null);
                        tbl2.addView(tableHeader);

                        AppCompatTextView txvPlay = tableHeader.findViewById(R.id.txvPlay);
                        AppCompatTextView txvGoalFor = tableHeader.findViewById(R.id.txvGoalFor);
                        AppCompatTextView txvGoalAgainst = tableHeader.findViewById(R.id.txvGoalAgainst);
                        AppCompatTextView txvGoalDifference = tableHeader.findViewById(R.id.txvGoalDifference);

                        // Tapping a header column shows a short hint toast for that column. These
                        // listeners are set on each sub-table's own header.
                        txvPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toasty.info(LeagueActivity.this, getResources().getString(R.string.hint_league_table_play), Toasty.LENGTH_SHORT, true).show();
                            }
                        });

                        txvGoalFor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toasty.info(LeagueActivity.this, getResources().getString(R.string.hint_league_table_goal_for), Toasty.LENGTH_SHORT, true).show();
                            }
                        });

                        txvGoalAgainst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toasty.info(LeagueActivity.this, getResources().getString(R.string.hint_league_table_goal_against), Toasty.LENGTH_SHORT, true).show();
                            }
                        });

                        txvGoalDifference.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toasty.info(LeagueActivity.this, getResources().getString(R.string.hint_league_table_goal_difference), Toasty.LENGTH_SHORT, true).show();
                            }
                        });

                        tbl.addView(tablePicker);
                    } else {
                        skipFillHeader = true;
                    }

                    // One detail row per team, inflated from the suffix-specific layout.
                    identifier = getResources().getIdentifier("league_table_detail" + sXMLLayoutSuffix, "layout", packageName);
                    View contentTable = this.getLayoutInflater().inflate(identifier, null);

                    final AppCompatTextView txvRanking = contentTable.findViewById(R.id.txvRanking);
                    final LinearLayoutCompat lnlRankingWrapper = contentTable.findViewById(R.id.lnlRankingWrapper);
                    final AppCompatTextView txvTeamName = contentTable.findViewById(R.id.txvTeamName);
                    final AppCompatTextView txvPlay = contentTable.findViewById(R.id.txvPlay);
                    AppCompatTextView txvWin = contentTable.findViewById(R.id.txvWin);
                    AppCompatTextView txvDraw = contentTable.findViewById(R.id.txvDraw);
                    AppCompatTextView txvLoss = contentTable.findViewById(R.id.txvLoss);
                    AppCompatTextView txvPoints = contentTable.findViewById(R.id.txvPoints);
                    AppCompatTextView txvGoalFor = contentTable.findViewById(R.id.txvGoalFor);
                    AppCompatTextView txvGoalAgainst = contentTable.findViewById(R.id.txvGoalAgainst);
                    AppCompatTextView txvGoalDifference = contentTable.findViewById(R.id.txvGoalDifference);
                    AppCompatImageView imvUpDown = contentTable.findViewById(R.id.imvUpDown);

                    // bgc and txtc are resource names looked up at run time: bgc is a drawable for
                    // the ranking cell background and txtc is a colour for the ranking text. Empty
                    // strings keep the layout defaults.
                    if (!curData.getString("bgc").equals("")) {
                        identifier = getResources().getIdentifier(curData.getString("bgc"), "drawable", packageName);
                        lnlRankingWrapper.setBackground(ContextCompat.getDrawable(LeagueActivity.this, identifier));
                    }

                    if (!curData.getString("txtc").equals("")) {
                        identifier = getResources().getIdentifier(curData.getString("txtc"), "color", packageName);
                        txvRanking.setTextColor(ContextCompat.getColor(LeagueActivity.this, identifier));
                    }

                    txvRanking.setText(curData.getString("ranking"));
                    txvTeamName.setText(curData.getString("teamname"));
                    // The team code and the row's logourl are stored in view tags, and the row's
                    // click listener reads them back when it opens the team profile.
                    txvTeamName.setTag(curData.getString("teamcode"));
                    txvPlay.setText(curData.getString("play"));
                    txvPlay.setTag(curData.getString("logourl"));
                    txvWin.setText(curData.getString("win"));
                    txvDraw.setText(curData.getString("draw"));
                    txvLoss.setText(curData.getString("loss"));
                    txvPoints.setText(curData.getString("pts"));
                    txvGoalFor.setText(curData.getString("gf"));
                    txvGoalAgainst.setText(curData.getString("ga"));
                    txvGoalDifference.setText(curData.getString("gd"));

                    // A goal difference containing a minus sign, such as -3, turns red. Values
                    // such as 0 or 5 keep the layout colour.
                    if (curData.getString("gd").contains("-")) {
                        txvGoalDifference.setTextColor(getResources().getColor(R.color.material_red_a700));
                    }

                    // rankd is used only by its sign: positive shows the green up arrow, negative
                    // the red down arrow, and zero leaves the arrow view without a background.
                    // getInt accepts numbers or numeric strings; anything else throws and sends
                    // the whole table to the retry message.
                    if (curData.getInt("rankd") != 0) {
                        if (curData.getInt("rankd") > 0) {
                            // Resources.getDrawable(id, theme) exists only from API 21, hence this
                            // version ladder. The ContextCompat branch covers devices below API
                            // 16.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    imvUpDown.setBackground(getResources().getDrawable(R.drawable.ic_baseline_arrow_drop_up_green_30, getTheme()));
                                } else {
                                    imvUpDown.setBackground(getResources().getDrawable(R.drawable.ic_baseline_arrow_drop_up_green_30));
                                }
                            } else {
                                imvUpDown.setBackground(ContextCompat.getDrawable(LeagueActivity.this, R.drawable.ic_baseline_arrow_drop_up_green_30));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    imvUpDown.setBackground(getResources().getDrawable(R.drawable.ic_baseline_arrow_drop_down_red_30, getTheme()));
                                } else {
                                    imvUpDown.setBackground(getResources().getDrawable(R.drawable.ic_baseline_arrow_drop_down_red_30));
                                }
                            } else {
                                imvUpDown.setBackground(ContextCompat.getDrawable(LeagueActivity.this, R.drawable.ic_baseline_arrow_drop_down_red_30));
                            }
                        }
                    }

                    // A row tap opens TeamProfileActivity with the current league fields plus the
                    // team name text, the code from the name's tag and the logo URL from the play
                    // cell's tag. The league fields are read at tap time, not when the row was
                    // built.
                    contentTable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ln", sLeagueName);
                            bundle.putString("lt", sLeagueTitle);
                            bundle.putString("lf", sLeagueFlag);
                            bundle.putString("lc", leagueCode);
                            bundle.putString("ly", leagueYear);
                            bundle.putString("tn", txvTeamName.getText().toString());
                            bundle.putString("tc", txvTeamName.getTag().toString());
                            bundle.putString("pp", txvPlay.getTag().toString());

                            Intent intent = new Intent(LeagueActivity.this, TeamProfileActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    tbl2.addView(contentTable);

                    // The caption is filled only for a sub-table's first row. A name that is
                    // blank, or equals tables in any letter case (for example Tables or TABLES),
                    // hides the caption instead.
                    if (!skipFillHeader) {
                        AppCompatTextView txvTableName = (AppCompatTextView) tableHeader.findViewById(R.id.txvTableName);

                        if (sLastTableName.equals("") || sLastTableName.toLowerCase().equals("tables")) {
                            txvTableName.setVisibility(View.GONE);
                        } else {
                            txvTableName.setText(Utils.highlightText(curData.getString("tablename")));
                        }
                    }

                    // last row: close the final table with its legends
                    if (i == (row_length - 1)) {
                        // Legends for the final sub-table are added here, because no later name
                        // change will close it.
                        if (!sLastTableName.equals("") && ranking_legend_length > 0) {
                            for (int ii = 0; ii < ranking_legend_length; ii++) {
                                JSONObject curLegend = legendList.getJSONObject(ii);

                                if (curLegend.getString("tbn").equals(sLastTableName)) {
                                    identifier = getResources().getIdentifier("league_table_legend" + sXMLLayoutSuffix, "layout", packageName);
                                    View tableLegend = getLayoutInflater().inflate(identifier, null);

                                    LinearLayoutCompat lnlLegendWrapper = tableLegend.findViewById(R.id.lnlRankingWrapper);
                                    AppCompatTextView txvDescription = tableLegend.findViewById(R.id.txvDescription);

                                    if (!curLegend.getString("bgc").equals("")) {
                                        identifier = getResources().getIdentifier(curLegend.getString("bgc"), "drawable", packageName);
                                        lnlLegendWrapper.setBackground(ContextCompat.getDrawable(LeagueActivity.this, identifier));
                                    }

                                    txvDescription.setText(curLegend.getString("dsc"));

                                    tbl2.addView(tableLegend);

                                    if (lnlTarget == null) {
                                        lnlTarget = lnlLegendWrapper;
                                        targetView = tableLegend;
                                    }
                                }
                            }
                        }
                    }
                }

                // One extra spacer after all sub-tables, added once per rebuild.
                identifier = getResources().getIdentifier("ad_spacer_extrabig", "layout", packageName);
                View adSpacer = this.getLayoutInflater().inflate(identifier, null);
                tbl.addView(adSpacer);

                // The guide is shown only when this setting is empty or 0, and it is set to 1
                // before showing, so it appears once. If no legend was added there is nothing to
                // point at and the setting stays unset, so a later table with legends can still
                // show the guide.
                String showGuideline = Utils.getSettingValue(this, Utils.SETTING_TABLE_LEGEND_FIRSTTIME);
                if (!showGuideline.equals("") && !showGuideline.equals("0")) return;

                if (lnlTarget != null) {
                    Utils.setSettingValue(LeagueActivity.this, Utils.SETTING_TABLE_LEGEND_FIRSTTIME, "1");
                    final ScrollView sv = (ScrollView) findViewById(R.id.scrlView);
                    final View viewTarget = targetView;
                    final LinearLayoutCompat lnlTarget2 = lnlTarget;
                    // new Handler() binds to the calling thread's looper. The outer post runs the
                    // scroll after this method returns. The inner 400 ms delay on the main looper
                    // gives the smooth scroll that much time before GuideView is built on its
                    // target.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.smoothScrollTo(0, viewTarget.getTop());
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new GuideView.Builder(LeagueActivity.this)
                                            .setTitle(getResources().getString(R.string.guide_table_legend_title))
                                            .setContentText(getResources().getString(R.string.guide_table_legend_msg))
                                            .setGravity(Gravity.auto)
                                            .setTargetView(lnlTarget2)
                                            .setDismissType(DismissType.anywhere)
                                            .setContentTextSize(12)
                                            .setTitleTextSize(14)
                                            .build()
                                            .show();
                                }
                            }, 400);
                        }
                    });
                }
            } else {
                // For rst other than 1, the plain no-records layout is used, without the size
                // suffix and without a retry listener.
                identifier = getResources().getIdentifier("no_records", "layout", packageName);
                View noRecordsView = this.getLayoutInflater().inflate(identifier, null);

                tbl.addView(noRecordsView);
            }
        } catch (JSONException e) {
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            tblContent.removeAllViews();

            identifier = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", packageName);
            View noRecordsView = this.getLayoutInflater().inflate(identifier, null);

            TextView txtNoRecords = noRecordsView.findViewById(R.id.txtNoRecords);
            txtNoRecords.setText(this.getResources().getString(R.string.league_table_blank));
            txtNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTable();
                }
            });

            tblContent.addView(noRecordsView);
        } catch (Exception e) {
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            tblContent.removeAllViews();

            identifier = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", packageName);
            View noRecordsView = this.getLayoutInflater().inflate(identifier, null);

            TextView txtNoRecords = noRecordsView.findViewById(R.id.txtNoRecords);
            txtNoRecords.setText(this.getResources().getString(R.string.league_table_blank));
            txtNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTable();
                }
            });

            tblContent.addView(noRecordsView);
        }
    }

    /**
     * Same request pattern as loadTable, aimed at NEW_URL_LEAGUE_TOP_SCORE with loadLeagueTopScore
     * as the callback. The payload carries lc and ly, plus req and ver when the server flag is not
     * 1.
     */
    private void loadTopScore() {
        if (!Utils.isNetworkConnected(this, true)) {
            Utils.showHideProgressBarAction(this, false);
            this.invalidateOptionsMenu();
        } else {
            this.invalidateOptionsMenu();
            String[] urlRequestParam = new String[] {
                          this.getResources().getString(R.string.message_downloading_data)
                        , ""
                        , this.getResources().getString(R.string.message_download_data_failed)
                    };

            oRequest = null;
            oRequest = new urlRequest(this, urlRequestParam, 0, new AsyncTaskCompleteListener<String>() {
                @Override
                public void onTaskComplete(String result) {
                    loadLeagueTopScore(result);
                }

            });

            String[] urlParam = Utils.getAPIServerRequest(this);
            if (urlParam[1].equals("1")) {
                JSONObject jsonReq = new JSONObject();
                JSONObject jsonPost = new JSONObject();
                try {
                    jsonPost.put("lc", leagueCode);
                    jsonPost.put("ly", leagueYear);
                    jsonReq.put("data", jsonPost);

                } catch (Exception e) {

                }
                oRequest.execute(urlParam[0] + Utils.NEW_URL_LEAGUE_TOP_SCORE + "json=" + jsonReq.toString());
            } else {
                JSONObject jsonReq = new JSONObject();
                JSONObject jsonPost = new JSONObject();
                try {
                    jsonPost.put("req", "");
                    jsonPost.put("ver", Utils.getAppVersion(this));
                    jsonPost.put("lc", leagueCode);
                    jsonPost.put("ly", leagueYear);
                    jsonReq.put("data", jsonPost);

                } catch (Exception e) {

                }
                oRequest.execute(urlParam[0] + Utils.NEW_URL_LEAGUE_TOP_SCORE + "json=" + jsonReq.toString());
            }
        }
    }

    /**
     * Rebuilds the content area as one scorer list. All rows go into a single inner table that is
     * attached after the loop, followed by the ad spacer. Each row shows team, player, goals, two
     * counts in bold after localized captions, and a flag image. Failures show a message that
     * retries loadTopScore when tapped.
     */
    private void loadLeagueTopScore(String result) {
        String packageName = getPackageName();
        int identifier;

        AppCompatButton btnTable = findViewById(R.id.btnTable);
        AppCompatButton btnTopScore = findViewById(R.id.btnTopScore);
        AppCompatButton btnMatches = findViewById(R.id.btnMatches);
        btnTable.setTag("0");
        btnTopScore.setTag("1");
        btnMatches.setTag("0");

        this.setButtonBackgroupDrawable(btnTable, false);
        this.setButtonBackgroupDrawable(btnTopScore, true);
        this.setButtonBackgroupDrawable(btnMatches, false);

        try {
            JSONArray resultAry = new JSONArray(result);
            JSONObject resultReq = resultAry.getJSONObject(0);

            ScrollView scrlView = (ScrollView) findViewById(R.id.scrlView);
            scrlView.fullScroll(ScrollView.FOCUS_UP);

            TableLayout tbl = (TableLayout) findViewById(R.id.tblPreview);
            tbl.removeAllViews();

            if (resultReq.getString("rst").equals("1")) {
                JSONArray rowDatas = new JSONArray(resultReq.getString("data"));
                JSONObject curData;

                // tableHeader is the inflated wrapper, and the tbl2 inside it receives every
                // scorer row. The wrapper is attached to the content area only after all rows are
                // built.
                identifier = getResources().getIdentifier("matchpreview_content_table", "layout", packageName);
                View tableHeader = this.getLayoutInflater().inflate(identifier, null);
                TableLayout tbl2 = (TableLayout) tableHeader.findViewById(R.id.tblPreviewContent);

                int row_length = rowDatas.length();

                View contentTable;
                AppCompatImageView imvFlag = null;
                String fromHtml = "";
                final String prefix1 = this.getResources().getString(R.string.title_league_top_scorer_penalty);
                final String prefix2 = this.getResources().getString(R.string.title_league_top_scorer_first);

                for (int i = 0; i < row_length; i++) {
                    curData = rowDatas.getJSONObject(i);

                    identifier = getResources().getIdentifier("league_topscore_detail"  + sXMLLayoutSuffix, "layout", packageName);
                    contentTable = this.getLayoutInflater().inflate(identifier, null);

                    final AppCompatTextView txvTeamName = contentTable.findViewById(R.id.txvTeamName);
                    final AppCompatTextView txvPlayerName = contentTable.findViewById(R.id.txvPlayerName);
                    final AppCompatTextView txvGoalScore = contentTable.findViewById(R.id.txvGoalScore);
                    final AppCompatTextView txvGoalPenalty = contentTable.findViewById(R.id.txvGoalPenalty);
                    final AppCompatTextView txvGoalFirst = contentTable.findViewById(R.id.txvGoalFirst);
                    imvFlag = contentTable.findViewById(R.id.imvFlag);

                    txvTeamName.setText(curData.getString("tn"));
                    txvPlayerName.setText(curData.getString("pn"));
                    txvGoalScore.setText(curData.getString("gscore"));

                    // Html.fromHtml renders the count in bold after the caption: the caption
                    // followed by <b>2</b> shows the 2 in bold.
                    fromHtml = prefix1 + "<b>" + curData.getString("gpen") + "</b>";
                    txvGoalPenalty.setText(Html.fromHtml(fromHtml));

                    fromHtml = prefix2 + "<b>" + curData.getString("gfirst") + "</b>";
                    txvGoalFirst.setText(Html.fromHtml(fromHtml));

                    // The flag image is requested even for an empty code. The tap toast with the
                    // upper-cased code is attached only when the code is non-empty.
                    final String playerFlag = curData.getString("coo").trim();
                    Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + playerFlag).into(imvFlag);

                    if (!playerFlag.equals("")) {
                        imvFlag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toasty.info(LeagueActivity.this, playerFlag.toUpperCase(), Toasty.LENGTH_SHORT, true).show();
                            }
                        });
                    }

                    // Copied into final locals because an anonymous listener can capture only
                    // effectively final variables, and curData is reassigned on each pass of the
                    // loop.
                    final String playerCode = curData.getString("pc");
                    final String playerName = curData.getString("pn");
                    final String teamPP = curData.getString("tl");
                    final String teamCode = curData.getString("tc");
                    // Tapping the player name opens PlayerProfileActivity with the team code, the
                    // tl value sent as pp, the player name and the player code.
                    txvPlayerName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tc", teamCode);
                            bundle.putString("pp", teamPP);
                            bundle.putString("pn", playerName);
                            bundle.putString("pc", playerCode);

                            Intent intent = new Intent(LeagueActivity.this, PlayerProfileActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    tbl2.addView(contentTable);
                }

                tbl.addView(tableHeader);

                identifier = getResources().getIdentifier("ad_spacer_extrabig", "layout", packageName);
                View adSpacer = this.getLayoutInflater().inflate(identifier, null);
                tbl.addView(adSpacer);
            } else {
                identifier = getResources().getIdentifier("no_records", "layout", packageName);
                View tableHeader = this.getLayoutInflater().inflate(identifier, null);

                tbl.addView(tableHeader);
            }
        } catch (JSONException e) {
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            tblContent.removeAllViews();

            identifier = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", packageName);
            View noRecordsView = this.getLayoutInflater().inflate(identifier, null);

            TextView txtNoRecords = noRecordsView.findViewById(R.id.txtNoRecords);
            txtNoRecords.setText(this.getResources().getString(R.string.league_topscore_blank));
            txtNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTopScore();
                }
            });

            tblContent.addView(noRecordsView);
        } catch (Exception e) {
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            tblContent.removeAllViews();

            identifier = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", packageName);
            View noRecordsView = this.getLayoutInflater().inflate(identifier, null);

            TextView txtNoRecords = noRecordsView.findViewById(R.id.txtNoRecords);
            txtNoRecords.setText(this.getResources().getString(R.string.league_topscore_blank));
            txtNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTopScore();
                }
            });

            tblContent.addView(noRecordsView);
        }
    }

    /**
     * Same request pattern for NEW_URL_LEAGUE_MATCH with loadLeagueMatch as the callback. The
     * payload also carries an empty tc.
     */
    private void loadMatch() {
        if (!Utils.isNetworkConnected(this, true)) {
            Utils.showHideProgressBarAction(this, false);
            this.invalidateOptionsMenu();
        } else {
            this.invalidateOptionsMenu();
            String[] urlRequestParam = new String[] {
                    this.getResources().getString(R.string.message_downloading_data)
                    , ""
                    , this.getResources().getString(R.string.message_download_data_failed)
            };

            oRequest = null;
            oRequest = new urlRequest(this, urlRequestParam, 0, new AsyncTaskCompleteListener<String>() {
                @Override
                public void onTaskComplete(String result) {
                    loadLeagueMatch(result);
                }

            });

            String[] urlParam = Utils.getAPIServerRequest(this);
            if (urlParam[1].equals("1")) {
                JSONObject jsonReq = new JSONObject();
                JSONObject jsonPost = new JSONObject();
                try {
                    jsonPost.put("lc", leagueCode);
                    jsonPost.put("ly", leagueYear);
                    jsonPost.put("tc", "");
                    jsonReq.put("data", jsonPost);

                } catch (Exception e) {

                }
                oRequest.execute(urlParam[0] + Utils.NEW_URL_LEAGUE_MATCH + "json=" + jsonReq.toString());
            } else {
                JSONObject jsonReq = new JSONObject();
                JSONObject jsonPost = new JSONObject();
                try {
                    jsonPost.put("req", "");
                    jsonPost.put("ver", Utils.getAppVersion(this));
                    jsonPost.put("lc", leagueCode);
                    jsonPost.put("ly", leagueYear);
                    jsonPost.put("tc", "");
                    jsonReq.put("data", jsonPost);

                } catch (Exception e) {

                }
                oRequest.execute(urlParam[0] + Utils.NEW_URL_LEAGUE_MATCH + "json=" + jsonReq.toString());
            }
        }
    }

    /**
     * Rebuilds the content area as a fixture list. Rows are grouped under a date header each time
     * smatchdate changes, one ad banner row may appear before a date header, and each match row
     * shows teams, logos, score and status. Rows with cu equal to 1 get a tappable score that
     * opens MatchDetailActivity, and the first of them is the target of a one-time guide.
     */
    private void loadLeagueMatch(String result) {
        String packageName = getPackageName();
        int identifier;

        AppCompatButton btnTable = findViewById(R.id.btnTable);
        AppCompatButton btnTopScore = findViewById(R.id.btnTopScore);
        AppCompatButton btnMatches = findViewById(R.id.btnMatches);
        btnTable.setTag("0");
        btnTopScore.setTag("0");
        btnMatches.setTag("1");

        this.setButtonBackgroupDrawable(btnTable, false);
        this.setButtonBackgroupDrawable(btnTopScore, false);
        this.setButtonBackgroupDrawable(btnMatches, true);

        try {
            JSONArray resultAry = new JSONArray(result);
            JSONObject resultReq;
            resultReq = resultAry.getJSONObject(0);

            ScrollView scrlView = (ScrollView) findViewById(R.id.scrlView);
            scrlView.fullScroll(ScrollView.FOCUS_UP);

            TableLayout tbl = (TableLayout) findViewById(R.id.tblPreview);
            tbl.removeAllViews();

            if (resultReq.getString("rst").equals("1")) {
                JSONArray rowDatas = new JSONArray(resultReq.getString("data"));
                int row_length = rowDatas.length();
                // At most one banner is inserted, before the first date header whose row index
                // exceeds a threshold from getRandomNumber(8, 20). Example: with threshold 10 and
                // date changes at rows 0, 6 and 13, the banner precedes the row-13 header. A list
                // with no date change after the threshold gets no banner.
                int adSpacingRow = Utils.getRandomNumber(8, 20);
                int adSpacingCount = 0;
                int first_match_status = 0;

                identifier = getResources().getIdentifier("matchpreview_content_table", "layout", packageName);
                View tableHeader = this.getLayoutInflater().inflate(identifier, null);
                TableLayout tbl2 = (TableLayout) tableHeader.findViewById(R.id.tblPreviewContent);

                String sDate = "";
                View contentTable;
                LinearLayoutCompat scoreWrapper;
                AppCompatImageView imvHomeLogo = null;
                AppCompatImageView imvAwayLogo = null;
                View targetView = null;
                LinearLayoutCompat lnlTarget = null;
                for (int i = 0; i < row_length; i++) {
                    final JSONObject curData = rowDatas.getJSONObject(i);

                    // A header is added whenever the date differs from the previous row's date, so
                    // the server order decides the grouping. A date that comes back after another
                    // date gets a second header.
                    if (!sDate.equals(curData.getString("smatchdate"))) {
                        if (i > adSpacingRow && adSpacingCount == 0) {
                            identifier = getResources().getIdentifier("ad_applovin_banner_list", "layout", packageName);
                            View adSpacer = this.getLayoutInflater().inflate(identifier, null);
                            tbl2.addView(adSpacer);
                            adSpacingCount++;

                            FrameLayout adView = (FrameLayout) adSpacer.findViewById(R.id.ad_view_container);
                            AdController adController = new AdController(LeagueActivity.this, adView, new AsyncTaskCompleteListener<String>() {
                                public void onTaskComplete(String result) {

                                }
                            });
                            // This in-list banner uses its own AdController, with two ids taken
                            // from string resources.
                            adController.execute(
                                      "banner"
                                    , getResources().getString(R.string.applovin_banner_other_id)
                                    , getResources().getString(R.string.admob_native_banner_morebet_02)
                            );
                        }

                        sDate = curData.getString("smatchdate");

                        identifier = getResources().getIdentifier("league_match_header" + sXMLLayoutSuffix, "layout", packageName);
                        View contentHeader = this.getLayoutInflater().inflate(identifier, null);

                        AppCompatTextView txvMatchDate = (AppCompatTextView) contentHeader.findViewById(R.id.txvMatchDate);
                        String sMatchRemark = curData.getString("mr").trim();
                        // The remark line is filled only when mr is non-blank. Otherwise the
                        // header keeps its layout text.
                        if (!sMatchRemark.equals("")) {
                            AppCompatTextView txvMatchRemark = (AppCompatTextView) contentHeader.findViewById(R.id.txvMatchRemark);
                            txvMatchRemark.setText(sMatchRemark.toUpperCase());
                        }
                        txvMatchDate.setText(sDate);
                        tbl2.addView(contentHeader);
                    }

                    identifier = getResources().getIdentifier("league_match_detail"  + sXMLLayoutSuffix, "layout", packageName);
                    contentTable = this.getLayoutInflater().inflate(identifier, null);

                    final AppCompatTextView txvHomeTeamName = contentTable.findViewById(R.id.txvHomeTeamName);
                    AppCompatTextView txvScore = contentTable.findViewById(R.id.txvScore);
                    final AppCompatTextView txvAwayTeamName = contentTable.findViewById(R.id.txvAwayTeamName);
                    AppCompatTextView txvMatchStatus = contentTable.findViewById(R.id.txvMatchStatus);
                    imvHomeLogo = contentTable.findViewById(R.id.imvHomeLogo);
                    imvAwayLogo = contentTable.findViewById(R.id.imvAwayLogo);
                    scoreWrapper = contentTable.findViewById(R.id.scoreWrapper);

                    // cu equal to 1 marks a match with details. Its score cell gets the clickable
                    // grey background and opens MatchDetailActivity; other rows only show a toast
                    // saying the information is not yet available.
                    if (curData.getInt("cu") == 1) {
                        if (first_match_status == 0) {
                            targetView = contentTable;
                            lnlTarget = scoreWrapper;
                            first_match_status++;
                        }

                        scoreWrapper.setBackground(ContextCompat.getDrawable(LeagueActivity.this, R.drawable.background_rect_grey_click));

                        // load match detail
                        scoreWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The extras carry the match code, team names, league name, date
                                // and time from the row, with fixed empty strings and zeros for
                                // the other keys. curData is final, so the listener reads the row
                                // at tap time, and a JSONException then silently cancels the tap.
                                Bundle bundle = new Bundle();
                                try {
                                    bundle.putString("mcode", curData.getString("matchcode"));
                                    bundle.putString("hm", curData.getString("hometn"));
                                    bundle.putString("aw", curData.getString("awaytn"));
                                    bundle.putString("ln", curData.getString("leaguename"));
                                    bundle.putString("url", "");
                                    bundle.putString("mn", "");
                                    bundle.putString("keyid", "0");
                                    bundle.putString("dt", curData.getString("smatchdate"));
                                    bundle.putString("dn", "");
                                    bundle.putString("tm", curData.getString("smatchtime"));
                                    bundle.putString("nm", "");
                                    bundle.putString("sl", "0");
                                    bundle.putLong("sll", 0);
                                    bundle.putString("ver", "");
                                    bundle.putInt("pos", 0);
                                    bundle.putString("imul", "");
                                    bundle.putString("smul", "");
                                    bundle.putString("smulo", "");

                                    Intent intent = new Intent(LeagueActivity.this, MatchDetailActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } catch (JSONException e) {

                                }
                            }
                        });
                    } else {
                        scoreWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toasty.info(LeagueActivity.this, getResources().getString(R.string.msg_match_information_not_yet_available), Toasty.LENGTH_SHORT, true).show();
                            }
                        });
                    }

                    String strBold1 = "";
                    String strBold2 = "";
                    String strBold3 = "";
                    String strBold4 = "";
                    // Full time needs mstat 1 and both scores non-blank. strBold1/strBold2 open
                    // and close the home bold tag, and strBold4/strBold3 open and close the away
                    // one. For example, 2 to 1 gives <b>home</b> with a plain away name, and a
                    // draw bolds neither. getInt parses the score text, so a non-numeric score
                    // throws and turns the whole list into the retry message.
                    if (curData.getInt("mstat") == 1 && !curData.getString("homescore").trim().equals("") && !curData.getString("awayscore").trim().equals("")) {
                        txvMatchStatus.setText(getResources().getString(R.string.title_league_match_fulltime));
                        if (curData.getInt("homescore") > curData.getInt("awayscore")) {
                            strBold1 = "<b>";
                            strBold2 = "</b>";
                        } else if (curData.getInt("awayscore") > curData.getInt("homescore")) {
                            strBold3 = "</b>";
                            strBold4 = "<b>";
                        }
                    } else {
                        // No final result yet: the status shows the kick-off caption followed by
                        // smatchtime.
                        txvMatchStatus.setText(getResources().getString(R.string.caption_kickoff) + " " + curData.getString("smatchtime"));
                    }
                    // Logos load only for non-empty URLs, and fit() scales each image to the size
                    // of its view.
                    if (!curData.getString("homelogourl").equals("")) {
                        Picasso.get().load(curData.getString("homelogourl")).fit().into(imvHomeLogo);
                    }
                    if (!curData.getString("awaylogourl").equals("")) {
                        Picasso.get().load(curData.getString("awaylogourl")).fit().into(imvAwayLogo);
                    }
                    txvHomeTeamName.setText(Html.fromHtml(strBold1 + curData.getString("hometn") + strBold2));
                    txvAwayTeamName.setText(Html.fromHtml(strBold4 + curData.getString("awaytn") + strBold3));
                    txvScore.setText(curData.getString("matchscore"));

                    // Copied into final locals for the two team-name listeners. Each opens
                    // TeamProfileActivity with the current league fields and the tapped side's
                    // name, code and logo URL.
                    final String homeTeamCode = curData.getString("hometc");
                    final String awayTeamCode = curData.getString("awaytc");
                    final String homePP = curData.getString("homelogourl");
                    final String awayPP = curData.getString("awaylogourl");
                    txvHomeTeamName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ln", sLeagueName);
                            bundle.putString("lt", sLeagueTitle);
                            bundle.putString("lf", sLeagueFlag);
                            bundle.putString("lc", leagueCode);
                            bundle.putString("ly", leagueYear);
                            bundle.putString("tn", txvHomeTeamName.getText().toString());
                            bundle.putString("tc", homeTeamCode);
                            bundle.putString("pp", homePP);

                            Intent intent = new Intent(LeagueActivity.this, TeamProfileActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    txvAwayTeamName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ln", sLeagueName);
                            bundle.putString("lt", sLeagueTitle);
                            bundle.putString("lf", sLeagueFlag);
                            bundle.putString("lc", leagueCode);
                            bundle.putString("ly", leagueYear);
                            bundle.putString("tn", txvAwayTeamName.getText().toString());
                            bundle.putString("tc", awayTeamCode);
                            bundle.putString("pp", awayPP);

                            Intent intent = new Intent(LeagueActivity.this, TeamProfileActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    tbl2.addView(contentTable);
                }

                // All headers, banners and match rows sit inside tbl2, which is attached only once
                // here, followed by the spacer.
                tbl.addView(tableHeader);

                identifier = getResources().getIdentifier("ad_spacer_extrabig", "layout", packageName);
                View adSpacer = this.getLayoutInflater().inflate(identifier, null);
                tbl.addView(adSpacer);

                // Same one-time guide pattern as the standings, under its own setting key and
                // pointing at the first tappable score.
                String showGuideline = Utils.getSettingValue(this, Utils.SETTING_MATCH_DTL_FIRSTTIME);
                if (!showGuideline.equals("") && !showGuideline.equals("0")) return;

                if (lnlTarget != null) {
                    Utils.setSettingValue(this, Utils.SETTING_MATCH_DTL_FIRSTTIME, "1");
                    final ScrollView sv = (ScrollView) findViewById(R.id.scrlView);
                    final View viewTarget = targetView;
                    final LinearLayoutCompat lnlTarget2 = lnlTarget;
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.smoothScrollTo(0, viewTarget.getTop());
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new GuideView.Builder(LeagueActivity.this)
                                            .setTitle(getResources().getString(R.string.guide_tap_score_title))
                                            .setContentText(getResources().getString(R.string.guide_tap_score_msg))
                                            .setTargetView(lnlTarget2)
                                            .setContentTextSize(12)
                                            .setTitleTextSize(14)
                                            .build()
                                            .show();
                                }
                            }, 400);
                        }
                    });
                }
            } else {
                // For rst other than 1, the plain no-records view is shown, with no retry on tap.
                identifier = getResources().getIdentifier("no_records", "layout", packageName);
                View noRecordsView = this.getLayoutInflater().inflate(identifier, null);

                tbl.addView(noRecordsView);
            }
        } catch (JSONException e) {
            // Parse failures and other exceptions both show the match message, which calls
            // loadMatch again when tapped.
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            tblContent.removeAllViews();

            identifier = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", packageName);
            View noRecordsView = this.getLayoutInflater().inflate(identifier, null);

            TextView txtNoRecords = noRecordsView.findViewById(R.id.txtNoRecords);
            txtNoRecords.setText(this.getResources().getString(R.string.league_match_blank));
            txtNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMatch();
                }
            });

            tblContent.addView(noRecordsView);
        } catch (Exception e) {
            TableLayout tblContent = (TableLayout) findViewById(R.id.tblPreview);
            tblContent.removeAllViews();

            identifier = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", packageName);
            View noRecordsView = this.getLayoutInflater().inflate(identifier, null);

            TextView txtNoRecords = noRecordsView.findViewById(R.id.txtNoRecords);
            txtNoRecords.setText(this.getResources().getString(R.string.league_match_blank));
            txtNoRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMatch();
                }
            });

            tblContent.addView(noRecordsView);
        }
    }

    /**
     * Fetches the league list for the picker and sends the response to loadLeagueList. With server
     * flag 1 the payload sets req to league; otherwise req is empty. Both send the app version to
     * NEW_URL_LEAGUE_SELECTION.
     */
    private void loadLeagueSelection() {
        if (!Utils.isNetworkConnected(this, true)) {
            Utils.showHideProgressBarAction(this, false);
            this.invalidateOptionsMenu();
        } else {
            this.invalidateOptionsMenu();
            String[] urlRequestParam = new String[] {
                    this.getResources().getString(R.string.message_downloading_data)
                    , ""
                    , this.getResources().getString(R.string.message_download_data_failed)
            };

            oRequest = null;
            oRequest = new urlRequest(this, urlRequestParam, 0, new AsyncTaskCompleteListener<String>() {
                @Override
                public void onTaskComplete(String result) {
                    loadLeagueList(result);
                }

            });

            String[] urlParam = Utils.getAPIServerRequest(this);
            if (urlParam[1].equals("1")) {
                JSONObject jsonReq = new JSONObject();
                JSONObject jsonPost = new JSONObject();
                try {
                    jsonPost.put("req", "league");
                    jsonPost.put("ver", Utils.getAppVersion(this));
                    jsonReq.put("data", jsonPost);

                } catch (Exception e) {

                }
                oRequest.execute(urlParam[0] + Utils.NEW_URL_LEAGUE_SELECTION + "json=" + jsonReq.toString());
            } else {
                JSONObject jsonReq = new JSONObject();
                JSONObject jsonPost = new JSONObject();
                try {
                    jsonPost.put("req", "");
                    jsonPost.put("ver", Utils.getAppVersion(this));
                    jsonReq.put("data", jsonPost);

                } catch (Exception e) {

                }
                oRequest.execute(urlParam[0] + Utils.NEW_URL_LEAGUE_SELECTION + "json=" + jsonReq.toString());
            }
        }
    }

    /**
     * Parses the league list and shows it in a dialog built around a RecyclerView and
     * AdapterSelectLeague. When no league has been chosen yet, in the fields or in settings, the
     * first entry becomes the stored default before the dialog appears. An empty list shows an
     * error toast; any exception is swallowed, leaving the screen unchanged with no dialog.
     */
    private void loadLeagueList(String result) {
        // Evaluated once before parsing; it is true only when neither the field nor the stored
        // title holds a league.
        boolean setDefaultLeague = (sLeagueTitle.equals("") && Utils.getSettingValue(this, Utils.SETTING_LEAGUEINFO_TITLE).equals("")) ? true : false;

        try {
            JSONArray resultAry = new JSONArray(result);
            JSONObject resultReq = resultAry.getJSONObject(0);
            JSONArray resultData = new JSONArray(resultReq.getString("data"));
            int resultDataLength = resultData.length();

            if (resultDataLength > 0) {
                ArrayList<DataLeague> leagueList = new ArrayList<>();
                for (int i = 0; i < resultDataLength; i++) {
                    JSONObject resultDataData = resultData.getJSONObject(i);
                    DataLeague DL = new DataLeague();
                    DL.LEAGUE_CODE = resultDataData.getString("lc");
                    DL.LEAGUE_NAME = resultDataData.getString("ln");
                    DL.LEAGUE_COUNTRY = resultDataData.getString("lcoo");
                    DL.LEAGUE_YEAR = resultDataData.getString("ly");
                    DL.LEAGUE_FLAG = resultDataData.getString("lf");
                    DL.LEAGUE_TITLE = resultDataData.getString("lt");
                    // topt is read as an int here, while the settings and the extras keep the
                    // option as text.
                    DL.TABLE_OPTION = resultDataData.getInt("topt");
                    leagueList.add(DL);

                    // The flag is cleared after the first entry, so only that entry's name, title,
                    // flag, code and year become the default.
                    if (setDefaultLeague) {
                        sLeagueTitle = resultDataData.getString("lt");
                        sLeagueFlag = resultDataData.getString("lf");
                        sLeagueName = resultDataData.getString("ln");
                        leagueCode = resultDataData.getString("lc");
                        leagueYear = resultDataData.getString("ly");

                        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_NAME, sLeagueName);
                        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_TITLE, sLeagueTitle);
                        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_FLAG, sLeagueFlag);
                        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_CODE, leagueCode);
                        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_YEAR, leagueYear);

                        setDefaultLeague = false;
                    }
                }

                LayoutInflater inflater = LayoutInflater.from(this);
                View subView = inflater.inflate(R.layout.material_dialog_recycleview, null);

                // The dialog body is a RecyclerView with a linear layout manager, and the adapter
                // gets this activity along with the list.
                RecyclerView rvData = subView.findViewById(R.id.rcvData);
                rvData.setLayoutManager(new LinearLayoutManager(this));
                rvData.setItemAnimator(new DefaultItemAnimator());

                rvData.setAdapter(new AdapterSelectLeague(this, leagueList));
                dialogSelect = new AlertDialog.Builder(this)
                        .setTitle(this.getResources().getString(R.string.title_select_league))
                        .setView(subView)
                        .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();

                // The animation style is set on the window before show, so it applies to this
                // showing.
                Window mWindow = dialogSelect.getWindow();
                mWindow.getAttributes().windowAnimations = R.style.PopupAnimation;
                dialogSelect.show();
            } else {
                Toasty.error(this, getResources().getString(R.string.league_match_selection_blank), Toasty.LENGTH_SHORT, true).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Switches to another league. It updates the fields and stored settings, applies the option's
     * tab rules, reloads whichever tab is tagged active, dismisses the picker and refreshes the
     * header. dialogSelect must already exist from loadLeagueList; if it is null, dismiss throws
     * NullPointerException.
     */
    public void reloadLeague(String leagueName, String leagueCode, String leagueYear, String leagueTitle, String leagueFlag, int league_option) {
        this.sLeagueName = leagueName;
        this.leagueCode = leagueCode;
        this.leagueYear = leagueYear;
        this.sLeagueTitle = leagueTitle;
        this.sLeagueFlag = leagueFlag;

        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_NAME, this.sLeagueName);
        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_TITLE, this.sLeagueTitle);
        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_FLAG, this.sLeagueFlag);
        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_CODE, this.leagueCode);
        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_YEAR, this.leagueYear);
        Utils.setSettingValue(this, Utils.SETTING_LEAGUEINFO_OPTION, String.valueOf(league_option));

        AppCompatButton btnTable = findViewById(R.id.btnTable);
        AppCompatButton btnTopScore = findViewById(R.id.btnTopScore);
        AppCompatButton btnMatches = findViewById(R.id.btnMatches);

        // Option 2 forces Matches and hides the other tabs. Any other option shows all tabs and
        // keeps the tags, so the same tab reloads for the new league. Example: on the top-score
        // tab (tags 0, 1, 0), picking an option-1 league calls only loadTopScore.
        if (league_option == 2) {
            btnTable.setTag("0");
            btnTopScore.setTag("0");
            btnMatches.setTag("1");

            btnTable.setVisibility(View.GONE);
            btnTopScore.setVisibility(View.GONE);
        } else {
            btnTable.setVisibility(View.VISIBLE);
            btnTopScore.setVisibility(View.VISIBLE);
        }

        // Every place that writes the tags leaves exactly one at "1", so one request starts here.
        // It already uses the new code and year, even though the header is refreshed only
        // afterwards.
        if (btnTable.getTag().toString().equals("1")) this.loadTable();
        if (btnTopScore.getTag().toString().equals("1")) this.loadTopScore();
        if (btnMatches.getTag().toString().equals("1")) this.loadMatch();

        this.dialogSelect.dismiss();

        this.setHeader();
    }
}
