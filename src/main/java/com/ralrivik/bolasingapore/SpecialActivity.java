/*
 * Shows the outright and special bets as a table built from one server reply. onCreate sets up the
 * toolbar, the ads and the font-size layout suffix, then calls loadData01, which picks the request
 * form and starts a urlRequest. The request's callback hands the reply to renderData, which fills
 * the table and sets the subtitle. The static REFRESH_IN_PROGRESS flag, read in
 * onCreateOptionsMenu, keeps the refresh item hidden from the start of a load until renderData or
 * the no-network branch clears it and rebuilds the menu.
 */
package com.ralrivik.bolasingapore;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralrivik.bolasingapore.Ad.AdController;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this screen; each load drops the old request
     * and stores a new one here.
     */
    private static urlRequest oRequest = null;
    private String sXMLLayoutSuffix = "", sLanguage = "", sDatadate = "";
    /**
     * Public and static, so any instance of this class reads and writes the same value; it is true
     * while a load is running and hides the refresh menu item.
     */
    public static boolean REFRESH_IN_PROGRESS = false;
    private Toolbar toolbar;
    private FrameLayout adContainerView;
    /**
     * Counts retries after a "520 invalid request" reply. renderData retries only while this is 0,
     * so each refresh makes at most one extra request. A manual refresh or a failure reply sets it
     * back to 0.
     */
    private int retryCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);

        // Set status bar and color
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(),
                    R.color.theme_5_primary_dark));
        }

        // Raised before the first menu is built, so the refresh item starts hidden until
        // loadData01 or renderData lowers the flag.
        REFRESH_IN_PROGRESS = true;

        // Set Action Bar
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        if(toolbar != null){ setSupportActionBar(toolbar); }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.window_title_smaller_font, null);
        // Depends on setSupportActionBar above having run; if no toolbar is found,
        // getSupportActionBar may return null here.
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);

        // Set variables
        sLanguage = Utils.getSettingValue(this, Utils.LANGUAGE_SETTING);

        Utils.setCustomViewMainWindowTitleCaption(this,
                getResources().getString(R.string.title_outrights_specials));

        // Set progress dialog
        inflater = LayoutInflater.from(this);
        View progressView = inflater.inflate(R.layout.progress_dialog, null);
        TextView txvMessage = (TextView)progressView.findViewById(R.id.txvMessage);
        TextView txvPopupTitle = (TextView)progressView.findViewById(R.id.txvPopupTitle);
        txvMessage.setText(getResources().getString(R.string.message_downloading_data));
        txvPopupTitle.setText("" + getResources().getString(R.string.app_name));

        // The banner and the interstitial below are both given this container.
        adContainerView = findViewById(R.id.ad_view_container);
        // interstitial ad only when the check allows it
        if (Utils.adInterstitialCheck(this, false)) {

            new AdController(this, adContainerView, new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String result) {
                }
            }).execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
        }

        new AdController(this, adContainerView, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String result) {
            }
        }).execute("banner", getResources().getString(R.string.applovin_banner_id));

        // Set xml layout size base on app setting
        sXMLLayoutSuffix = Utils.getXMLSettingFontSize(this);

        loadData01();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        // Only back is reported as handled.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // invalidateOptionsMenu calls in loadData01 and renderData make this run again, so the
        // refresh item follows the current flag.
        if(REFRESH_IN_PROGRESS) {
            menu.findItem(R.id.action_refresh).setVisible(false);
        } else {
            menu.findItem(R.id.action_refresh).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            // retryCounter is reset so the refreshed load gets its own single retry after a "520
            // invalid request" reply.
            case R.id.action_refresh:

                // interstitial ad only when the check allows it; the page is reloaded either way
                if (Utils.adInterstitialCheck(this, false)) {

                    new AdController(this, adContainerView, new AsyncTaskCompleteListener() {
                        @Override
                        public void onTaskComplete(String result) {
                        }
                    }).execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
                    retryCounter = 0;
                    loadData01(); // refresh page
                } else {

                    retryCounter = 0;
                    loadData01(); // refresh page
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /* Methods */
    private void loadData01()
    {
        // Check network
        if (!Utils.isNetworkConnected(SpecialActivity.this, true))
        {
            // With no network nothing is requested, so the progress display and the flag are
            // cleared here; otherwise refresh would stay hidden.
            Utils.showHideProgressBarAction(SpecialActivity.this, false);
            REFRESH_IN_PROGRESS = false;
            invalidateOptionsMenu();
        }
        else
        {

            // Hides the refresh item until renderData finishes, so a second load can't be started
            // from the menu in the meantime.
            REFRESH_IN_PROGRESS = true;
            invalidateOptionsMenu();

            String[] aMessage = {getResources().getString(R.string.message_downloading_data), "",
                    getResources().getString(R.string.message_download_data_failed)};

            // Get server from api setting
            setProgressBarIndeterminateVisibility(true);
            Utils.showHideProgressBarAction(SpecialActivity.this, true);
            Utils.setCustomViewWindowSubTitle(SpecialActivity.this, aMessage[0]);

            // values[0] is the server base and values[1] chooses the request form: "1" uses the
            // plain path, any other value uses the query-string form below.
            String[] values = Utils.getAPIServerRequest(SpecialActivity.this);

            oRequest = null;
            oRequest = new urlRequest(SpecialActivity.this, aMessage, 2, new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String result) {
                    // render the response into the table
                    renderData(result);
                }
            });

            // Example: with values {base, "1"} the request goes to base + NEW_URL_SPECIAL with no
            // payload.
            if (values[1].equals("1")) {
                oRequest.execute(values[0] + Utils.NEW_URL_SPECIAL);
            } else {
                // Builds {"data":{"req":"","ver":<app version>}} and appends it to the URL after
                // "json=".
                JSONObject oJSONObject = new JSONObject();
                JSONObject jInnerObject = new JSONObject();

                try {
                    jInnerObject.put("req", "");
                    jInnerObject.put("ver", Utils.getAppVersion(this));
                    oJSONObject.put("data", jInnerObject);
                } catch (Exception e) {
                }
                oRequest.execute(values[0] + Utils.V1_URL_SPECIAL + "json=" + oJSONObject.toString());
            }
        }
    }

    /**
     * Expects an array whose first object has "rst", "date" and "data". On "rst" == "1", "data" is
     * a JSON string holding the record array. Any parse or layout error stops rendering where it
     * is, leaves the rows added so far and shows the failure text as the subtitle; the refresh
     * flag is still cleared below.
     */
    private void renderData(String result)
    {
        JSONArray json02 = null, json03 = null, json04 = null;
        JSONObject jsonObject;
        boolean bShowAd = false;

        try
        {
            // Get objects

            json04 = new JSONArray(result);
            // Only the first element of the outer array is read; it carries "rst", "date" and
            // "data".
            jsonObject = json04.getJSONObject(0);

            String sResultStatus = jsonObject.getString("rst");
            if (sResultStatus.equals("1"))
            {
                sDatadate = jsonObject.getString("date");
                // "data" holds the record array as a string, so it is parsed again into its own
                // array.
                json04 = new JSONArray(jsonObject.getString("data"));

                int iRecCount = json04.length();

                // inserting ad view in random starting from 1 -2
                int AdViewNum = Utils.getRandomNumber(1, 3);

                TableLayout tblMain = (TableLayout)findViewById(R.id.tblMain);
                // Clears the rows from any earlier load so a refresh replaces the table instead of
                // adding to it.
                tblMain.removeAllViews();
                //loop to display data
                for (int i = 0; i < iRecCount; i++) {

                    TextView txtBetType, txtMatchNo, txtClosingDate;
                    TextView txtOddsSelection, txtOdds, txtTitle;

                    // for some scenario random number may be equal to i so adding the condition to avoid the double entry
                    if (i == AdViewNum && !bShowAd) {
                        // The ad row goes in just before record number AdViewNum. Example:
                        // AdViewNum 2 with 5 records gives the rows for records 0 and 1, then the
                        // ad, then records 2 to 4. With 2 or fewer records no ad row is added.
                        int resourceId = getResources().getIdentifier("ad_applovin_banner_list", "layout", getPackageName());

                        LayoutInflater vi = getLayoutInflater();
                        View v = vi.inflate(resourceId, null);
                        tblMain.addView(v);

                        FrameLayout adContainerView = v.findViewById(R.id.ad_view_container);

                        new AdController(this, adContainerView, new AsyncTaskCompleteListener() {
                            @Override
                            public void onTaskComplete(String result) {
                            }
                        }).execute("banner", getResources().getString(R.string.applovin_banner_other_id), getResources().getString(R.string.admob_native_banner_morebet_02));

                        bShowAd = true;
                    }

                    // Replaces jsonObject, so from here on it refers to the current record and no
                    // longer to the reply header.
                    jsonObject = json04.getJSONObject(i);

                    String sBetType = jsonObject.getString("bettype");
                    String sBetName = jsonObject.getString("betname");
                    String sMatchNo = jsonObject.getString("matchno");
                    String sTeam = jsonObject.getString("team");
                    String sClosingDate = jsonObject.getString("closingdate");

                    // The layout is looked up by name. If no layout has this name, getIdentifier
                    // returns 0, inflate throws, and the outer catch shows the failure text.
                    int resourceId = getResources().getIdentifier("layout_special_header" + sXMLLayoutSuffix,
                            "layout", getPackageName());

                    LayoutInflater vi = getLayoutInflater();
                    View v = vi.inflate(resourceId, null);
                    txtBetType = (TextView) v.findViewById(R.id.txtBetType);
                    txtMatchNo = (TextView) v.findViewById(R.id.txtMatchNo);
                    txtClosingDate = (TextView) v.findViewById(R.id.txtClosingDate);

                    txtBetType.setText("" + sBetType + "  -  " + sBetName);
                    txtMatchNo.setText("" + sMatchNo + "  -  " + sTeam);
                    txtClosingDate.setText("" + sClosingDate);
                    tblMain.addView(v);

                    // Loop to display detail
                    json02 = new JSONArray(jsonObject.getString("detail"));
                    // One detail row is added under each header, and there is one for each entry
                    // in the record's "detail" array.
                    for (int k = 0; k < json02.length(); k++) {

                        resourceId = getResources().getIdentifier("layout_special_detail" + sXMLLayoutSuffix,
                                "layout", getPackageName());

                        vi = getLayoutInflater();
                        v = vi.inflate(resourceId, null);

                        // each detail entry is an array holding one selection
                        json03 = new JSONArray(json02.get(k).toString());
                        // Each entry is turned into a string and parsed again; only the first
                        // object of that inner array is shown.
                        jsonObject = json03.getJSONObject(0);

                        txtOddsSelection = (TextView) v.findViewById(R.id.txtOddsSelection);
                        txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                        txtOdds = (TextView) v.findViewById(R.id.txtOdds);

                        txtOddsSelection.setText(jsonObject.getString("selection"));
                        txtTitle.setText(jsonObject.getString("team"));
                        // Odds are shown with the "##0.00" pattern given to Utils.numberFormat.
                        txtOdds.setText(Utils.numberFormat(String.valueOf(jsonObject.getString("odds")), "##0.00"));

                        tblMain.addView(v);
                    }

                    // A separator row closes each record, after all of its detail rows.
                    resourceId = getResources().getIdentifier("layout_separator", "layout", getPackageName());

                    vi = getLayoutInflater();
                    v = vi.inflate(resourceId, null);
                    tblMain.addView(v);
                }

                // The "updated" subtitle is set only on success. A failure reply keeps the
                // previous subtitle, and a parse or layout error shows the failure text below.
                Utils.setCustomViewWindowSubTitle(this, getResources().getString(R.string.caption_updated) + sDatadate);
            }
            else
            {
                int resourceId;
                // A "520 invalid request" reply causes one silent reload while retryCounter is 0.
                // A second such reply falls through to the no-records view and shows that text.
                if (jsonObject.getString("data").equals("520 invalid request") && retryCounter == 0) {

                    retryCounter++;
                    loadData01(); // refresh page
                    // The retry's own reply lowers the refresh flag.
                    return;
                } else {

                    // Any other failure reply replaces the table with a single row that shows the
                    // server's "data" text.
                    resourceId = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());

                    LayoutInflater vi = getLayoutInflater();
                    View v = vi.inflate(resourceId, null);

                    TextView txtNoRecords = (TextView) v.findViewById(R.id.txtNoRecords);
                    txtNoRecords.setText(jsonObject.getString("data"));
                    TableLayout tblMain = (TableLayout) findViewById(R.id.tblMain);
                    tblMain.removeAllViews();
                    tblMain.addView(v);

                    // Reset so the next refresh can use its own one retry.
                    retryCounter = 0;
                }
            }

        } catch (Exception e) {
            // Rows already added stay in the table; only the subtitle changes to the failure
            // message.
            Utils.setCustomViewWindowSubTitle(this, getResources().getString(R.string.message_download_data_failed));
        }

        // Reached after success, failure and caught exceptions alike, but not after a retry starts.
        REFRESH_IN_PROGRESS = false;
        // Rebuilds the menu so the refresh item shows again.
        invalidateOptionsMenu();
    }
}
