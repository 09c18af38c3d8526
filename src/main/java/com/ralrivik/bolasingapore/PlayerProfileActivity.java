/*
 * Shows one player's profile screen. The player code, team code, photo URL and name come from the
 * launching intent; the name and photo go into a header, and a two-tab body shows either a detail
 * panel or a career table. Each tab load builds a JSON payload from the codes, appends it to a
 * server URL after "json=", and runs a urlRequest whose callback hands the response string to the
 * matching render method. Both render methods first set the tab tags and backgrounds, clear
 * tblPreview, and rebuild it from inflated layouts, always ending with a bottom padding view.
 * Creation also starts a banner ad request, plus an interstitial request when Utils allows one.
 */
package com.ralrivik.bolasingapore;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ralrivik.bolasingapore.Ad.AdController;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerProfileActivity extends AppCompatActivity {

    /**
     * Each load replaces it with a fresh request.
     */
    private urlRequest oRequest;
    /**
     * Host view handed to both AdControllers created in onCreate.
     */
    private FrameLayout adContainerView;
    private int adType = 0;
    /**
     * Suffix that Utils.getXMLSettingFontSize derives from the font size setting; it is appended
     * to layout names resolved at runtime, so onCreate must set it before any layout lookup.
     */
    private String sXMLLayoutSuffix;

    private AlertDialog dialogSelect;

    /**
     * Defaults used when the intent has no "pc" extra: an empty team code and player code "0" are
     * then sent to the server.
     */
    private String teamCode = "";
    private String playerCode = "0";

    private String playerName = "";
    /**
     * setHeader calls trim() on this value, so an intent that carries "pc" is expected to carry
     * "pp" as well; Bundle.getString returns null for a missing key.
     */
    private String logoURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sXMLLayoutSuffix = Utils.getXMLSettingFontSize(this);
        // getIdentifier looks the layout up by its composed name, for example
        // "activity_player_profile" plus the suffix, and returns 0 when no layout has that name.
        setContentView(getResources().getIdentifier("activity_player_profile" + sXMLLayoutSuffix, "layout", getPackageName()));
        // Window.setStatusBarColor only exists from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.theme_7_primary_dark));
        }

        adContainerView = findViewById(R.id.ad_view_container);

        adType = Utils.getAdType(this);

        // The interstitial is requested only when Utils.adInterstitialCheck approves; its
        // completion callback does nothing.
        if (Utils.adInterstitialCheck(this, false)) {
            AdController adController = new AdController(PlayerProfileActivity.this, adContainerView, new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String mess) {

                }
            });
            adController.execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
        }//interstitial end

        // The banner is requested on every creation, into adContainerView, and its callback also
        // ignores the result.
        AdController adSlotcontroller = new AdController(PlayerProfileActivity.this, adContainerView, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String mess) {

            }
        });
        adSlotcontroller.execute("banner", getResources().getString(R.string.applovin_banner_id));

        ImageView backArrow = findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The four extras are read only when "pc" is present; otherwise the field defaults stay in
        // place.
        if (getIntent().hasExtra("pc")){
            Bundle extras = getIntent().getExtras();
            playerCode = extras.getString("pc");
            teamCode = extras.getString("tc");
            logoURL = extras.getString("pp");
            playerName = extras.getString("pn");
        }
        final AppCompatButton btnTable  = findViewById(R.id.btnTable);
        final AppCompatButton btnMatches = findViewById(R.id.btnMatches);
        // Tag "1" marks the active tab, matching the detail load started at the end of onCreate;
        // the render methods rewrite both tags on every response.
        btnTable.setTag("1");
        btnMatches.setTag("0");
        // Nothing checks which tab is already active, so each tap, even on the current tab, sends
        // a new request and rebuilds the body.
        btnTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPlayerDetail();
            }
        });
        btnMatches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPlayerCareer();
            }
        });

        // The header uses only the intent values, so it is filled at once, while the body waits
        // for the detail response.
        setHeader();
        loadPlayerDetail();

    }

    /**
     * Loads the photo through Picasso with a CircleTransform; a blank URL leaves imvLogo as the
     * layout defines it.
     */
    private void setHeader(){
        AppCompatTextView txvPlayerName = findViewById(R.id.txvPlayerName);
        txvPlayerName.setText(playerName);
        txvPlayerName.setTag(playerCode);
        AppCompatImageView imvLogo = findViewById(R.id.imvLogo);
        if (!logoURL.trim().equals("")){
            Picasso
                    .get()
                    .load(logoURL)
                    .transform(new CircleTransform())
                    .into(imvLogo);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back finishes the activity directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The back key finishes the activity and is reported as handled (true) without reaching super;
     * every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Offline, it hides the progress bar, refreshes the options menu and returns without a
     * request, so the body keeps whatever it showed before.
     */
    private void loadPlayerDetail()  {

        if (!Utils.isNetworkConnected(this, true)) {
            Utils.showHideProgressBarAction(this, false);
            invalidateOptionsMenu();
            return;
        }

        invalidateOptionsMenu();

        // Three messages are handed to urlRequest in this order: downloading, an empty string,
        // then download failed.
        String[] connMess = new String[]{getResources().getString(R.string.message_downloading_data), "", getResources().getString(R.string.message_download_data_failed)};

        oRequest = null;
        oRequest = new urlRequest(PlayerProfileActivity.this, connMess, 0, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String mess) {
                renderPlayerDetail(mess);
            }
        });

        // Element 0 is the server base URL and element 1 selects the payload form. With "1",
        // teamCode "T1" and playerCode "42", the URL ends with
        // json={"data":{"tc":"T1","pc":"42"}}; any other value adds "req":"" and the app version
        // "ver" to the same object.
        String[] serverURL = Utils.getAPIServerRequest(this);
        if (serverURL[1].equals("1")) {
            JSONObject dataO = new JSONObject();
            JSONObject data = new JSONObject();
            // JSONObject.put declares the checked JSONException, so the catch is needed to
            // compile; these string puts do not trigger it.
            try {
                data.put("tc", teamCode);
                data.put("pc", playerCode);
                dataO.put("data", data);
            } catch (Exception ignored) {
            }
            oRequest.execute(serverURL[0] + Utils.NEW_URL_PLAYER_DETAIL + "json=" + dataO.toString());
        } else {
            JSONObject dataO = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                data.put("req", "");
                data.put("ver", Utils.getAppVersion(this));
                data.put("tc", teamCode);
                data.put("pc", playerCode);
                dataO.put("data", data);
            } catch (Exception ignored) {
            }
            oRequest.execute(serverURL[0] + Utils.NEW_URL_PLAYER_DETAIL + "json=" + dataO.toString());
        }

    }

    /**
     * Expects a JSON array whose first object holds "rst" and "data", where "data" is itself a
     * JSON array sent as a string. Content is built only when rst is "1". Any other rst leaves
     * just the bottom padding; a parse error shows the no_records layout above it.
     */
    private void renderPlayerDetail(String jsonData){

        // Any detail response, success or not, puts the tabs back to detail active.
        final AppCompatButton btnTable  = findViewById(R.id.btnTable);
        final AppCompatButton btnMatches = findViewById(R.id.btnMatches);
        btnTable.setTag("1");
        btnMatches.setTag("0");
        setButtonBackgroupDrawable(btnTable, true);
        setButtonBackgroupDrawable(btnMatches, false);

        ScrollView scrollView = findViewById(R.id.scrlView);
        // Scrolls to the top before the content is swapped, so the new tab opens at its start.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        TableLayout tblPreview = findViewById(R.id.tblPreview);
        // Clearing first keeps one tab's views from stacking under the other's.
        tblPreview.removeAllViews();

        try {
            JSONArray jsonArray = new JSONArray(jsonData);

            JSONObject jsonObject = jsonArray.getJSONObject(0);

            // A missing "rst" key, a non-array response or an empty array throws here and lands in
            // the catch.
            if (jsonObject.getString("rst").equals("1")){

                int previewMatchUIRes = this.getResources().getIdentifier("matchpreview_content_table", "layout", this.getPackageName());
                // Inflating with a null parent drops the root element's layout params, so each
                // inflated root gets the default params of the container it is later added to.
                View previewMatchUI =  getLayoutInflater().inflate(previewMatchUIRes, null);
                TableLayout tblPreviewContent = previewMatchUI.findViewById(R.id.tblPreviewContent);

                int playerDetailUIRes = this.getResources().getIdentifier("player_profile_detail" + sXMLLayoutSuffix, "layout", this.getPackageName());
                View profileDetailUI =  getLayoutInflater().inflate(playerDetailUIRes, null);
                tblPreviewContent.addView(profileDetailUI);

                // "data" arrives as a string, so it is parsed a second time into its own array.
                JSONArray jsonData1 = new JSONArray(jsonObject.getString("data"));
                // With an empty data array, the detail layout is still attached, showing its
                // layout defaults.
                if (jsonData1.length()>0){
                    // These three views are looked up in the activity's own hierarchy, while the
                    // stat views below are looked up in profileDetailUI, which is not yet attached
                    // to the screen.
                    AppCompatImageView imvPlayerPP = findViewById(R.id.imvPlayerPP);
                    AppCompatTextView txvShirtNo = findViewById(R.id.txvShirtNo);
                    AppCompatTextView txvPosition = findViewById(R.id.txvPosition);
                    AppCompatTextView txvAge = profileDetailUI.findViewById(R.id.txvAge);
                    AppCompatTextView txvPlayed = profileDetailUI.findViewById(R.id.txvPlayed);
                    AppCompatTextView txvPlayedMins = profileDetailUI.findViewById(R.id.txvPlayedMins);
                    AppCompatTextView txvGoal = profileDetailUI.findViewById(R.id.txvGoal);
                    AppCompatTextView txvYellowCard = profileDetailUI.findViewById(R.id.txvYellowCard);
                    AppCompatTextView txvRedCard = profileDetailUI.findViewById(R.id.txvRedCard);

                    // Only the first element of data is read; any further elements are ignored.
                    txvPosition.setText(jsonData1.getJSONObject(0).getString("position"));
                    // Shirt number and age go through Utils helpers, with "-" passed as their
                    // second argument.
                    txvShirtNo.setText(Utils.parseBlankString(jsonData1.getJSONObject(0).getString("sno"), "-"));
                    txvAge.setText(Utils.parseAge(jsonData1.getJSONObject(0).getString("age"), "-"));
                    txvPlayed.setText(jsonData1.getJSONObject(0).getString("ap"));
                    txvPlayedMins.setText(jsonData1.getJSONObject(0).getString("mp"));
                    txvGoal.setText(jsonData1.getJSONObject(0).getString("gl"));
                    txvYellowCard.setText(jsonData1.getJSONObject(0).getString("ycard"));
                    txvRedCard.setText(jsonData1.getJSONObject(0).getString("rcard"));
                    // The photo is loaded only when "ppp" is non-blank after trimming; getString
                    // throws if the key is missing.
                    if (!jsonData1.getJSONObject(0).getString("ppp").trim().equals("")){
                        Picasso
                                .get()
                                .load(jsonData1.getJSONObject(0).getString("ppp"))
                                .transform(new CircleTransform())
                                .into(imvPlayerPP);
                    }
                }

                // The filled wrapper is attached only now, so an exception above leaves none of it
                // on screen.
                tblPreview.addView(previewMatchUI);

                // The extra ad spacer is added only on this success path.
                int adPaddingRes = this.getResources().getIdentifier("ad_spacer_extrabig", "layout", this.getPackageName());
                View adPadding =  getLayoutInflater().inflate(adPaddingRes, null);
                tblPreview.addView(adPadding);
            }

        } catch (Exception e){
            // Any parse or lookup failure, including a missing stat key, shows no_records with the
            // same font size suffix as the other layouts.
            int noRecordsRes = this.getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", this.getPackageName());
            tblPreview.addView(getLayoutInflater().inflate(noRecordsRes, null));
        }

        // Added on every path, after the success content, after no_records, or alone when rst is
        // not "1".
        int bottomPaddingRes = this.getResources().getIdentifier("padding_bottom", "layout", this.getPackageName());
        View bottomPadding =  getLayoutInflater().inflate(bottomPaddingRes, null);
        tblPreview.addView(bottomPadding);

    }

    /**
     * Mirrors loadPlayerDetail, but the payload carries only the player code (no team code) and
     * the response goes to renderPlayerCareer.
     */
    private void loadPlayerCareer()  {

        if (!Utils.isNetworkConnected(this, true)) {
            Utils.showHideProgressBarAction(this, false);
            invalidateOptionsMenu();
            return;
        }

        invalidateOptionsMenu();

        String[] connMess = new String[]{getResources().getString(R.string.message_downloading_data), "", getResources().getString(R.string.message_download_data_failed)};

        oRequest = null;
        oRequest = new urlRequest(PlayerProfileActivity.this, connMess, 0, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String mess) {
                // The full response is logged at info level on every career load.
                Log.i("log", "sgpoolsp NEW: " + mess);
                renderPlayerCareer(mess);
            }
        });

        String[] serverURL = Utils.getAPIServerRequest(this);
        // With "1" and playerCode "42", the URL ends with json={"data":{"pc":"42"}}; the other
        // form adds "req" and "ver".
        if (serverURL[1].equals("1")) {
            JSONObject dataO = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                data.put("pc", playerCode);
                dataO.put("data", data);
            } catch (Exception ignored) {
            }
            oRequest.execute(serverURL[0] + Utils.NEW_URL_PLAYER_CAREER + "json=" + dataO.toString());
        } else {
            JSONObject dataO = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                data.put("req", "");
                data.put("ver", Utils.getAppVersion(this));
                data.put("pc", playerCode);
                dataO.put("data", data);
            } catch (Exception ignored) {
            }
            oRequest.execute(serverURL[0] + Utils.NEW_URL_PLAYER_CAREER + "json=" + dataO.toString());
        }

    }

    /**
     * Builds one row per element of data under a header row. A rst other than "1", or a parse
     * error, shows the no_records layout instead.
     */
    private void renderPlayerCareer(String jsonData){

        // Opposite of renderPlayerDetail: the career tab becomes active, whatever the response.
        final AppCompatButton btnTable  = findViewById(R.id.btnTable);
        final AppCompatButton btnMatches = findViewById(R.id.btnMatches);
        btnTable.setTag("0");
        btnMatches.setTag("1");
        setButtonBackgroupDrawable(btnTable, false);
        setButtonBackgroupDrawable(btnMatches, true);

        ScrollView scrollView = findViewById(R.id.scrlView);
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        TableLayout tblPreview = findViewById(R.id.tblPreview);
        tblPreview.removeAllViews();

        try {
            JSONArray jsonArray = new JSONArray(jsonData);

            JSONObject jsonObject = jsonArray.getJSONObject(0);

            // previewMatchUI is attached only after every row is built. If an exception is thrown
            // mid-loop, none of the rows appear; the catch shows the no_records layout instead.
            if (jsonObject.getString("rst").equals("1")){

                int previewMatchUIRes = this.getResources().getIdentifier("matchpreview_content_table", "layout", this.getPackageName());
                View previewMatchUI =  getLayoutInflater().inflate(previewMatchUIRes, null);
                TableLayout tblPreviewContent = previewMatchUI.findViewById(R.id.tblPreviewContent);

                int headerRowRes = this.getResources().getIdentifier("player_career_list_header" + sXMLLayoutSuffix, "layout", this.getPackageName());
                View headerRowView =  getLayoutInflater().inflate(headerRowRes, null);
                tblPreviewContent.addView(headerRowView);

                // An empty data array leaves only the header row in the table.
                JSONArray jsonData1 = new JSONArray(jsonObject.getString("data"));
                    if (jsonData1.length()>0){
                        for (int j=0; j<jsonData1.length(); j++){

                            JSONObject jsonObject1 = jsonData1.getJSONObject(j);

                            // The same resource name is resolved on every pass, so each row
                            // inflates the same layout.
                            int rowRes = this.getResources().getIdentifier("player_career_list" + sXMLLayoutSuffix, "layout", this.getPackageName());
                            View rowUI =  getLayoutInflater().inflate(rowRes, null);
                            AppCompatTextView txvLeagueSeason = rowUI.findViewById(R.id.txvLeagueSeason);
                            AppCompatTextView txvTeamName = rowUI.findViewById(R.id.txvTeamName);
                            AppCompatImageView imvTeamLogo = rowUI.findViewById(R.id.imvTeamLogo);
                            AppCompatTextView txvAppearance = rowUI.findViewById(R.id.txvAppearance);
                            AppCompatTextView txvMinute = rowUI.findViewById(R.id.txvMinute);
                            AppCompatTextView txvGoal = rowUI.findViewById(R.id.txvGoal);
                            AppCompatTextView txvYellowCard = rowUI.findViewById(R.id.txvYellowCard);
                            AppCompatTextView txvRedCard = rowUI.findViewById(R.id.txvRedCard);

                            // For example, cyear "S1" and cname "cup" show as "S1 / CUP";
                            // toUpperCase() without arguments uses the device's default locale.
                            txvLeagueSeason.setText(jsonObject1.getString("cyear") + " / " + jsonObject1.getString("cname").toUpperCase());
                            txvTeamName.setText(jsonObject1.getString("tn"));

                            txvAppearance.setText(jsonObject1.getString("ap"));
                            txvMinute.setText(jsonObject1.getString("mp"));
                            txvGoal.setText(jsonObject1.getString("gl"));
                            txvYellowCard.setText(jsonObject1.getString("ycard"));
                            txvRedCard.setText(jsonObject1.getString("rcard"));

                            // getString throws for a missing "tpp", which sends the whole list to
                            // the catch; here the value is compared without trimming, unlike "ppp"
                            // in the detail view.
                            if (!jsonObject1.getString("tpp").equals("")){
                                Picasso
                                        .get()
                                        .load(jsonObject1.getString("tpp"))
                                        .transform(new CircleTransform())
                                        .into(imvTeamLogo);
                            }

                            tblPreviewContent.addView(rowUI);

                        }

                    }

                tblPreview.addView(previewMatchUI);

                int adPaddingRes = this.getResources().getIdentifier("ad_spacer_extrabig", "layout", this.getPackageName());
                View adPadding =  getLayoutInflater().inflate(adPaddingRes, null);
                tblPreview.addView(adPadding);
            }
            else {

                int adPaddingRes = this.getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", this.getPackageName());
                View adPadding =  getLayoutInflater().inflate(adPaddingRes, null);
                tblPreview.addView(adPadding);

            }


        } catch (Exception e){
            int noRecordsRes = this.getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", this.getPackageName());
            tblPreview.addView(getLayoutInflater().inflate(noRecordsRes, null));
        }

        // The same closing padding as the detail view, added whether the list, no_records or the
        // catch ran.
        int bottomPaddingRes = this.getResources().getIdentifier("padding_bottom", "layout", this.getPackageName());
        View bottomPadding =  getLayoutInflater().inflate(bottomPaddingRes, null);
        tblPreview.addView(bottomPadding);

    }


    /**
     * Swaps a tab between its active and inactive drawable. It is used for both buttons. A null
     * Boolean throws on unboxing.
     */
    private void setButtonBackgroupDrawable(AppCompatButton btnTab, Boolean selected){

        if (selected){
            btnTab.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_button_ablue));
        }
        else {
            btnTab.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_button_ablue_inactive));
        }

    }


}
