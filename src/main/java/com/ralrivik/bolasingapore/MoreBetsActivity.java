/*
 * Shows every extra bet market of one match and lets the user mark one selection per market for a
 * multiple. onCreate reads the match from the intent extras, themes the screen for the live
 * version, starts the ad controllers and calls loadData01. loadData01 builds a JSON query, sends
 * it through urlRequest and hands the reply to renderData. renderData rebuilds tblMain from the
 * reply, choosing a layout by each market's "layout" code, and for markets flagged "multiple" it
 * wires long-click handlers that pass the chosen slot to DB calls and mirror it in the multiple
 * settings. The static REFRESH_IN_PROGRESS flag is raised while a request runs and lowered once
 * its reply is handled; onCreateOptionsMenu reads it to hide or show the refresh item, and
 * retryCounter lets a "520 invalid request" reply trigger one automatic reload.
 */
package com.ralrivik.bolasingapore;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ralrivik.bolasingapore.Ad.AdController;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one match per instance: the string fields are filled once from the extras in onCreate and
 * read again on every render, while oRequest and REFRESH_IN_PROGRESS are static and so shared by
 * every instance of the activity.
 */
public class MoreBetsActivity extends AppCompatActivity {
    /**
     * Sent as "keyid" in the new-style request; the markets take their own KeyID from the reply's
     * "main" entry instead.
     */
    private String keyID = "";
    /**
     * Filled from the extras "mn", "dt", "dn", "tm", "nm" and "ln". sMatchDateNumber followed by
     * sMatchNo forms the "k" lookup key, and sDateOnly plus sTimeOnly give the kick-off text.
     * sURLMore goes out as "url" in the older request format, and sLanguage holds the language
     * setting read in onCreate.
     */
    private String sMatchNo = "", sMatchDateNumber = "", sURLMore = "", sDateOnly = "", sTimeOnly = "", sMatchName = "", sLeagueName = "", sLanguage = "";
    /**
     * sBetSalesDate comes from the "sl" extra and, with the two other strings, is copied into each
     * "A", "B" and "F" market's bet closing fields.
     */
    private String sBetSalesTimeOnly = "", sBetSalesDateOnly = "", sBetSalesDate = "";
    /**
     * From the "sll" extra; Bundle.getLong yields 0 when the key is absent. Each multiple add
     * passes it on as text through String.valueOf, so 0 is sent as "0".
     */
    private long lBetSalesDateNumeric = 0;
    /**
     * sCrawlVersion equal to "CRAWLLIVE" switches to the live endpoints, the green header, the
     * live header colour on each market card and the " (Live)" title suffix; any other value keeps
     * the normal look. sXMLLayoutSuffix is appended to layout names before getIdentifier, so each
     * font-size setting picks its own layout variant.
     */
    private String sCrawlVersion = "", sXMLLayoutSuffix = "";
    /**
     * Timestamp from the reply's "date" key, shown after the updated caption.
     */
    private String sDatadate;
    /**
     * Static, so it outlives the activity instance; loadData01 replaces it with a fresh urlRequest
     * on every load.
     */
    private static urlRequest oRequest;
    /**
     * Host for the screen's banner; the interstitial controllers are given it too.
     */
    private FrameLayout adContainerView;
    /**
     * True from onCreate, and again while a request is pending, until renderData or the offline
     * path lowers it. Being static, every instance sees the same value, and invalidateOptionsMenu
     * must follow each change for the refresh item to update.
     */
    public static boolean REFRESH_IN_PROGRESS = false;
    private InterstitialAd mInterstitialAd;
    /**
     * 0 means the automatic retry for a "520 invalid request" reply is still available; renderData
     * sets it to 1 when it uses the retry. A second such reply, a no-records reply and a manual
     * refresh set it back to 0.
     */
    private int retryCounter = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since every lookup reads this
        // content view.
        setContentView(R.layout.activity_morebets);

        // Extras must be present: getExtras is used without a null check, and "ver" must be set
        // because sCrawlVersion.equals is called on it directly below.
        Bundle bundle = getIntent().getExtras();
        sMatchNo = bundle.getString("mn");
        sDateOnly = bundle.getString("dt");
        sMatchDateNumber = bundle.getString("dn");
        sTimeOnly = bundle.getString("tm");
        sMatchName = bundle.getString("nm");
        sLeagueName = bundle.getString("ln");
        sCrawlVersion = bundle.getString("ver");
        keyID = bundle.getString("keyid");

        sBetSalesDate = bundle.getString("sl");
        lBetSalesDateNumeric = bundle.getLong("sll");

        // Window.setStatusBarColor exists only from API level 21, hence the version guard; older
        // devices keep the theme's status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (sCrawlVersion.equals("CRAWLLIVE")) {
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.theme_3_primary_dark));
            } else {
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.theme_5_primary_dark));
            }
        }

        // Only live data swaps the header to the green gradient; otherwise the layout's own
        // background stays.
        if (sCrawlVersion.equals("CRAWLLIVE")) {
            RelativeLayout relHeader = (RelativeLayout) findViewById(R.id.relHeader);
            relHeader.setBackground(ContextCompat.getDrawable(this, R.drawable.gradient_color_green));
        }

        // Raised before the first options menu is built, so the refresh item starts hidden while
        // the first load runs.
        REFRESH_IN_PROGRESS = true;

        // Read once here; used for the home, draw and away captions and for each market's match
        // title text.
        sLanguage = Utils.getSettingValue(MoreBetsActivity.this, Utils.LANGUAGE_SETTING);

        //=======Dialog========
        LayoutInflater factory = LayoutInflater.from(this);
        // Prepares a progress dialog view with the downloading message and the app name as its
        // title.
        final View vDialog = factory.inflate(
                R.layout.progress_dialog, null);
        TextView textView = (TextView) vDialog.findViewById(R.id.txvMessage);
        textView.setText(getResources().getString(R.string.message_downloading_data));
        textView = (TextView) vDialog.findViewById(R.id.txvPopupTitle);
        textView.setText(getResources().getString(R.string.app_name) + "");

        // Fetched before the ad controllers run because both of them receive it.
        adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);

        // Utils.adInterstitialCheck decides whether an interstitial is due on opening; the
        // listener is empty, so nothing in this activity waits for the ad.
        if (Utils.adInterstitialCheck(this, false)) {
            AdController adController = new AdController(this, adContainerView, new AsyncTaskCompleteListener<String>() {
                @Override
                public void onTaskComplete(String result) {

                }
            });
            adController.execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
        }

        // The banner is requested on every opening, independent of the interstitial check.
        AdController adController = new AdController(this, adContainerView, new AsyncTaskCompleteListener<String>() {
            @Override
            public void onTaskComplete(String result) {

            }
        });
        adController.execute("banner", getResources().getString(R.string.applovin_banner_id));

        // Read once; renders after a font-size change keep the old suffix until the activity is
        // created again.
        sXMLLayoutSuffix = Utils.getXMLSettingFontSize(MoreBetsActivity.this);

        //Click Listeners
        ImageView backButton = (ImageView) findViewById(R.id.backArrow);
        // The back arrow, the back key, the back callback and the home item all just finish the
        // activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called last so that every field above, including the layout suffix, is set before the
        // reply can arrive.
        loadData01();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of passing the press to the superclass.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes here and reports the event as handled; the return expression
        // short-circuits, so super.onKeyDown only sees the other keys.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The refresh item is hidden while REFRESH_IN_PROGRESS is true; loadData01 and renderData
        // call invalidateOptionsMenu after each change so this runs again with the new value.
        if (REFRESH_IN_PROGRESS) {
            MenuItem menuItemRefresh = menu.findItem(R.id.action_refresh);
            menuItemRefresh.setVisible(false);
        } else {
            MenuItem menuItemRefresh = menu.findItem(R.id.action_refresh);
            menuItemRefresh.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both branches reset retryCounter before loadData01, so a manual refresh again allows
            // one automatic retry.
            case R.id.action_refresh:
                // When an interstitial is due, this branch starts the ad and reloads the data too.
                if (Utils.adInterstitialCheck(this, false)) {
                    AdController adController = new AdController(this, adContainerView, new AsyncTaskCompleteListener<String>() {
                        @Override
                        public void onTaskComplete(String result) {

                        }
                    });
                    adController.execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
                    retryCounter = 0;
                    loadData01();
                } else {
                    retryCounter = 0;
                    loadData01();
                }
                return true;

            // The toolbar's up arrow finishes the activity the same way back does.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //==================Data Fetching=======================
    private void loadData01() {
        // Starts one detail request unless offline. With no network it hides the progress bar,
        // lowers REFRESH_IN_PROGRESS and rebuilds the menu so the user can try again; otherwise it
        // raises the flag first, which hides the refresh item until renderData handles the reply.
        if (!Utils.isNetworkConnected(MoreBetsActivity.this, true)) {
            Utils.showHideProgressBarAction(MoreBetsActivity.this, false);
            REFRESH_IN_PROGRESS = false;
            invalidateOptionsMenu();
            return;
        } else {
            REFRESH_IN_PROGRESS = true;
            invalidateOptionsMenu();
        }
        // Three messages for urlRequest, passed along with the number 2; the middle one is empty.
        String[] messages = {
                getResources().getString(R.string.message_downloading_data),
                "", getResources().getString(R.string.message_download_data_failed)
        };
        // sAPI[0] prefixes every request URL and sAPI[1] chooses the query format: "1" selects the
        // new format, any other value the older one.
        String[] sAPI = Utils.getAPIServerRequest(this);

        // A new urlRequest with its own listener replaces the static reference on each load.
        oRequest = null;
        oRequest = new urlRequest(MoreBetsActivity.this, messages,
                2, new AsyncTaskCompleteListener<String>() {
            @Override
            public void onTaskComplete(String result) {
                // The raw reply string goes to renderData, which parses and draws it.
                renderData(result);
            }

        });

        // New format: {"data":{"k":...,"keyid":...}}, where k joins sMatchDateNumber and sMatchNo;
        // for example "dn" "12" and "mn" "345" give k "12345".
        if (sAPI[1].equals("1")) {
            JSONObject jo = new JSONObject();
            JSONObject o = new JSONObject();

            // JSONObject.put declares JSONException; with these literal keys and string values it
            // does not throw, so the empty catch is not reached in practice.
            try {
                o.put("k", sMatchDateNumber + sMatchNo);
                o.put("keyid", keyID);
                jo.put("data", o);
            } catch (Exception ex) {

            }

            // The JSON text is appended as it stands after "json=" to the live or the normal
            // detail endpoint, chosen by sCrawlVersion.
            if (sCrawlVersion.equals("CRAWLLIVE")) {
                oRequest.execute(sAPI[0] + Utils.NEW_URL_DETAIL_LIVE + "json=" + jo.toString());
            } else {
                oRequest.execute(sAPI[0] + Utils.NEW_URL_DETAIL + "json=" + jo.toString());
            }
        } else {
            // Older format: the request carries an empty "req", the app version as "ver" and
            // sURLMore as "url".
            JSONObject jo = new JSONObject();
            JSONObject o = new JSONObject();
            try {
                o.put("req", "");
                o.put("ver", Utils.getAppVersion(MoreBetsActivity.this));
                o.put("url", sURLMore);
                jo.put("data", o);
            } catch (Exception ex) {
            }
            // Same live or normal endpoint choice as the new format, using the V1 paths.
            if (sCrawlVersion.equals("CRAWLLIVE")) {
                oRequest.execute(sAPI[0] + Utils.V1_URL_DETAIL_LIVE + "json=" + jo.toString());
            } else {
                oRequest.execute(sAPI[0] + Utils.V1_URL_DETAIL + "json=" + jo.toString());
            }
        }


    }

    /**
     * Renders one server response into tblMain. It also prepares the local database used for
     * multiple selections, and it clears REFRESH_IN_PROGRESS at the end, whether rendering
     * succeeded or not, unless it started the automatic retry.
     */
    private void renderData(String out) {
        // Opened on every render and closed at the end, or before the retry return; the multiple
        // checks below read it while it is open.
        SQLiteDatabase myDB = this.openOrCreateDatabase("sgpools_ralrivik_com", MODE_PRIVATE, null);
        //Create tables if it's required
        boolean blFound = false;
        // A stored "dbv" of "08" marks the tables as prepared: blFound is then true and DB.checkDB
        // gets 0 and false. Any other stored value passes 1 and true, and "dbv" is written only
        // when that call returns true, so a failed preparation is tried again on the next render;
        // after a true result the next render passes 0 and false. DB.checkDB runs on every render
        // either way, since the !blFound test only guards the write.
        String sDBV = Utils.getSettingValue(MoreBetsActivity.this, "dbv");
        if (sDBV.equals("08")) {
            blFound = true;
        }
        int iCreate = blFound ? 0 : 1;
        if (DB.checkDB(this, myDB, iCreate, !blFound) && !blFound) {
            Utils.setSettingValue(MoreBetsActivity.this, "dbv", "08");
        }

        try {
            TableLayout tblMain;

            // The reply must be a JSON array, and only its first object is read, with "rst",
            // "date", "main" and "data" keys. A reply that fails to parse here jumps to the
            // catches before tblMain is cleared, so the previous content stays.
            JSONArray array = new JSONArray(out);
            JSONObject o = array.getJSONObject(0);

            // "rst" of "1" means data follows; otherwise "data" holds a message, with "520 invalid
            // request" taking the retry branch.
            if (o.getString("rst").equals("1")) {
                //Loop Main
                JSONArray oMain = new JSONArray(o.getString("main"));
                sDatadate = o.getString("date");

                //Page caption
                TextView textView = (TextView) findViewById(R.id.txtSubTitle);
                textView.setText(getResources().getString(R.string.caption_updated) + sDatadate);

                JSONArray jsonArray = new JSONArray(o.getString("data"));
                // One market per element of "data"; iCount also decides whether the in-list ad is
                // inserted.
                int iCount = jsonArray.length();
                // loop array data
                TextView txvLeague = (TextView) findViewById(R.id.txvLeagueName);
                TextView txvMatchTeam = (TextView) findViewById(R.id.txvMatchTeam);
                TextView txvKickOff = (TextView) findViewById(R.id.txvKickOff);
                TextView txvStadium = (TextView) findViewById(R.id.txvStadium);
                // Example: mn "12" with home "A" and away "B" shows "12  A v B", with " (Live)"
                // appended for live data.
                String sLive = "";
                if (sCrawlVersion.equals("CRAWLLIVE")) {
                    sLive = " (Live)";
                }
                txvMatchTeam.setText(sMatchNo + "  " + oMain.getJSONObject(0).getString("home") + " v " + oMain.getJSONObject(0).getString("away") + sLive);
                // Kick-off comes from the extras, not from the reply.
                txvKickOff.setText(getResources().getString(R.string.caption_kickoff) + "  " + sDateOnly + " " + sTimeOnly);

                // League name from the extras, shown in upper case.
                txvLeague.setText(sLeagueName.toUpperCase());

                // The venue label stays hidden unless the reply carries a "stadium" key.
                if (oMain.getJSONObject(0).has("stadium")) {
                    txvStadium.setText(" " + oMain.getJSONObject(0).getString("stadium"));
                    TextView txvVenue = (TextView) findViewById(R.id.txvVenue);
                    txvVenue.setVisibility(View.VISIBLE);
                }


                tblMain = (TableLayout) findViewById(R.id.tblMain);
                // Cleared before the loop so a refresh replaces the markets instead of appending
                // to them.
                tblMain.removeAllViews();

                for (int j = 0; j < iCount; j++) {
                    JSONObject json_data = jsonArray.getJSONObject(j);

                    //Loop Detail
                    JSONArray oDataDetail = new JSONArray(json_data.getString("detail"));
                    String sLayout = json_data.getString("layout");
                    // Stays null for a layout code not listed in the switch, so such a market adds
                    // nothing to tblMain.
                    View vLayout = null;

                    switch (sLayout) {
                        // Codes "11", "04" and "13" share the pick-score card, which sorts each
                        // selection into a home, draw or away table.
                        case "11":
                        case "04":
                        case "13":
                            //Pick score layout use this oDetail04 object
                            PickScoreData oDetail04 = new PickScoreData();

                            // A new PickScoreData per market holds FlipperLastDisplay, the tab
                            // shown first and then updated by the tab buttons; since it is created
                            // on each render, a refresh starts every card from its initial value.
                            int id = getResources().getIdentifier("layout_04" + sXMLLayoutSuffix, "layout", this.getPackageName());
                            // getIdentifier returns 0 when the suffixed layout does not exist, and
                            // inflating 0 throws, which the outer catch turns into a stopped
                            // render.
                            vLayout = getLayoutInflater().inflate(id, null);

                            if (sCrawlVersion.equals("CRAWLLIVE")) {
                                //Changing the header background
                                RelativeLayout relBetTypeHeader = (RelativeLayout) vLayout.findViewById(R.id.relBetTypeHeader);
                                relBetTypeHeader.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.theme_3_primary_light));
                            }

                            TextView txtMatchNo = (TextView) vLayout.findViewById(R.id.txtMatchNo);
                            // The card header reads "bettype  -  betname"; for example "PS" and
                            // "Score" give "PS  -  Score".
                            txtMatchNo.setText(json_data.getString("bettype") + "  -  " + json_data.getString("betname"));

                            //Layouts with tab buttons show home/draw/away in a flipper
                            boolean blHasTabs;
                            // Layout variants with a btn1 view show the three tables in a flipper
                            // behind tabs; variants without it show all three at once with
                            // captions.
                            try {
                                blHasTabs = vLayout.findViewById(R.id.btn1) != null;
                            } catch (Exception ex) {
                                blHasTabs = false;
                            }

                            TableLayout tblScoreHome = (TableLayout) vLayout.findViewById(R.id.tblScoreHome);
                            TableLayout tblScoreDraw = (TableLayout) vLayout.findViewById(R.id.tblScoreDraw);
                            TableLayout tblScoreAway = (TableLayout) vLayout.findViewById(R.id.tblScoreAway);
                            // Each selection inflates its own row from layout_special_detail with
                            // the suffix.
                            for (int i = 0; i < oDataDetail.length(); i++) {
                                id = getResources().getIdentifier("layout_special_detail" + sXMLLayoutSuffix, "layout", this.getPackageName());
                                View vLayoutScore = getLayoutInflater().inflate(id, null);

                                // The item is re-parsed from its text so its first object can be
                                // read as a JSONObject.
                                JSONArray array04 = new JSONArray(oDataDetail.get(i).toString());
                                JSONObject oData04 = array04.getJSONObject(0);

                                TextView txtSelection = (TextView) vLayoutScore.findViewById(R.id.txtOddsSelection);
                                TextView txtTitle = (TextView) vLayoutScore.findViewById(R.id.txtTitle);
                                TextView txtOdds = (TextView) vLayoutScore.findViewById(R.id.txtOdds);
                                txtSelection.setText(oData04.getString("selection"));
                                txtTitle.setText(oData04.getString("team"));
                                // Odds are parsed with Float.valueOf; a non-numeric value throws,
                                // and the outer catch stops the render at this market.
                                Utils.setOddValue(this, Float.valueOf(oData04.getString("odds")), 0f, txtOdds);

                                // The side comes from the team name when "selection" is "-",
                                // otherwise from the selection, and is lower-cased. A row whose
                                // side is not home, away or draw is coloured but added to no
                                // table, so it is not shown.
                                String sSide = (oData04.getString("selection").equals("-")
                                        ? Utils.returnSelectionNameFromTeam(oData04.getString("team"))
                                        : Utils.returnSelectionName(oData04.getString("selection"))).toLowerCase();
                                switch (sSide) {
                                    case "home":
                                        tblScoreHome.addView(vLayoutScore);
                                        break;
                                    case "away":
                                        tblScoreAway.addView(vLayoutScore);
                                        break;
                                    case "draw":
                                        tblScoreDraw.addView(vLayoutScore);
                                        break;
                                }
                                // Colour is applied after the row is placed; it depends only on
                                // the three views passed in.
                                Utils.setTextColorBasedOnOdd(this, txtOdds, txtSelection, txtTitle);
                            }

                            // Animations are cleared before the first setDisplayedChild so the
                            // stored tab appears without sliding; each button then sets its own
                            // animations before switching.
                            if (blHasTabs) {
                                ViewFlipper vfFlipper = (ViewFlipper) vLayout.findViewById(R.id.viewFlipper);
                                vfFlipper.setInAnimation(null);
                                vfFlipper.setOutAnimation(null);
                                vfFlipper.setDisplayedChild(oDetail04.FlipperLastDisplay);
                                RadioButton btn1 = (RadioButton) vLayout.findViewById(R.id.btn1);
                                RadioButton btn2 = (RadioButton) vLayout.findViewById(R.id.btn2);
                                RadioButton btn3 = (RadioButton) vLayout.findViewById(R.id.btn3);
                                // Radio state is synced to the same index shown in the flipper.
                                setButtonTab(oDetail04.FlipperLastDisplay, btn1, btn2, btn3);
                                // Tab 1 shows child 0, always sliding in from the left, and
                                // records 0 in FlipperLastDisplay.
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        vfFlipper.setInAnimation(MoreBetsActivity.this, R.anim.in_from_left);
                                        vfFlipper.setOutAnimation(MoreBetsActivity.this, R.anim.out_from_right);
                                        vfFlipper.setDisplayedChild(0);
                                        oDetail04.FlipperLastDisplay = 0;
                                    }
                                });
                                // Tab 2 shows child 1, and the slide direction depends on where it
                                // comes from: from child 0 it enters from the right, from child 2
                                // from the left.
                                btn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (vfFlipper.getDisplayedChild() == 0) {
                                            vfFlipper.setInAnimation(MoreBetsActivity.this, R.anim.in_from_right);
                                            vfFlipper.setOutAnimation(MoreBetsActivity.this, R.anim.out_from_left);
                                        } else {
                                            vfFlipper.setInAnimation(MoreBetsActivity.this, R.anim.in_from_left);
                                            vfFlipper.setOutAnimation(MoreBetsActivity.this, R.anim.out_from_right);
                                        }
                                        vfFlipper.setDisplayedChild(1);
                                        oDetail04.FlipperLastDisplay = 1;
                                    }
                                });
                                // Tab 3 shows child 2, always entering from the right.
                                btn3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        vfFlipper.setInAnimation(MoreBetsActivity.this, R.anim.in_from_right);
                                        vfFlipper.setOutAnimation(MoreBetsActivity.this, R.anim.out_from_left);
                                        vfFlipper.setDisplayedChild(2);
                                        oDetail04.FlipperLastDisplay = 2;
                                    }
                                });
                            } else {
                                // Tab-less variant: the three table captions are the home, draw
                                // and away strings passed through Utils.getConversionLanguage with
                                // sLanguage.
                                TextView txtHomeTitle = (TextView) vLayout.findViewById(R.id.txtHomeTitle);
                                TextView txtDrawTitle = (TextView) vLayout.findViewById(R.id.txtDrawTitle);
                                TextView txtAwayTitle = (TextView) vLayout.findViewById(R.id.txtAwayTitle);
                                txtHomeTitle.setText(Utils.getConversionLanguage(this, getResources().getString(R.string.caption_home), sLanguage, false));
                                txtDrawTitle.setText(Utils.getConversionLanguage(this, getResources().getString(R.string.caption_draw), sLanguage, false));
                                txtAwayTitle.setText(Utils.getConversionLanguage(this, getResources().getString(R.string.caption_away), sLanguage, false));
                            }

                            break;
                        // Code "05" binds by name: SGPoolsData fields and view ids are both built
                        // from the selection index padded with pattern "00", starting at 00. For
                        // example i = 0 writes SelectionTitle00, SelectionName00 and Odds00 and
                        // fills txtTitle00, txtOddsSelection00 and txtOdds00.
                        case "05":
                            SGPoolsData oDetail05 = new SGPoolsData();

                            id = getResources().getIdentifier("layout_05" + sXMLLayoutSuffix, "layout", this.getPackageName());
                            vLayout = getLayoutInflater().inflate(id, null);

                            if (sCrawlVersion.equals("CRAWLLIVE")) {
                                //Changing the header background
                                RelativeLayout relBetTypeHeader = (RelativeLayout) vLayout.findViewById(R.id.relBetTypeHeader);
                                relBetTypeHeader.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.theme_3_primary_light));
                            }

                            txtMatchNo = (TextView) vLayout.findViewById(R.id.txtMatchNo);
                            txtMatchNo.setText(json_data.getString("bettype") + "  -  " + json_data.getString("betname"));

                            for (int i = 0; i < oDataDetail.length(); i++) {
                                JSONArray array05 = new JSONArray(oDataDetail.get(i).toString());
                                JSONObject oData05 = array05.getJSONObject(0);

                                // getDeclaredField throws NoSuchFieldException when no field has
                                // the built name, for example once the index passes the highest
                                // numbered field; the outer catch then stops the render.
                                Field fieldTitle = oDetail05.getClass().getDeclaredField("SelectionTitle" + Utils.numberFormat(String.valueOf(i), "00"));
                                Field fieldSelection = oDetail05.getClass().getDeclaredField("SelectionName" + Utils.numberFormat(String.valueOf(i), "00"));
                                Field fieldOdds = oDetail05.getClass().getDeclaredField("Odds" + Utils.numberFormat(String.valueOf(i), "00"));
                                fieldTitle.set(oDetail05, oData05.getString("team"));
                                fieldOdds.set(oDetail05, Float.valueOf(oData05.getString("odds")));
                                fieldSelection.set(oDetail05, oData05.getString("selection"));

                                // View ids are looked up by name through getIdentifier so the same
                                // loop serves every numbered slot in the layout.
                                String sTitleTextView = "txtTitle" + Utils.numberFormat(String.valueOf(i), "00");
                                String sOddsTextView = "txtOdds" + Utils.numberFormat(String.valueOf(i), "00");
                                String sSelectTextView = "txtOddsSelection" + Utils.numberFormat(String.valueOf(i), "00");

                                int iTitleTextView = getResources().getIdentifier(sTitleTextView, "id", this.getPackageName());
                                int iOddsTextView = getResources().getIdentifier(sOddsTextView, "id", this.getPackageName());
                                int iSelectTextView = getResources().getIdentifier(sSelectTextView, "id", this.getPackageName());

                                TextView titleTxtView = (TextView) vLayout.findViewById(iTitleTextView);
                                TextView oddsTxtView = (TextView) vLayout.findViewById(iOddsTextView);
                                TextView selectTxtView = (TextView) vLayout.findViewById(iSelectTextView);

                                // Values are read back from the fields rather than from the JSON,
                                // so the text shown is what was stored in oDetail05.
                                titleTxtView.setText(String.valueOf(fieldTitle.get(oDetail05)));
                                selectTxtView.setText(String.valueOf(fieldSelection.get(oDetail05)));
                                // The stored odd goes through String.valueOf and Float.valueOf to
                                // reach setOddValue as a float.
                                Utils.setOddValue(this, Float.valueOf(String.valueOf(fieldOdds.get(oDetail05))), 0f, oddsTxtView);
                            }

                            break;

                        // Code "03" uses the same name-based binding as "05" but numbers slots
                        // from 01 (i + 1), so i = 0 fills SelectionTitle01 and txtTitle01. The
                        // first loop stores every selection, with team names passed through
                        // Utils.translateTeamNameDual against the match's home and away; the
                        // second loop, after the layout is inflated, copies them into the views.
                        case "03":
                            SGPoolsData oDetail03 = new SGPoolsData();
                            for (int i = 0; i < oDataDetail.length(); i++) {
                                JSONArray array02 = new JSONArray(oDataDetail.get(i).toString());
                                JSONObject oData02 = array02.getJSONObject(0);

                                Field field = oDetail03.getClass().getDeclaredField("SelectionTitle" + Utils.numberFormat(String.valueOf(i + 1), "00"));
                                Field fieldSelection = oDetail03.getClass().getDeclaredField("SelectionName" + Utils.numberFormat(String.valueOf(i + 1), "00"));
                                Field fieldOdds = oDetail03.getClass().getDeclaredField("Odds" + Utils.numberFormat(String.valueOf(i + 1), "00"));
                                field.set(oDetail03, Utils.translateTeamNameDual(this, oData02.getString("team"), oMain.getJSONObject(0).getString("home"), oMain.getJSONObject(0).getString("away")));
                                fieldOdds.set(oDetail03, Float.valueOf(oData02.getString("odds")));
                                fieldSelection.set(oDetail03, oData02.getString("selection"));

                            }

                            id = getResources().getIdentifier("layout_03" + sXMLLayoutSuffix, "layout", this.getPackageName());
                            vLayout = getLayoutInflater().inflate(id, null);

                            if (sCrawlVersion.equals("CRAWLLIVE")) {
                                //Changing the header background
                                RelativeLayout relBetTypeHeader = (RelativeLayout) vLayout.findViewById(R.id.relBetTypeHeader);
                                relBetTypeHeader.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.theme_3_primary_light));
                            }

                            txtMatchNo = (TextView) vLayout.findViewById(R.id.txtMatchNo);
                            txtMatchNo.setText(json_data.getString("bettype") + "  -  " + json_data.getString("betname"));

                            for (int i = 0; i < oDataDetail.length(); i++) {
                                String sTitleTextView = "txtTitle" + Utils.numberFormat(String.valueOf(i + 1), "00");
                                String sOddsTextView = "txtOdds" + Utils.numberFormat(String.valueOf(i + 1), "00");
                                String sSelectTextView = "txtOddsSelection" + Utils.numberFormat(String.valueOf(i + 1), "00");

                                int iTitleTextView = getResources().getIdentifier(sTitleTextView, "id", this.getPackageName());
                                int iOddsTextView = getResources().getIdentifier(sOddsTextView, "id", this.getPackageName());
                                int iSelectTextView = getResources().getIdentifier(sSelectTextView, "id", this.getPackageName());

                                TextView titleTxtView = (TextView) vLayout.findViewById(iTitleTextView);
                                TextView oddsTxtView = (TextView) vLayout.findViewById(iOddsTextView);
                                TextView selectTxtView = (TextView) vLayout.findViewById(iSelectTextView);

                                // The fields are looked up again by the same names the first loop
                                // wrote.
                                Field fieldTitle = oDetail03.getClass().getDeclaredField("SelectionTitle" + Utils.numberFormat(String.valueOf(i + 1), "00"));
                                Field fieldSelection = oDetail03.getClass().getDeclaredField("SelectionName" + Utils.numberFormat(String.valueOf(i + 1), "00"));
                                Field fieldOdds = oDetail03.getClass().getDeclaredField("Odds" + Utils.numberFormat(String.valueOf(i + 1), "00"));
                                // sOdd is the odd formatted with pattern "##0.00"; setOddValue is
                                // then called with the same odd and view.
                                String sOdd = Utils.numberFormat(String.valueOf(fieldOdds.get(oDetail03)), "##0.00");

                                titleTxtView.setText(String.valueOf(fieldTitle.get(oDetail03)));
                                selectTxtView.setText(String.valueOf(fieldSelection.get(oDetail03)));
                                oddsTxtView.setText(sOdd);
                                Utils.setOddValue(this, Float.valueOf(String.valueOf(fieldOdds.get(oDetail03))), 0f, oddsTxtView);
                            }

                            break;
                        //Linear layout, use flexible mode
                        case "06":
                        // Codes "06" and "07": the header goes into tblMain at once, then one row
                        // per selection, and the separator assigned to vLayout is appended last by
                        // the common add after the switch.
                        case "07":
                            id = getResources().getIdentifier("layout_flexible_header"
                                    + sXMLLayoutSuffix, "layout", this.getPackageName());
                            vLayout = getLayoutInflater().inflate(id, null);

                            if (sCrawlVersion.equals("CRAWLLIVE")) {
                                //Changing the header background
                                RelativeLayout relBetTypeHeader = (RelativeLayout) vLayout.findViewById(R.id.relBetTypeHeader);
                                relBetTypeHeader.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.theme_3_primary_light));
                            }

                            txtMatchNo = (TextView) vLayout.findViewById(R.id.txtMatchNo);
                            txtMatchNo.setText(json_data.getString("bettype") + "  -  " + json_data.getString("betname"));

                            // Added here, not after the switch, so it comes before the rows the
                            // loop adds.
                            tblMain.addView(vLayout);

                            for (int i = 0; i < oDataDetail.length(); i++) {

                                // Rows use layout_07 for both codes; each shows player, team,
                                // selection and odds.
                                id = getResources().getIdentifier("layout_07" + sXMLLayoutSuffix, "layout", this.getPackageName());
                                vLayout = getLayoutInflater().inflate(id, null);

                                JSONArray array05 = new JSONArray(oDataDetail.get(i).toString());
                                JSONObject oData05 = array05.getJSONObject(0);

                                TextView txtPlayer = (TextView) vLayout.findViewById(R.id.txtPlayer01);
                                TextView txtTeam = (TextView) vLayout.findViewById(R.id.txtTeam01);
                                TextView txtOdds = (TextView) vLayout.findViewById(R.id.txtOdds01);
                                TextView txtOddsSelection = (TextView) vLayout.findViewById(R.id.txtOddsSelection01);
                                txtPlayer.setText(oData05.getString("player"));
                                txtTeam.setText(oData05.getString("team"));
                                txtOddsSelection.setText(oData05.getString("selection"));
                                // These rows get only formatted odds text, without setOddValue or
                                // colouring.
                                txtOdds.setText(Utils.numberFormat(String.valueOf(oData05.getString("odds")), "##0.00"));

                                tblMain.addView(vLayout);
                            }

                            // layout_separator has no font-size suffix; this view replaces vLayout
                            // so the common add after the switch appends it.
                            id = getResources().getIdentifier("layout_separator", "layout", this.getPackageName());
                            vLayout = getLayoutInflater().inflate(id, null);

                            break;
                        // Code "B": a three-way market. Selections 0, 1 and 2 fill the home, draw
                        // and away slots of layout_01 with SelectionTitle "01", "02" and "03";
                        // further selections are ignored, and fewer leave the rest of oDetailData
                        // unset.
                        case "B": {
                            SGPoolsData oDetailData = new SGPoolsData();

                            oDetailData.AdBanner = false;
                            // KeyID comes from the reply's "main" entry, not from the keyid extra;
                            // it identifies the match in each multiple call.
                            oDetailData.KeyID = oMain.getJSONObject(0).getString("keyid");
                            oDetailData.BetTypes = json_data.getString("bettype");
                            oDetailData.MarketTypeName = json_data.getString("betname");
                            oDetailData.MatchDate = sDateOnly + " " + sTimeOnly;
                            oDetailData.MatchDateOnly = sDateOnly;
                            oDetailData.MatchTimeOnly = sTimeOnly;
                            oDetailData.MatchNo = sMatchNo;
                            oDetailData.MatchName = sMatchName;
                            oDetailData.LeagueName = sLeagueName;
                            oDetailData.LeagueNameInLang = sLeagueName;
                            oDetailData.MatchTeamInLang = Utils.formatMatchNo(this, oDetailData.HomeTeam, oDetailData.AwayTeam,
                                    oDetailData.MatchNo, oDetailData.MatchName, sLanguage, true);
                            // "multiple" is optional; only the value "1" shows the multiple marker
                            // and enables long-click selection.
                            oDetailData.Multiple = "0";
                            if (json_data.has("multiple")) {
                                oDetailData.Multiple = json_data.getString("multiple");
                            }
                            // "mbtc" and "mbtnm" are required on every market of this kind:
                            // mapBetType keys the multiple calls and mapBetTypeName is written to
                            // the bet type setting.
                            oDetailData.mapBetType = jsonArray.getJSONObject(j).getString("mbtc");
                            oDetailData.mapBetTypeName = jsonArray.getJSONObject(j).getString("mbtnm");
                            oDetailData.URLMore = "";
                            oDetailData.URLBetRadar = "";

                            // Closing date values come from the activity fields and travel with
                            // each selection added to the multiple.
                            oDetailData.BetClosingDate = sBetSalesDate;
                            oDetailData.BetClosingTimeOnly = sBetSalesTimeOnly;
                            oDetailData.BetClosingDateOnly = sBetSalesDateOnly;
                            oDetailData.BetClosingDateNumeric = lBetSalesDateNumeric;

                            for (int i = 0; i < oDataDetail.length(); i++) {
                                JSONArray array01 = new JSONArray(oDataDetail.get(i).toString());
                                JSONObject oData01 = array01.getJSONObject(0);

                                // Index 0 is the home selection: its team name is translated
                                // against the match's home and away names, its odd is kept under
                                // three names, and its slot title is "01".
                                if (i == 0) {
                                    oDetailData.HomeTeam = Utils.translateTeamName(this, oData01.getString("team"), oMain.getJSONObject(0).getString("home"), oMain.getJSONObject(0).getString("away"));
                                    oDetailData.Odds00 = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.OddHomeWin = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.OddHomeWinOpening = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.SelectionName01 = oData01.getString("selection");
                                    oDetailData.SelectionTitle01 = "01";

                                } else if (i == 1) {
                                    oDetailData.DrawTeam = Utils.translateTeamName(this, oData01.getString("team"), oMain.getJSONObject(0).getString("home"), oMain.getJSONObject(0).getString("away"));
                                    oDetailData.Odds01 = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.OddDraw = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.OddDrawOpening = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.SelectionName02 = oData01.getString("selection");
                                    oDetailData.SelectionTitle02 = "02";
                                } else if (i == 2) {
                                    oDetailData.Odds02 = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.AwayTeam = Utils.translateTeamName(this, oData01.getString("team"), oMain.getJSONObject(0).getString("home"), oMain.getJSONObject(0).getString("away"));
                                    oDetailData.OddAwayWin = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.OddAwayWinOpening = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.SelectionName03 = oData01.getString("selection");
                                    oDetailData.SelectionTitle03 = "03";
                                }

                            }

                            id = getResources().getIdentifier("layout_01" + sXMLLayoutSuffix, "layout", this.getPackageName());
                            vLayout = getLayoutInflater().inflate(id, null);

                            if (sCrawlVersion.equals("CRAWLLIVE")) {
                                //Changing the header background
                                RelativeLayout relBetTypeHeader = (RelativeLayout) vLayout.findViewById(R.id.relBetTypeHeader);
                                relBetTypeHeader.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.theme_3_primary_light));
                            }

                            TextView txtHomeTitle = (TextView) vLayout.findViewById(R.id.txtHomeTitle);
                            TextView txtHomeOdds = (TextView) vLayout.findViewById(R.id.txtHomeOdds);
                            TextView txtHomeSelection = (TextView) vLayout.findViewById(R.id.txtHomeOddsSelection);

                            TextView txtDrawTitle = (TextView) vLayout.findViewById(R.id.txtDrawTitle);
                            TextView txtDrawOdds = (TextView) vLayout.findViewById(R.id.txtDrawOdds);
                            TextView txtDrawSelection = (TextView) vLayout.findViewById(R.id.txtDrawOddsSelection);

                            TextView txtAwayTitle = (TextView) vLayout.findViewById(R.id.txtAwayTitle);
                            TextView txtAwayOdds = (TextView) vLayout.findViewById(R.id.txtAwayOdds);
                            TextView txtAwaySelection = (TextView) vLayout.findViewById(R.id.txtAwayOddsSelection);

                            // Each slot shows team, odd and selection, then
                            // Utils.setTextColorBasedOnOdd colours the three views together.
                            txtHomeTitle.setText(oDetailData.HomeTeam);
                            Utils.setOddValue(this, oDetailData.OddHomeWin, 0f, txtHomeOdds);
                            txtHomeSelection.setText(oDetailData.SelectionName01);
                            Utils.setTextColorBasedOnOdd(this, txtHomeOdds, txtHomeSelection, txtHomeTitle);

                            txtDrawTitle.setText(oDetailData.DrawTeam);
                            Utils.setOddValue(this, oDetailData.OddDraw, 0f, txtDrawOdds);
                            txtDrawSelection.setText(oDetailData.SelectionName02);
                            Utils.setTextColorBasedOnOdd(this, txtDrawOdds, txtDrawSelection, txtDrawTitle);

                            txtAwayTitle.setText(oDetailData.AwayTeam);
                            Utils.setOddValue(this, oDetailData.OddAwayWin, 0f, txtAwayOdds);
                            txtAwaySelection.setText(oDetailData.SelectionName03);
                            Utils.setTextColorBasedOnOdd(this, txtAwayOdds, txtAwaySelection, txtAwayTitle);

                            txtMatchNo = (TextView) vLayout.findViewById(R.id.txtMatchNo);
                            txtMatchNo.setText(oDetailData.BetTypes + "  -  " + oDetailData.MarketTypeName);

                            // lnlMultiple marks the card as usable in a multiple.
                            if (oDetailData.Multiple.equals("1")) {
                                LinearLayout lnlMultiple = (LinearLayout) vLayout.findViewById(R.id.lnlMultiple);
                                lnlMultiple.setVisibility(View.VISIBLE);
                            }
                            LinearLayout lnlOdd01 = (LinearLayout) vLayout.findViewById(R.id.lnlOdd01);
                            LinearLayout lnlOdd02 = (LinearLayout) vLayout.findViewById(R.id.lnlOdd02);
                            LinearLayout lnlOdd03 = (LinearLayout) vLayout.findViewById(R.id.lnlOdd03);
                            // After DB.checkMultipleSelected, MultipleSelected and
                            // MultipleSelectedOdd are read to set the multiple settings here and
                            // to restore the highlight after the listeners are wired. myDB is
                            // closed when renderData ends, so the listeners, which run later, pass
                            // the activity instead.
                            if (oDetailData.Multiple.equals("1")) {
                                DB.checkMultipleSelected(myDB, oDetailData.mapBetType, oDetailData, sLayout);
                                if (oDetailData.MultipleSelected) {
                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                }
                                // Long-clicking the home slot has three outcomes. With nothing
                                // selected it adds slot 01 and highlights it. With 01 already
                                // selected it removes it, greys it and clears the settings. With
                                // another slot selected it adds 01, greys the old slot and
                                // highlights 01. Each change happens only when the DB call returns
                                // true, so a false result leaves the card and the settings
                                // untouched.
                                lnlOdd01.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        if (!oDetailData.MultipleSelected) {
                                            if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                    oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                    oDetailData.SelectionTitle01, oDetailData.SelectionName01, "", oDetailData.HomeTeam, String.valueOf(oDetailData.OddHomeWin), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                oDetailData.MultipleSelected = true;
                                                oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle01;
                                                setMutipleBackground(lnlOdd01, 2);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle01);
                                                vibratePhone();
                                            }
                                        } else {
                                            //Check is same odd or other odd
                                            if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle01)) {
                                                //Removing
                                                if (DB.removeMultipleItem(MoreBetsActivity.this, oDetailData.KeyID, oDetailData.mapBetType, oDetailData.mapBetTypeName, oDetailData.SelectionTitle01)) {
                                                    // Background 1 is the grey unselected look; 2, set
                                                    // on selection, is yellow.
                                                    setMutipleBackground(lnlOdd01, 1);
                                                    oDetailData.MultipleSelected = false;
                                                    oDetailData.MultipleSelectedOdd = "";
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "");
                                                    // The bet type setting keeps the market name even
                                                    // when the selection is cleared.
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                                }
                                            } else {
                                                if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                        oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                        oDetailData.SelectionTitle01, oDetailData.SelectionName01, "", oDetailData.HomeTeam, String.valueOf(oDetailData.OddHomeWin), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                    //Clearing current selection
                                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle02)) {
                                                        setMutipleBackground(lnlOdd02, 1);
                                                    }
                                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle03)) {
                                                        setMutipleBackground(lnlOdd03, 1);
                                                    }
                                                    oDetailData.MultipleSelected = true;
                                                    oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle01;
                                                    setMutipleBackground(lnlOdd01, 2);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle01);
                                                    vibratePhone();
                                                }
                                            }
                                        }
                                        // Returning false leaves the long click unconsumed.
                                        return false;
                                    }
                                });
                                // Draw slot 02: the same three outcomes as the home slot, sending
                                // DrawTeam and OddDraw.
                                lnlOdd02.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        if (!oDetailData.MultipleSelected) {
                                            if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                    oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                    oDetailData.SelectionTitle02, oDetailData.SelectionName02, "", oDetailData.DrawTeam, String.valueOf(oDetailData.OddDraw), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                oDetailData.MultipleSelected = true;
                                                oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle02;
                                                setMutipleBackground(lnlOdd02, 2);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle02);
                                                vibratePhone();
                                            }
                                        } else {
                                            //Check is same odd or other odd
                                            if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle02)) {
                                                //Removing
                                                if (DB.removeMultipleItem(MoreBetsActivity.this, oDetailData.KeyID, oDetailData.mapBetType, oDetailData.mapBetTypeName, oDetailData.SelectionTitle02)) {
                                                    setMutipleBackground(lnlOdd02, 1);
                                                    oDetailData.MultipleSelected = false;
                                                    oDetailData.MultipleSelectedOdd = "";
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                                }
                                            } else {
                                                if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                        oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                        oDetailData.SelectionTitle02, oDetailData.SelectionName02, "", oDetailData.DrawTeam, String.valueOf(oDetailData.OddDraw), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                    //Clearing current selection
                                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle01)) {
                                                        setMutipleBackground(lnlOdd01, 1);
                                                    }
                                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle03)) {
                                                        setMutipleBackground(lnlOdd03, 1);
                                                    }
                                                    oDetailData.MultipleSelected = true;
                                                    oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle02;
                                                    setMutipleBackground(lnlOdd02, 2);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle02);
                                                    vibratePhone();
                                                }
                                            }
                                        }
                                        return false;
                                    }
                                });
                                // Away slot 03: the same three outcomes, sending AwayTeam and
                                // OddAwayWin.
                                lnlOdd03.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        if (!oDetailData.MultipleSelected) {
                                            if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                    oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                    oDetailData.SelectionTitle03, oDetailData.SelectionName03, "", oDetailData.AwayTeam, String.valueOf(oDetailData.OddAwayWin), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                oDetailData.MultipleSelected = true;
                                                oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle03;
                                                setMutipleBackground(lnlOdd03, 2);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle03);
                                                vibratePhone();
                                            }
                                        } else {
                                            //Check is same odd or other odd
                                            if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle03)) {
                                                //Removing
                                                if (DB.removeMultipleItem(MoreBetsActivity.this, oDetailData.KeyID, oDetailData.mapBetType, oDetailData.mapBetTypeName, oDetailData.SelectionTitle03)) {
                                                    setMutipleBackground(lnlOdd03, 1);
                                                    oDetailData.MultipleSelected = false;
                                                    oDetailData.MultipleSelectedOdd = "";
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                                }
                                            } else {
                                                if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                        oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                        oDetailData.SelectionTitle03, oDetailData.SelectionName03, "", oDetailData.AwayTeam, String.valueOf(oDetailData.OddAwayWin), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                    //Clearing current selection
                                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle01)) {
                                                        setMutipleBackground(lnlOdd01, 1);
                                                    }
                                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle02)) {
                                                        setMutipleBackground(lnlOdd02, 1);
                                                    }
                                                    oDetailData.MultipleSelected = true;
                                                    oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle03;
                                                    setMutipleBackground(lnlOdd03, 2);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle03);
                                                    vibratePhone();
                                                }
                                            }
                                        }
                                        return false;
                                    }
                                });
                                // Restores the stored highlight: 01 or 02 by name, and any other
                                // stored slot highlights 03.
                                if (oDetailData.MultipleSelected) {
                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle01)) {
                                        setMutipleBackground(lnlOdd01, 2);
                                    } else if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle02)) {
                                        setMutipleBackground(lnlOdd02, 2);
                                    } else {
                                        setMutipleBackground(lnlOdd03, 2);
                                    }
                                }
                            }
                            break;
                        }
                        // Code "A": a two-way market with handicaps in layout_02. Selection 0
                        // fills the home slot "01" and selection 1 the away slot "02"; further
                        // selections are ignored.
                        case "A": {
                            SGPoolsData oDetailData = new SGPoolsData();

                            oDetailData.AdBanner = false;
                            oDetailData.KeyID = oMain.getJSONObject(0).getString("keyid");
                            oDetailData.BetTypes = json_data.getString("bettype");
                            oDetailData.MarketTypeName = json_data.getString("betname");
                            oDetailData.MatchDate = sDateOnly + " " + sTimeOnly;
                            oDetailData.MatchDateOnly = sDateOnly;
                            oDetailData.MatchTimeOnly = sTimeOnly;
                            oDetailData.MatchNo = sMatchNo;
                            oDetailData.MatchName = sMatchName;
                            oDetailData.LeagueName = sLeagueName;
                            oDetailData.LeagueNameInLang = sLeagueName;
                            oDetailData.MatchTeamInLang = Utils.formatMatchNo(this, oDetailData.HomeTeam, oDetailData.AwayTeam,
                                    oDetailData.MatchNo, oDetailData.MatchName, sLanguage, true);
                            oDetailData.URLMore = "";
                            oDetailData.URLBetRadar = "";
                            oDetailData.mapBetType = jsonArray.getJSONObject(j).getString("mbtc");
                            oDetailData.mapBetTypeName = jsonArray.getJSONObject(j).getString("mbtnm");
                            oDetailData.Multiple = "0";
                            if (json_data.has("multiple")) {
                                oDetailData.Multiple = json_data.getString("multiple");
                            }

                            oDetailData.BetClosingDate = sBetSalesDate;
                            oDetailData.BetClosingTimeOnly = sBetSalesTimeOnly;
                            oDetailData.BetClosingDateOnly = sBetSalesDateOnly;
                            oDetailData.BetClosingDateNumeric = lBetSalesDateNumeric;

                            for (int i = 0; i < oDataDetail.length(); i++) {
                                JSONArray array01 = new JSONArray(oDataDetail.get(i).toString());
                                JSONObject oData01 = array01.getJSONObject(0);

                                if (i == 0) {
                                    oDetailData.HomeTeam = Utils.translateTeamName(this, oData01.getString("team"), oMain.getJSONObject(0).getString("home"), oMain.getJSONObject(0).getString("away"));
                                    oDetailData.Odds00 = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.OddHomeWin = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.OddHomeWinOpening = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.SelectionName01 = oData01.getString("selection");
                                    oDetailData.SelectionTitle01 = "01";
                                    //Handicap
                                    oDetailData.NoHandicap01 = false;
                                    // A missing or blank "handicap" sets NoHandicap01 and a zero
                                    // value; otherwise the text is parsed, and a non-numeric value
                                    // throws into the outer catch. For example "-0.5" gives -0.5f,
                                    // while "" gives NoHandicap01 true and 0f.
                                    if (oData01.has("handicap")) {
                                        if (!oData01.getString("handicap").trim().equals("")) {
                                            oDetailData.Handicap01 = Float.valueOf(oData01.getString("handicap"));
                                        } else {
                                            oDetailData.NoHandicap01 = true;
                                            oDetailData.Handicap01 = 0f;
                                        }
                                    } else {
                                        oDetailData.NoHandicap01 = true;
                                        oDetailData.Handicap01 = 0f;
                                    }
                                } else if (i == 1) {
                                    oDetailData.AwayTeam = Utils.translateTeamName(this, oData01.getString("team"), oMain.getJSONObject(0).getString("home"), oMain.getJSONObject(0).getString("away"));
                                    oDetailData.OddAwayWin = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.Odds01 = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.OddAwayWinOpening = Float.valueOf(oData01.getString("odds"));
                                    oDetailData.SelectionName02 = oData01.getString("selection");
                                    oDetailData.SelectionTitle02 = "02";
                                    //Handicap
                                    oDetailData.NoHandicap02 = false;
                                    // The away handicap follows the same rules as the home one.
                                    if (oData01.has("handicap")) {
                                        if (!oData01.getString("handicap").trim().equals("")) {
                                            oDetailData.Handicap02 = Float.valueOf(oData01.getString("handicap"));
                                        } else {
                                            oDetailData.NoHandicap02 = true;
                                            oDetailData.Handicap02 = 0f;
                                        }
                                    } else {
                                        oDetailData.NoHandicap02 = true;
                                        oDetailData.Handicap02 = 0f;
                                    }
                                }

                            }

                            id = getResources().getIdentifier("layout_02" + sXMLLayoutSuffix, "layout", this.getPackageName());
                            vLayout = getLayoutInflater().inflate(id, null);

                            if (sCrawlVersion.equals("CRAWLLIVE")) {
                                //Changing the header background
                                RelativeLayout relBetTypeHeader = (RelativeLayout) vLayout.findViewById(R.id.relBetTypeHeader);
                                relBetTypeHeader.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.theme_3_primary_light));
                            }

                            TextView txtHomeTitle = (TextView) vLayout.findViewById(R.id.txtHomeTitle);
                            TextView txtHomeOdds = (TextView) vLayout.findViewById(R.id.txtHomeOdds);
                            TextView txtHomeSelection = (TextView) vLayout.findViewById(R.id.txtHomeOddsSelection);

                            TextView txtAwayTitle = (TextView) vLayout.findViewById(R.id.txtAwayTitle);
                            TextView txtAwayOdds = (TextView) vLayout.findViewById(R.id.txtAwayOdds);
                            TextView txtAwaySelection = (TextView) vLayout.findViewById(R.id.txtAwayOddsSelection);

                            // s01 is the handicap label. An "over" or "under" team, in any letter
                            // case, uses "#0.0#;#0.0#", whose negative part carries no minus sign,
                            // and this branch runs even without a handicap. Otherwise a present
                            // handicap of zero becomes "0.0", tested with Math.signum so -0.0f
                            // counts too; any other value uses the signed pattern, and no handicap
                            // gives "".
                            String s01;
                            if (oDetailData.HomeTeam.toLowerCase().equals("over") || oDetailData.HomeTeam.toLowerCase().equals("under")) {
                                s01 = Utils.numberFormat(String.valueOf(oDetailData.Handicap01), "#0.0#;#0.0#");
                            } else {
                                if (!oDetailData.NoHandicap01) {
                                    if (Math.signum(oDetailData.Handicap01) == 0f) {
                                        s01 = "0.0";
                                    } else {
                                        s01 = Utils.numberFormat(String.valueOf(oDetailData.Handicap01), "+#0.0#;-#0.0#");
                                    }
                                } else {
                                    s01 = "";
                                }
                            }
                            // Without a handicap the title is the plain team. With one, the label
                            // follows a space and only its characters get a yellow background: for
                            // "Lions" and "0.0" the text "Lions 0.0" has length 9 and the span
                            // covers 6 to 9.
                            if (oDetailData.NoHandicap01) {
                                Spanned spn = new SpannableString(oDetailData.HomeTeam);
                                txtHomeTitle.setText(spn);
                            } else {
                                String sWithHandicap = oDetailData.HomeTeam + " " + s01;
                                Spannable spn = new SpannableString(sWithHandicap);
                                int clrYellow = Color.YELLOW;
                                BackgroundColorSpan bcsBackColor = new BackgroundColorSpan(clrYellow);
                                spn.setSpan(bcsBackColor, spn.length() - s01.length(), spn.length(), 0);
                                txtHomeTitle.setText(spn);
                            }

                            // The away label s02 follows the same rules as s01.
                            String s02;
                            if (oDetailData.AwayTeam.toLowerCase().equals("over") || oDetailData.AwayTeam.toLowerCase().equals("under")) {
                                s02 = Utils.numberFormat(String.valueOf(oDetailData.Handicap02), "#0.0#;#0.0#");
                            } else {
                                if (!oDetailData.NoHandicap02) {
                                    if (Math.signum(oDetailData.Handicap02) == 0f) {
                                        s02 = "0.0";
                                    } else {
                                        s02 = Utils.numberFormat(String.valueOf(oDetailData.Handicap02), "+#0.0#;-#0.0#");
                                    }
                                } else {
                                    s02 = "";
                                }
                            }
                            if (oDetailData.NoHandicap02) {
                                Spanned spn = new SpannableString(oDetailData.AwayTeam);
                                txtAwayTitle.setText(spn);
                            } else {
                                String sWithHandicap = oDetailData.AwayTeam + " " + s02;
                                Spannable spn = new SpannableString(sWithHandicap);
                                int clrYellow = Color.YELLOW;
                                BackgroundColorSpan bcsBackColor = new BackgroundColorSpan(clrYellow);
                                spn.setSpan(bcsBackColor, spn.length() - s02.length(), spn.length(), 0);
                                txtAwayTitle.setText(spn);
                            }

                            // Odds and selections are set after the titles, so
                            // setTextColorBasedOnOdd receives each title with its handicap span
                            // already in place.
                            Utils.setOddValue(this, oDetailData.OddHomeWin, 0f, txtHomeOdds);
                            txtHomeSelection.setText(oDetailData.SelectionName01);
                            Utils.setOddValue(this, oDetailData.OddAwayWin, 0f, txtAwayOdds);
                            txtAwaySelection.setText(oDetailData.SelectionName02);
                            Utils.setTextColorBasedOnOdd(this, txtHomeOdds, txtHomeSelection, txtHomeTitle);
                            Utils.setTextColorBasedOnOdd(this, txtAwayOdds, txtAwaySelection, txtAwayTitle);

                            txtMatchNo = (TextView) vLayout.findViewById(R.id.txtMatchNo);
                            txtMatchNo.setText(oDetailData.BetTypes + "  -  " + oDetailData.MarketTypeName);

                            LinearLayout lnlOdd01 = (LinearLayout) vLayout.findViewById(R.id.lnlOdd01);
                            LinearLayout lnlOdd02 = (LinearLayout) vLayout.findViewById(R.id.lnlOdd02);
                            // Same selection logic as code "B" but over two slots, and the
                            // handicap label s01 or s02 is sent with each add where code "B" sends
                            // "".
                            if (oDetailData.Multiple.equals("1")) {
                                DB.checkMultipleSelected(myDB, oDetailData.mapBetType, oDetailData, sLayout);
                                if (oDetailData.MultipleSelected) {
                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                }
                                // Home slot 01; switching over from 02 greys lnlOdd02 only, since
                                // this card has no third slot.
                                lnlOdd01.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        if (!oDetailData.MultipleSelected) {
                                            if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                    oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                    oDetailData.SelectionTitle01, oDetailData.SelectionName01, s01,  oDetailData.HomeTeam, String.valueOf(oDetailData.OddHomeWin), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                oDetailData.MultipleSelected = true;
                                                oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle01;
                                                setMutipleBackground(lnlOdd01, 2);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle01);
                                                vibratePhone();
                                            }
                                        } else {
                                            //Check is same odd or other odd
                                            if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle01)) {
                                                //Removing
                                                if (DB.removeMultipleItem(MoreBetsActivity.this, oDetailData.KeyID, oDetailData.mapBetType, oDetailData.mapBetTypeName, oDetailData.SelectionTitle01)) {
                                                    setMutipleBackground(lnlOdd01, 1);
                                                    oDetailData.MultipleSelected = false;
                                                    oDetailData.MultipleSelectedOdd = "";
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                                }
                                            } else {
                                                if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                        oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                        oDetailData.SelectionTitle01, oDetailData.SelectionName01,s01, oDetailData.HomeTeam, String.valueOf(oDetailData.OddHomeWin), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                    //Clearing current selection
                                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle02)) {
                                                        setMutipleBackground(lnlOdd02, 1);
                                                    }
                                                    oDetailData.MultipleSelected = true;
                                                    oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle01;
                                                    setMutipleBackground(lnlOdd01, 2);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle01);
                                                    vibratePhone();
                                                }
                                            }
                                        }
                                        return false;
                                    }
                                });
                                lnlOdd02.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        if (!oDetailData.MultipleSelected) {
                                            if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                    oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                    oDetailData.SelectionTitle02, oDetailData.SelectionName02, s02, oDetailData.AwayTeam, String.valueOf(oDetailData.OddAwayWin), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                oDetailData.MultipleSelected = true;
                                                oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle02;
                                                setMutipleBackground(lnlOdd02, 2);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle02);
                                                vibratePhone();
                                            }
                                        } else {
                                            //Check is same odd or other odd
                                            if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle02)) {
                                                //Removing
                                                if (DB.removeMultipleItem(MoreBetsActivity.this, oDetailData.KeyID, oDetailData.mapBetType, oDetailData.mapBetTypeName, oDetailData.SelectionTitle02)) {
                                                    setMutipleBackground(lnlOdd02, 1);
                                                    oDetailData.MultipleSelected = false;
                                                    oDetailData.MultipleSelectedOdd = "";
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                                }
                                            } else {
                                                if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailData.KeyID,
                                                        oDetailData.MatchNo, oDetailData.MatchTeamInLang.toString(), oDetailData.mapBetType, oDetailData.BetTypes, oDetailData.mapBetTypeName,
                                                        oDetailData.SelectionTitle02, oDetailData.SelectionName02,s02, oDetailData.AwayTeam, String.valueOf(oDetailData.OddAwayWin), String.valueOf(oDetailData.BetClosingDateNumeric))) {
                                                    //Clearing current selection
                                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle01)) {
                                                        setMutipleBackground(lnlOdd01, 1);
                                                    }
                                                    oDetailData.MultipleSelected = true;
                                                    oDetailData.MultipleSelectedOdd = oDetailData.SelectionTitle02;
                                                    setMutipleBackground(lnlOdd02, 2);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailData.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, oDetailData.SelectionTitle02);
                                                    vibratePhone();
                                                }
                                            }
                                        }
                                        return false;
                                    }
                                });
                                // Restores the highlight: 01 by name, and any other stored slot
                                // highlights 02.
                                if (oDetailData.MultipleSelected) {
                                    if (oDetailData.MultipleSelectedOdd.equals(oDetailData.SelectionTitle01)) {
                                        setMutipleBackground(lnlOdd01, 2);
                                    } else {
                                        setMutipleBackground(lnlOdd02, 2);
                                    }
                                }
                            }
                            break;
                        }
                        // Code "F": a list of any length. Each selection becomes an SGPoolsSubData
                        // with the odd, the team as SelectionName and the selection as
                        // SelectionNo; the header goes into tblMain at once, then a table with one
                        // row per entry, then the separator.
                        case "F":
                            SGPoolsData oDetailFlexible = new SGPoolsData();

                            oDetailFlexible.AdBanner = false;
                            oDetailFlexible.KeyID = oMain.getJSONObject(0).getString("keyid");
                            oDetailFlexible.BetTypes = json_data.getString("bettype");
                            oDetailFlexible.MarketTypeName = json_data.getString("betname");
                            oDetailFlexible.MatchDate = sDateOnly + " " + sTimeOnly;
                            oDetailFlexible.MatchDateOnly = sDateOnly;
                            oDetailFlexible.MatchTimeOnly = sTimeOnly;
                            oDetailFlexible.MatchNo = sMatchNo;
                            oDetailFlexible.MatchName = sMatchName;
                            oDetailFlexible.LeagueName = sLeagueName;
                            oDetailFlexible.LeagueNameInLang = sLeagueName;
                            oDetailFlexible.MatchTeamInLang = Utils.formatMatchNo(this, oDetailFlexible.HomeTeam, oDetailFlexible.AwayTeam,
                                    oDetailFlexible.MatchNo, oDetailFlexible.MatchName, sLanguage, true);

                            oDetailFlexible.URLMore = "";
                            oDetailFlexible.URLBetRadar = "";
                            oDetailFlexible.mapBetType = jsonArray.getJSONObject(j).getString("mbtc");
                            oDetailFlexible.mapBetTypeName = jsonArray.getJSONObject(j).getString("mbtnm");
                            oDetailFlexible.Multiple = "0";
                            if (json_data.has("multiple")) {
                                oDetailFlexible.Multiple = json_data.getString("multiple");
                            }
                            oDetailFlexible.BetClosingDate = sBetSalesDate;
                            oDetailFlexible.BetClosingTimeOnly = sBetSalesTimeOnly;
                            oDetailFlexible.BetClosingDateOnly = sBetSalesDateOnly;
                            oDetailFlexible.BetClosingDateNumeric = lBetSalesDateNumeric;

                            oDetailFlexible.oSubData = new ArrayList<>();
                            for (int i = 0; i < oDataDetail.length(); i++) {
                                JSONArray array02 = new JSONArray(oDataDetail.get(i).toString());
                                JSONObject oData02 = array02.getJSONObject(0);

                                // A non-numeric odd throws here, before any view for this market
                                // exists.
                                Float OddValue = Float.valueOf(oData02.getString("odds"));
                                String team = oData02.getString("team");
                                String selection = oData02.getString("selection");

                                SGPoolsSubData oData = new SGPoolsSubData();
                                oData.Odds = OddValue;
                                oData.SelectionName = team;
                                oData.SelectionNo = selection;
                                oDetailFlexible.oSubData.add(oData);
                            }

                            id = getResources().getIdentifier("layout_flexible_header"
                                    + sXMLLayoutSuffix, "layout", this.getPackageName());
                            vLayout = getLayoutInflater().inflate(id, null);

                            if (sCrawlVersion.equals("CRAWLLIVE")) {
                                //Changing the header background
                                RelativeLayout relBetTypeHeader = (RelativeLayout) vLayout.findViewById(R.id.relBetTypeHeader);
                                relBetTypeHeader.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.theme_3_primary_light));
                            }

                            txtMatchNo = (TextView) vLayout.findViewById(R.id.txtMatchNo);
                            txtMatchNo.setText(json_data.getString("bettype") + "  -  " + json_data.getString("betname"));

                            // Added first so the header precedes the table added after the rows
                            // are built.
                            tblMain.addView(vLayout);

                            // After DB.checkMultipleSelected, MultipleSelected decides the
                            // settings here and the highlight restored once the rows exist.
                            if (oDetailFlexible.Multiple.equals("1")) {
                                DB.checkMultipleSelected(myDB, oDetailFlexible.mapBetType, oDetailFlexible, sLayout);
                                if (oDetailFlexible.MultipleSelected) {
                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailFlexible.mapBetTypeName);
                                }
                                LinearLayout lnlMultiple = (LinearLayout) vLayout.findViewById(R.id.lnlMultiple);
                                lnlMultiple.setVisibility(View.VISIBLE);
                            }

                            //New Layout
                            id = getResources().getIdentifier("layout_table", "layout", this.getPackageName());
                            // layout_table takes no font-size suffix; its tblTable holds the rows.
                            vLayout = getLayoutInflater().inflate(id, null);

                            TableLayout tblSub = (TableLayout) vLayout.findViewById(R.id.tblTable);
                            // Rows are added to tblSub in the same order as oSubData, so row k of
                            // tblSub is entry k; the clearing and restoring loops rely on that.
                            for (int i = 0; i < oDetailFlexible.oSubData.size(); i++) {
                                id = getResources().getIdentifier("layout_special_detail" + sXMLLayoutSuffix, "layout", this.getPackageName());
                                View vLayoutSub = getLayoutInflater().inflate(id, null);

                                TextView txtTitle2 = (TextView) vLayoutSub.findViewById(R.id.txtOddsSelection);
                                TextView txtTitle = (TextView) vLayoutSub.findViewById(R.id.txtTitle);
                                TextView txtOdd = (TextView) vLayoutSub.findViewById(R.id.txtOdds);
                                String sTeamName = oDetailFlexible.oSubData.get(i).SelectionName, sOddValue = oDetailFlexible.oSubData.get(i).Odds.toString();
                                String sSelection = oDetailFlexible.oSubData.get(i).SelectionNo;

                                // The odd shown is the formatted text, and that same text is what
                                // a long click sends.
                                sOddValue = Utils.numberFormat(sOddValue, "##0.00");
                                txtTitle2.setText(sSelection);
                                txtTitle.setText(sTeamName);
                                txtOdd.setText(sOddValue);
                                tblSub.addView(vLayoutSub);

                                //Multiple
                                LinearLayout lnlLineSpecial = (LinearLayout) vLayoutSub.findViewById(R.id.lnlLineSpecial);
                                if (oDetailFlexible.Multiple.equals("1")) {
                                    // Copies captured by the listener; the slot id is the 1-based
                                    // index padded with "00", so the third row is "03".
                                    final int iParentView = i;
                                    final String finalsOddValue = sOddValue;
                                    final String finalsTeamName = sTeamName;

                                    // Same three outcomes as the fixed slots, keyed by this row's
                                    // slot id. A removed selection clears its row to no background
                                    // (0) rather than grey, and switching rows clears every other
                                    // row of this table instead of one named slot.
                                    lnlLineSpecial.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            if (!oDetailFlexible.MultipleSelected) {
                                                // No selection name or handicap is sent for flexible
                                                // rows; the team and the formatted odd describe the
                                                // pick.
                                                if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailFlexible.KeyID,
                                                        oDetailFlexible.MatchNo, oDetailFlexible.MatchTeamInLang.toString(), oDetailFlexible.mapBetType, oDetailFlexible.BetTypes, oDetailFlexible.mapBetTypeName,
                                                        Utils.numberFormat(String.valueOf(iParentView + 1), "00"), "", "", finalsTeamName, finalsOddValue, String.valueOf(oDetailFlexible.BetClosingDateNumeric))) {
                                                    oDetailFlexible.MultipleSelected = true;
                                                    oDetailFlexible.MultipleSelectedOdd = Utils.numberFormat(String.valueOf(iParentView + 1), "00");
                                                    setMutipleBackground(lnlLineSpecial, 2);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailFlexible.mapBetTypeName);
                                                    Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, Utils.numberFormat(String.valueOf(iParentView + 1), "00"));
                                                    vibratePhone();
                                                }
                                            } else {
                                                //Check is same odd or other odd
                                                if (oDetailFlexible.MultipleSelectedOdd.equals(Utils.numberFormat(String.valueOf(iParentView + 1), "00"))) {
                                                    //Removing
                                                    if (DB.removeMultipleItem(MoreBetsActivity.this, oDetailFlexible.KeyID, oDetailFlexible.mapBetType, oDetailFlexible.mapBetTypeName, Utils.numberFormat(String.valueOf(iParentView + 1), "00"))) {
                                                        setMutipleBackground(lnlLineSpecial, 0);
                                                        oDetailFlexible.MultipleSelected = false;
                                                        oDetailFlexible.MultipleSelectedOdd = "";
                                                        Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "");
                                                        Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailFlexible.mapBetTypeName);
                                                        Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                                    }
                                                } else {
                                                    if (DB.addRemoveMultiple(MoreBetsActivity.this, oDetailFlexible.KeyID,
                                                            oDetailFlexible.MatchNo, oDetailFlexible.MatchTeamInLang.toString(), oDetailFlexible.mapBetType, oDetailFlexible.BetTypes, oDetailFlexible.mapBetTypeName,
                                                            Utils.numberFormat(String.valueOf(iParentView + 1), "00"), "", "", finalsTeamName, finalsOddValue, String.valueOf(oDetailFlexible.BetClosingDateNumeric))) {
                                                        oDetailFlexible.MultipleSelected = true;
                                                        oDetailFlexible.MultipleSelectedOdd = Utils.numberFormat(String.valueOf(iParentView + 1), "00");
                                                        setMutipleBackground(lnlLineSpecial, 2);
                                                        Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                                        Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_BETTYPE, oDetailFlexible.mapBetTypeName);
                                                        Utils.setSettingValue(MoreBetsActivity.this, Utils.SETTING_MULTIPLE_SELECTEDODD, Utils.numberFormat(String.valueOf(iParentView + 1), "00"));
                                                        vibratePhone();

                                                        //Clear other selections
                                                        for (int k = 0; k < oDetailFlexible.oSubData.size(); k++) {
                                                            // getChildAt(k) maps to entry k only because tblSub
                                                            // holds nothing but these rows.
                                                            if (k != iParentView) {
                                                                View vLayoutLoop = tblSub.getChildAt(k);
                                                                LinearLayout lnlLineSpecialLoop = (LinearLayout) vLayoutLoop.findViewById(R.id.lnlLineSpecial);
                                                                setMutipleBackground(lnlLineSpecialLoop, 0);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            return false;
                                        }
                                    });
                                } else {
                                    // Rows of a non-multiple market lose any long click and any
                                    // background.
                                    lnlLineSpecial.setOnLongClickListener(null);
                                    lnlLineSpecial.setBackgroundResource(0);
                                }
                            }
                            // Restores the stored highlight by comparing every row's slot id; a
                            // stored id with no matching row highlights nothing.
                            if (oDetailFlexible.Multiple.equals("1") && oDetailFlexible.MultipleSelected) {
                                for (int k = 0; k < oDetailFlexible.oSubData.size(); k++) {
                                    if (oDetailFlexible.MultipleSelectedOdd.equals(Utils.numberFormat(String.valueOf(k + 1), "00"))) {
                                        //Highlight the stored selection
                                        View vLayoutLoop = tblSub.getChildAt(k);
                                        LinearLayout lnlLineSpecialLoop = (LinearLayout) vLayoutLoop.findViewById(R.id.lnlLineSpecial);
                                        setMutipleBackground(lnlLineSpecialLoop, 2);
                                    }
                                }
                            }

                            // The table goes after the header added earlier.
                            tblMain.addView(vLayout);

                            // The separator is left in vLayout for the common add after the
                            // switch.
                            id = getResources().getIdentifier("layout_separator", "layout", this.getPackageName());
                            vLayout = getLayoutInflater().inflate(id, null);
                            break;

                    }
                    //Add to main (unknown layouts add nothing)
                    if (vLayout != null) {
                        tblMain.addView(vLayout);
                    }

                    //Advertisement
                    if (j == 3) {
                        // An in-list banner goes after the fourth market (j == 3) only when there
                        // are more than four, so it never ends the list: iCount 5 puts it between
                        // the fourth and fifth markets, iCount 4 adds none.
                        if (iCount > 4) {
                            // Create a new ad view.
                            int id = getResources().getIdentifier("ad_applovin_banner_list", "layout", this.getPackageName());
                            View vAdSpacer = getLayoutInflater().inflate(id, null);

                            tblMain.addView(vAdSpacer);
                            // The ad gets its own container from the inflated row, separate from
                            // the screen banner's adContainerView.
                            FrameLayout adContainerViewB = (FrameLayout) vAdSpacer.findViewById(R.id.ad_view_container);

                            AdController adController = new AdController(this, adContainerViewB, new AsyncTaskCompleteListener<String>() {
                                @Override
                                public void onTaskComplete(String result) {
                                }
                            });
                            // This banner controller receives two ids, the other banner id and a
                            // native banner id.
                            adController.execute("banner", getResources().getString(R.string.applovin_banner_other_id), getResources().getString(R.string.admob_native_banner_morebet_02));
                        }

                    }
                }

                //Advertisement spacer
                int id = getResources().getIdentifier("ad_spacer_extrabig", "layout", this.getPackageName());
                // A tall spacer always ends a successful list, after any in-list ad.
                View vAdSpacer = getLayoutInflater().inflate(id, null);
                tblMain.addView(vAdSpacer);
            } else if (o.getString("data").equals("520 invalid request")) {
                // The first such reply sets retryCounter to 1 and reloads once; the flag stays
                // raised because loadData01 sets it again, or lowers it itself when offline.
                if (retryCounter == 0) {
                    retryCounter = retryCounter + 1;
                    loadData01();
                    // The retry's own render lowers the refresh flag.
                    myDB.close();
                    // Returning here skips the closing section, so REFRESH_IN_PROGRESS is not
                    // lowered while the retry runs.
                    return;
                } else {
                    // A second consecutive "520 invalid request" reply shows the message in the
                    // no-records layout instead of retrying.
                    int id = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", this.getPackageName());
                    View vLayout = this.getLayoutInflater().inflate(id, null);
                    TextView txtNoRecords = vLayout.findViewById(R.id.txtNoRecords);
                    txtNoRecords.setText(o.getString("data"));

                    tblMain = (TableLayout) findViewById(R.id.tblMain);
                    tblMain.removeAllViews();
                    tblMain.addView(vLayout);

                    // Giving the retry back means a later reply of this kind reloads once again.
                    retryCounter = 0;
                }
            } else {
                //No Records
                int id = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", this.getPackageName());
                // Any other "rst" value shows the reply's "data" text as the no-records message,
                // replacing the markets.
                View vLayout = this.getLayoutInflater().inflate(id, null);
                TextView txtNoRecords = vLayout.findViewById(R.id.txtNoRecords);
                txtNoRecords.setText(o.getString("data"));

                tblMain = (TableLayout) findViewById(R.id.tblMain);
                tblMain.removeAllViews();
                tblMain.addView(vLayout);

                // An ordinary message reply also gives the retry back.
                retryCounter = 0;
            }
        } catch (JSONException e) {
            //Rendering stops at the first malformed entry
        } catch (Exception ex) {
            //Rendering stops at the first failing entry
        }

        // Closing is wrapped so that no error here can skip lowering the flag below.
        try {
            myDB.close();
        } catch (Throwable x) {

        }

        // Reached after success, failure or a caught exception, so the refresh item returns once a
        // response has been handled (a started retry returns above instead).
        REFRESH_IN_PROGRESS = false;
        invalidateOptionsMenu();
    }

    /**
     * Checks exactly one of the three tabs: 0 selects btn1, 1 selects btn2, and any other value,
     * such as 2 or an out-of-range 5, selects btn3.
     */
    private void setButtonTab(int iFlipperDisplayID, RadioButton btn1, RadioButton btn2, RadioButton btn3) {
        if (iFlipperDisplayID == 0) {
            btn1.setChecked(true);
            btn2.setChecked(false);
            btn3.setChecked(false);
        } else if (iFlipperDisplayID == 1) {
            btn1.setChecked(false);
            btn2.setChecked(true);
            btn3.setChecked(false);
        } else {
            btn1.setChecked(false);
            btn2.setChecked(false);
            btn3.setChecked(true);
        }
    }

    /**
     * Background states for selectable slots: 1 is the grey unselected look used by codes "A" and
     * "B", 2 the yellow selected look used by all of them, and 0 removes the background, as code
     * "F" does. Any other value leaves the background as it is.
     */
    private void setMutipleBackground(LinearLayout thisControl, int i) {
        switch (i) {
            case 1:
                thisControl.setBackground(ContextCompat.getDrawable(MoreBetsActivity.this, R.drawable.background_rect_grey_click));
                break;
            case 2:
                thisControl.setBackground(ContextCompat.getDrawable(MoreBetsActivity.this, R.drawable.background_rect_yellow_200));
                break;
            case 0:
                thisControl.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Gives tactile confirmation after a successful add; devices without a vibrator are skipped,
     * and the duration is Utils.SETTING_VIBRATE_MILLISECOND.
     */
    private void vibratePhone() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        boolean hasVibrator = vibrator.hasVibrator();
        if (hasVibrator) {
            vibrator.vibrate(Utils.SETTING_VIBRATE_MILLISECOND);
        }
    }

}
