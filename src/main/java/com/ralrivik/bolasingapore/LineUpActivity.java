/*
 * Shows one match's lineup screen. It reads match details from the launching intent, starts ad
 * loads, and requests lineup data (content type 2) from the server prefix that Utils supplies. The
 * reply reaches renderPreviewData, which either hands it to loadLineUp or shows a tappable row
 * that sends the request again. loadLineUp rebuilds tblPreview in this order: match header, an
 * optional lineup image, a two-column starters table, a substitutes table, a MoreBetsActivity
 * button and a spacer. Fields set in onCreate are read later by the request builder and the
 * button, and every layout is looked up by name plus the font-size suffix.
 */
package com.ralrivik.bolasingapore;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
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

import uk.co.senab.photoview.PhotoView;
import com.ralrivik.bolasingapore.Ad.AdController;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import org.json.JSONArray;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

public class LineUpActivity extends AppCompatActivity {
    /**
     * All of these are filled once in onCreate. sXMLLayoutSuffix is appended to layout names to
     * pick a font-size variant. keyID, sMatchDateNumber, sMatchNo and sLineUpFileName feed the
     * request payload. Most of the rest are only forwarded, unchanged, to MoreBetsActivity.
     */
    private String keyID = "", sXMLLayoutSuffix = "", sDatadate, sLanguage, sLeagueName, sLineUpFileName, sHomeTeam, sAwayTeam, sMatchDateNumber, sURLMore, sMatchNo, sDateOnly, sTimeOnly, sHomeAndAwayTeam, sBetClosingDate;
    /**
     * Read from the long extra "sll", which Bundle.getLong reports as 0 when absent, and passed on
     * under the same key.
     */
    private long lBetClosingDateNumeric;
    private FrameLayout adContainerView;
    /**
     * Holds only the most recent request, and it is replaced on every loadPreview call.
     */
    private urlRequest oRequest;
    /**
     * Taken from the int extra "pos" and stored as a string setting (SETTING_MULTIPLE_ITEM_POS)
     * just before MoreBetsActivity is started.
     */
    private int iMainDataPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The suffix must be known before setContentView, because the screen layout and every
        // later layout lookup are resolved by name with it appended.
        sXMLLayoutSuffix = Utils.getXMLSettingFontSize(this);
        setContentView(getResources().getIdentifier("activity_lineup" + sXMLLayoutSuffix, "layout", getPackageName()));

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.theme_4_primary_dark));
        }

        // These defaults are immediately overwritten by the extras read below.
        sDatadate = "";
        this.sLanguage = Utils.getSettingValue(this, Utils.LANGUAGE_SETTING);
        this.sLeagueName = "";
        this.sLineUpFileName = "";
        this.sHomeTeam = "";
        this.sAwayTeam = "";
        this.keyID = "";
        this.sURLMore = "";
        this.sMatchNo = "";
        this.sDateOnly = "";
        this.sTimeOnly = "";
        this.sHomeAndAwayTeam = "";
        this.sBetClosingDate = "";
        this.lBetClosingDateNumeric = 0;
        this.iMainDataPos = 0;
        this.sMatchDateNumber = "";

        // Each extra key feeds one field. Keys such as "mn", "dn", "ln", "dt", "tm", "nm", "sl",
        // "sll", "keyid" and "url" are later written back under the same names for
        // MoreBetsActivity, so the caller and that screen must agree on them.
        Bundle extras = getIntent().getExtras();
        this.sLeagueName = extras.getString("ln");
        this.sLineUpFileName = extras.getString("pfn");
        this.sHomeTeam = extras.getString("hm");
        this.sAwayTeam = extras.getString("aw");
        this.keyID = extras.getString("keyid");
        this.sURLMore = extras.getString("url");
        this.sMatchNo = extras.getString("mn");
        this.sDateOnly = extras.getString("dt");
        this.sTimeOnly = extras.getString("tm");
        this.sHomeAndAwayTeam = extras.getString("nm");
        this.sBetClosingDate = extras.getString("sl");
        this.lBetClosingDateNumeric = extras.getLong("sll");
        this.iMainDataPos = extras.getInt("pos");
        this.sMatchDateNumber = extras.getString("dn");

        // The same container is passed to both AdController instances below.
        this.adContainerView = findViewById(R.id.ad_view_container);

        //check interstitial
        if (Utils.adInterstitialCheck(this, false)) {
            new AdController(this, adContainerView, new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String result) {
                }
            }).execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
        }

        //banner ads
        new AdController(this, adContainerView, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String result) {
            }
        }).execute("banner", getResources().getString(R.string.applovin_banner_id));


        ImageView bbtn = (ImageView) findViewById(R.id.backArrow);
        bbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Type 2 is the fixed content type for this screen. The catch in loadLineUp also retries
        // with 2, while renderPreviewData's retry reuses whatever type it was given.
        loadPreview(2);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Back finishes the activity and returns true, so the event is consumed. For Back the ||
     * short-circuits and super is never called, while every other key goes to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * The request is made only when Utils.isNetworkConnected reports a connection. The urlRequest
     * listener forwards the raw response, together with ContentType, to renderPreviewData. The
     * JSON payload takes one of two shapes, chosen by the second entry of
     * Utils.getAPIServerRequest, and is appended to the server prefix after Utils.NEW_URL_LINEUP
     * as the "json=" value.
     */
    private void loadPreview(final int ContentType) {
        if (Utils.isNetworkConnected(this, true)) {

            this.invalidateOptionsMenu();

            String[] sURLAPIServer;
            // Three messages go to urlRequest: index 0 is the downloading text, index 1 is left
            // empty, and index 2 is the failure text.
            String sMessage[] = new String[3];
            JSONObject jsonData = new JSONObject();
            JSONObject jsonServerData = new JSONObject();

            sMessage[0] = getResources().getString(R.string.message_downloading_data);
            sMessage[1] = "";
            sMessage[2] = getResources().getString(R.string.message_download_data_failed);

            // The field keeps only the latest request; each call replaces the previous reference.
            oRequest = null;
            // ContentType is captured here so that the reply, and any retry row built from it,
            // keeps the same type.
            oRequest = new urlRequest(this, sMessage, 0, new AsyncTaskCompleteListener() {
                public void onTaskComplete(String response) {
                    renderPreviewData(response, ContentType);
                }
            });

            // Entry 0 is the URL prefix used by both branches. Entry 1 equal to "1" selects the
            // keyed payload, and any other value selects the file-name payload.
            sURLAPIServer = Utils.getAPIServerRequest(this);
            if (sURLAPIServer[1].equals("1")) {
                try {
                    // "k" is the plain concatenation of the "dn" and "mn" extras: "A" and "7" give
                    // "A7". Exceptions from put are swallowed, so the request is still sent with
                    // whatever was added before the failure.
                    jsonData.put("k", sMatchDateNumber + sMatchNo);
                    jsonData.put("ct", ContentType);
                    jsonData.put("keyid", this.keyID);

                    jsonServerData.put("data", jsonData);
                } catch (Exception ex) {
                }

                // The final URL is prefix + NEW_URL_LINEUP + "json=" +
                // {"data":{"k":..,"ct":..,"keyid":..}}.
                oRequest.execute(sURLAPIServer[0] + Utils.NEW_URL_LINEUP + "json=" + jsonServerData.toString());
            }
            else
            {
                try
                {
                    // This shape carries an empty "req", the app version and the "pfn" file name,
                    // with no content type. In this branch ContentType therefore matters only to
                    // the retry path.
                    jsonData.put("req", "");
                    jsonData.put("ver", Utils.getAppVersion(this));
                    jsonData.put("fn", sLineUpFileName);

                    jsonServerData.put("data", jsonData);
                } catch (Exception ex) {
                }

                oRequest.execute(sURLAPIServer[0] + Utils.NEW_URL_LINEUP + "json=" + jsonServerData.toString());
            }


        } else {
            // Offline, no request is made and tblPreview is left as it was. The progress bar is
            // hidden and the options menu rebuilt, as on the online path.
            Utils.showHideProgressBarAction(this, false);
            this.invalidateOptionsMenu();
        }
    }

    /**
     * The response is a JSON array whose first object's "rst" decides the outcome. "1" means
     * lineup data follows. Any other value, or a reply that is not such an array, replaces the
     * table with a tappable message that refetches with the same content type.
     */
    private void renderPreviewData(String sResponse, final int ContentType) {
        try {
            JSONObject jsonResponse = new JSONObject();
            // Parsing throws for text that is not a JSON array, and getJSONObject(0) throws for an
            // empty array. Both land in the catch, whose literal fallback parses with "rst" set to
            // "0", so the nested call goes straight to the message row.
            JSONArray jsonResponseResult = new JSONArray(sResponse);

            jsonResponse = jsonResponseResult.getJSONObject(0);
            if(jsonResponse.getString("rst").equals("1"))
            {
                // loadLineUp re-parses sResponse itself, so nothing parsed here is passed on.
                jsonResponse = null;
                jsonResponseResult = null;

                loadLineUp(sResponse);
            }
            else
            {
                // Clearing the table first makes the message row the only content, replacing any
                // earlier lineup or retry row.
                TableLayout previewTable = findViewById(R.id.tblPreview);
                previewTable.removeAllViews();

                int norecordResource = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
                View fTuple = getLayoutInflater().inflate(norecordResource, null);

                TextView txtNoRecord = (TextView) fTuple.findViewById(R.id.txtNoRecords);
                txtNoRecord.setText(this.getResources().getString(R.string.preview_blank));
                txtNoRecord.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A tap repeats the whole request, including the network check, with the
                        // same content type.
                        loadPreview(ContentType);
                    }
                });

                previewTable.addView(fTuple);
            }
        } catch (Exception ex) {
            // A reply that is not such an array gets the same retry row as a non-"1" "rst".
            renderPreviewData("[{\"rst\":\"0\"}]", ContentType);
        }
    }

    /**
     * A URL that is empty after trimming is ignored, so the ImageView keeps whatever the layout
     * gave it. iHomeAway 1 targets homeLogo, and any other value targets awayLogo: loadLogo(2,
     * url) fills the away logo.
     */
    private void loadLogo(int iHomeAway, String sImageURL) {
        if (!sImageURL.trim().equals("")) {
            if (iHomeAway == 1) {
                //HOME
                ImageView imvHome = (ImageView) findViewById(R.id.homeLogo);
                Picasso.get().load(sImageURL).into(imvHome);
            } else {
                //AWAY
                ImageView imvAway = (ImageView) findViewById(R.id.awayLogo);
                Picasso.get().load(sImageURL).into(imvAway);
            }
        }
    }

    /**
     * Expects the first reply object to hold "data", "hp", "ap", "hs" and "as". Each is read with
     * getString and parsed as a JSON array. Any exception from parsing, a missing key or a view
     * lookup falls to the catch at the end. Because tblPreview is cleared both at the start and in
     * the catch, a failure part way through leaves only the retry row, never a half-built screen.
     */
    private void loadLineUp(String sResponse) {
        JSONObject jsonObjResponse;
        JSONArray jsonObjResponseData, jsonObjHomePlayers, jsonObjAwayPlayers, jsonObjHomeSubstitutes, jsonObjAwaySubstitutes;
        TableLayout tblContent;
        View fDetailTuple, fDetailHeaderTuple, fRowTuple;

        try {
            jsonObjResponse = new JSONArray(sResponse).getJSONObject(0);

            //scroll to top
            ScrollView scr = (ScrollView) findViewById(R.id.scrlView);
            // Scrolls to the top so that a reload after a retry starts at the header.
            scr.fullScroll(View.FOCUS_UP);

            final TableLayout previewTable = findViewById(R.id.tblPreview);
            // Removes the previous retry row or lineup before anything new is added.
            previewTable.removeAllViews();

            jsonObjResponseData = new JSONArray(jsonObjResponse.getString("data"));

            //MATCH INFORMATION
            JSONObject jsonSingleObject = jsonObjResponseData.getJSONObject(0);
            String sHomeLogo = jsonSingleObject.getString("hlogo");
            String sAwayLogo = jsonSingleObject.getString("alogo");
            final String sHomeTeamCode = jsonSingleObject.getString("htc");
            final String sAwayTeamCode = jsonSingleObject.getString("atc");
            // These final copies are captured by the player-name click listeners, which send the
            // team code and logo URL to PlayerProfileActivity.
            final String sHomeLogoURL = sHomeLogo;
            final String sAwayLogoURL = sAwayLogo;

            jsonObjResponseData = null;
            loadLogo(1, sHomeLogo);
            loadLogo(2, sAwayLogo);

            TextView ht = (TextView) findViewById(R.id.txvHomeTeam);
            TextView at = (TextView) findViewById(R.id.txvAwayTeam);
            TextView ko = (TextView) findViewById(R.id.txvKickOff);
            TextView mn = (TextView) findViewById(R.id.txvMatchNo);

            ht.setText(jsonSingleObject.getString("home"));
            at.setText(jsonSingleObject.getString("away"));
            ko.setText(getResources().getString(R.string.caption_kickoff) + "  " + jsonSingleObject.getString("kodate") + "     " + jsonSingleObject.getString("kotime"));
            // The match number shown comes from the "mn" intent extra, not from the reply.
            mn.setText(getResources().getString(R.string.caption_match_no_capital) + ": " + sMatchNo);
            jsonSingleObject = null;
            //MATCH INFORMATION - END

            //DETAIL LINE UP
            fDetailTuple = null;
            // The lineup and substitutes sections are two separate inflations of
            // matchpreview_content_table. Each has its own tblPreviewContent, and each is attached
            // to tblPreview once its rows are complete.
            fDetailTuple = getLayoutInflater().inflate(getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName()), null);
            tblContent = (TableLayout) fDetailTuple.findViewById(R.id.tblPreviewContent);

            fDetailHeaderTuple = getLayoutInflater().inflate(this.getResources().getIdentifier("matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName()), null);

            //HEADER
            TextView header = (TextView) fDetailHeaderTuple.findViewById(R.id.txvTitle);
            header.setText("Lineups");
            tblContent.addView(fDetailHeaderTuple);

            // Each entry is read for "name", "shirt", "c", "pc" and "pn". The first home entry
            // also supplies "img" and "venue".
            jsonObjHomePlayers = new JSONArray(jsonObjResponse.getString("hp"));
            jsonObjAwayPlayers = new JSONArray(jsonObjResponse.getString("ap"));

            int iHomeMax = jsonObjHomePlayers.length();
            int iAwayMax = jsonObjAwayPlayers.length();

            // The lineup image and venue come only from the first home entry. With an empty home
            // list neither is read, and txvVenue keeps its layout text.
            if(iHomeMax > 0)
            {
                //check if image exists
                String sImgLineupFile = jsonObjHomePlayers.getJSONObject(0).getString("img").trim();
                // A blank "img" means no image row. A non-blank one adds the row straight to
                // tblPreview, so it sits above the lineup table, which is attached later.
                if(!sImgLineupFile.equals(""))
                {
                    //LINEUP IMAGE
                    int layoutID = getResources().getIdentifier("lineup_image", "layout", getPackageName());
                    View fImageTuple = getLayoutInflater().inflate(layoutID, null);

                    previewTable.addView(fImageTuple);
                    final PhotoView imvLineupPhoto = (PhotoView) fImageTuple.findViewById(R.id.imvLineup);

                    String[] urlAPIServer = Utils.getAPIServerRequest(this);
                    // The image URL is server prefix + NEW_URL_IMG_LINEUP + "f=" + file. Picasso's
                    // fit() waits until the PhotoView has been measured, and centerCrop fills it.
                    Picasso.get().load(urlAPIServer[0] + Utils.NEW_URL_IMG_LINEUP + "f=" + sImgLineupFile).fit().centerCrop().into(imvLineupPhoto);
                    layoutID = 0;
                    fImageTuple = null;

                    //show guide only when user access first time
                    String sSetting = Utils.getSettingValue(this, Utils.SETTING_TEAM_FORM_FIRSTTIME);
                    // An empty or "0" setting means the guide has not been shown. It is set to "1"
                    // before the guide is posted, so later loads never show it again.
                    if(sSetting.equals("") || sSetting.equals("0"))
                    {
                        Utils.setSettingValue(this, Utils.SETTING_TEAM_FORM_FIRSTTIME, "1"); //set 1 for never

                        // The guide is built 400 ms later on the main thread, anchored on the
                        // lineup image. DismissType.anywhere lets a tap anywhere close it.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new GuideView.Builder(LineUpActivity.this)
                                        .setTitle(getResources().getString(R.string.guide_lineup_formation_title))
                                        .setContentText(getResources().getString(R.string.guide_lineup_formation_msg))
                                        .setGravity(Gravity.auto)
                                        .setTargetView(imvLineupPhoto)
                                        .setDismissType(DismissType.anywhere)
                                        .setContentTextSize(12)
                                        .setTitleTextSize(14)
                                        .build()
                                        .show();

                            }
                        }, 400);
                    }
                }

                //venue
                AppCompatTextView txvVenue = findViewById(R.id.txvVenue);
                txvVenue.setText(jsonObjHomePlayers.getJSONObject(0).getString("venue").trim());
            }


            // One row per index up to the longer list. With 12 home and 11 away entries there are
            // 12 rows, and the last row hides its away half.
            int iMaxCount = Math.max(iHomeMax, iAwayMax);
            for (int iCount=0; iCount < iMaxCount; iCount++)
            {
                int layoutID = 0;
                // The layout is chosen from the home entry only. A "shirt" whose lower-case form
                // contains "coach" (for example "Coach") selects lineup_coach. Anything else, or
                // any row past the end of the home list, uses lineup_detail.
                if (iCount < iHomeMax)
                {
                    if (jsonObjHomePlayers.getJSONObject(iCount).getString("shirt").toLowerCase().contains("coach"))
                    {
                        //coach tuple
                        layoutID = getResources().getIdentifier("lineup_coach" + sXMLLayoutSuffix, "layout", getPackageName());
                    }
                    else
                    {
                        //player tuple
                        layoutID = getResources().getIdentifier("lineup_detail" + sXMLLayoutSuffix, "layout", getPackageName());
                    }
                }
                else
                {
                    layoutID = getResources().getIdentifier("lineup_detail"+sXMLLayoutSuffix, "layout", getPackageName());
                }


                fRowTuple = getLayoutInflater().inflate(layoutID, null);

                // This home half reads the same entry several times through getJSONObject(iCount),
                // and each read throws if a key is absent.
                if (iCount < iHomeMax)
                {
                    String sHomeFlag, sPlayerName, sJerseyNo;

                    sHomeFlag = jsonObjHomePlayers.getJSONObject(iCount).getString("c");
                    final String sHomePlayerCode = jsonObjHomePlayers.getJSONObject(iCount).getString("pc");
                    sPlayerName = jsonObjHomePlayers.getJSONObject(iCount).getString("name");

                    // A coach row hides the shirt box and shows the bold shirt text, then ": " and
                    // the name. It has no player-profile click.
                    if(jsonObjHomePlayers.getJSONObject(iCount).getString("shirt").toLowerCase().contains("coach"))
                    {
                        //hide jersey icon for coach
                        final LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) fRowTuple.findViewById(R.id.lnlHomeShirtWrapper);
                        lnlShirtWrapper.setVisibility(View.GONE);

                        final TextView txtName = (TextView) fRowTuple.findViewById(R.id.txvName);
                        txtName.setText(Html.fromHtml("<b>" + jsonObjHomePlayers.getJSONObject(iCount).getString("shirt") + "</b>: " + sPlayerName));

                        AppCompatImageView imvHomeFlag = (AppCompatImageView) fRowTuple.findViewById(R.id.imvHomeFlag);
                        // The flag is loaded from Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + c,
                        // even when c is empty. The toast click is attached only for a non-empty c
                        // and shows it upper-cased.
                        String sAPI_Call = Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + sHomeFlag;
                        Picasso.get().load(sAPI_Call).into(imvHomeFlag);

                        //flag onclick event
                        final String playerTeamFlag = sHomeFlag;
                        if (!sHomeFlag.equals("")) {
                            imvHomeFlag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toasty.info(LineUpActivity.this, playerTeamFlag.toUpperCase(), Toast.LENGTH_SHORT, true).show();
                                }
                            });
                        }
                    }
                    else
                    {
                        // A player row puts the shirt value in txvShirtNo. The name goes through
                        // Html.fromHtml, so any markup in it is rendered.
                        sJerseyNo = jsonObjHomePlayers.getJSONObject(iCount).getString("shirt");
                        AppCompatTextView txtJerseyNo = (AppCompatTextView) fRowTuple.findViewById(R.id.txvShirtNo);
                        TextView txtName = (TextView) fRowTuple.findViewById(R.id.txvName);

                        txtJerseyNo.setText(sJerseyNo);
                        txtName.setText(Html.fromHtml(sPlayerName));

                        AppCompatImageView imvHomeFlag = (AppCompatImageView) fRowTuple.findViewById(R.id.imvHomeFlag);
                        String sAPI_Call = Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + sHomeFlag;
                        Picasso.get().load(sAPI_Call).into(imvHomeFlag);

                        //flag onclick event
                        final String playerTeamFlag = sHomeFlag;
                        if (!sHomeFlag.equals("")) {
                            imvHomeFlag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toasty.info(LineUpActivity.this, playerTeamFlag.toUpperCase(), Toast.LENGTH_SHORT, true).show();
                                }
                            });
                        }

                        //player name
                        final String playerName = jsonObjHomePlayers.getJSONObject(iCount).getString("pn");
                        txtName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle b = new Bundle();
                                b.putString("tc", sHomeTeamCode);
                                b.putString("pp", sHomeLogoURL);
                                b.putString("pn", playerName);
                                b.putString("pc", sHomePlayerCode);

                                Intent intent = new Intent(LineUpActivity.this, PlayerProfileActivity.class);
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        });
                    }
                }
                else
                {
                    //hide first shirt wrapper (full)
                    final LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) fRowTuple.findViewById(R.id.lnlHomeShirtWrapper);
                    lnlShirtWrapper.setVisibility(View.GONE);
                }

                // The away half mirrors the home half, using the away view ids and passing
                // sAwayTeamCode and sAwayLogoURL to the profile screen.
                if (iCount < iAwayMax)
                {

                    String sAwayFlag, sPlayerName, sJerseyNo;

                    sAwayFlag = jsonObjAwayPlayers.getJSONObject(iCount).getString("c");
                    final String sAwayPlayerCode = jsonObjAwayPlayers.getJSONObject(iCount).getString("pc");
                    sPlayerName = jsonObjAwayPlayers.getJSONObject(iCount).getString("name");

                    if(jsonObjAwayPlayers.getJSONObject(iCount).getString("shirt").toLowerCase().contains("coach"))
                    {
                        //hide jersey icon for coach
                        final LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) fRowTuple.findViewById(R.id.lnlAwayShirtWrapper);
                        lnlShirtWrapper.setVisibility(View.GONE);

                        final TextView txtName = (TextView) fRowTuple.findViewById(R.id.txvNameAway);
                        txtName.setText(Html.fromHtml("<b>" + jsonObjAwayPlayers.getJSONObject(iCount).getString("shirt") + "</b>: " + sPlayerName));

                        AppCompatImageView imvAwayFlag = (AppCompatImageView) fRowTuple.findViewById(R.id.imvAwayFlag);
                        String sAPI_Call = Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + sAwayFlag;
                        Picasso.get().load(sAPI_Call).into(imvAwayFlag);

                        //flag onclick event
                        final String playerTeamFlag = sAwayFlag;
                        if (!sAwayFlag.equals("")) {
                            imvAwayFlag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toasty.info(LineUpActivity.this, playerTeamFlag.toUpperCase(), Toast.LENGTH_SHORT, true).show();
                                }
                            });
                        }
                    }
                    else
                    {

                        sJerseyNo = jsonObjAwayPlayers.getJSONObject(iCount).getString("shirt");
                        AppCompatTextView txtJerseyNo = (AppCompatTextView) fRowTuple.findViewById(R.id.txvShirtNoAway);
                        TextView txtName = (TextView) fRowTuple.findViewById(R.id.txvNameAway);

                        txtJerseyNo.setText(sJerseyNo);
                        txtName.setText(Html.fromHtml(sPlayerName));

                        AppCompatImageView imvAwayFlag = (AppCompatImageView) fRowTuple.findViewById(R.id.imvAwayFlag);
                        String sAPI_Call = Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + sAwayFlag;
                        Picasso.get().load(sAPI_Call).into(imvAwayFlag);

                        //flag onclick event
                        final String playerTeamFlag = sAwayFlag;
                        if (!sAwayFlag.equals("")) {
                            imvAwayFlag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toasty.info(LineUpActivity.this, playerTeamFlag.toUpperCase(), Toast.LENGTH_SHORT, true).show();
                                }
                            });
                        }

                        //player name
                        final String playerName = jsonObjAwayPlayers.getJSONObject(iCount).getString("pn");
                        txtName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle b = new Bundle();
                                b.putString("tc", sAwayTeamCode);
                                b.putString("pp", sAwayLogoURL);
                                b.putString("pn", playerName);
                                b.putString("pc", sAwayPlayerCode);

                                Intent intent = new Intent(LineUpActivity.this, PlayerProfileActivity.class);
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        });



                    }
                }
                else
                {
                    //hide second shirt wrapper (full)
                    final LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) fRowTuple.findViewById(R.id.lnlAwayShirtWrapper);
                    lnlShirtWrapper.setVisibility(View.GONE);
                }

                // Each row goes into tblContent; the whole table is attached to previewTable only
                // after the loop.
                tblContent.addView(fRowTuple);
            }

            // Attached after any lineup image row, so the order in tblPreview is image first, then
            // the lineup table.
            previewTable.addView(fDetailTuple);
            jsonObjHomePlayers = null;
            jsonObjAwayPlayers = null;

            //SUBSTITUTES
            iHomeMax = 0;
            iAwayMax = 0;
            fDetailTuple = null;
            // A fresh inflation is required because fDetailTuple already has tblPreview as its
            // parent. Adding that view again would throw IllegalStateException.
            fDetailTuple = getLayoutInflater().inflate(getResources().getIdentifier("matchpreview_content_table", "layout", getPackageName()), null);
            tblContent = (TableLayout) fDetailTuple.findViewById(R.id.tblPreviewContent);

            fDetailHeaderTuple = getLayoutInflater().inflate(this.getResources().getIdentifier("matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName()), null);

            //HEADER
            header = (TextView) fDetailHeaderTuple.findViewById(R.id.txvTitle);
            header.setText("Substitutes");
            tblContent.addView(fDetailHeaderTuple);

            jsonObjHomeSubstitutes = new JSONArray(jsonObjResponse.getString("hs"));
            jsonObjAwaySubstitutes = new JSONArray(jsonObjResponse.getString("as"));
            // Substitute rows always use lineup_detail, with no coach check. With 7 home and 9
            // away substitutes, the rows at indices 7 and 8 hide their home half.
            iHomeMax = jsonObjHomeSubstitutes.length();
            iAwayMax = jsonObjAwaySubstitutes.length();

            //HOME
            int iTotalMax = Math.max(iHomeMax, iAwayMax);
            for (int iCount = 0; iCount < iTotalMax; iCount++) {

                fRowTuple = null;
                fRowTuple = getLayoutInflater().inflate(getResources().getIdentifier("lineup_detail" + sXMLLayoutSuffix, "layout", getPackageName()), null);

                if (iCount < iHomeMax) {
                    String sPlayerName, sJerseyNo, sPlayerFlag;

                    final String sPlayerCode = jsonObjHomeSubstitutes.getJSONObject(iCount).getString("pc");
                    sPlayerName = jsonObjHomeSubstitutes.getJSONObject(iCount).getString("name");
                    // Unlike the lineup rows, "c" is trimmed here. A flag of spaces becomes empty,
                    // gets no toast listener, and yields a URL ending in "f=".
                    sPlayerFlag = jsonObjHomeSubstitutes.getJSONObject(iCount).getString("c").trim();

                    sJerseyNo = jsonObjHomeSubstitutes.getJSONObject(iCount).getString("shirt");
                    AppCompatTextView txtJerseyNo = (AppCompatTextView) fRowTuple.findViewById(R.id.txvShirtNo);
                    TextView txtName = (TextView) fRowTuple.findViewById(R.id.txvName);

                    txtJerseyNo.setText(sJerseyNo);
                    txtName.setText(Html.fromHtml(sPlayerName));

                    AppCompatImageView imvHomeFlag = (AppCompatImageView) fRowTuple.findViewById(R.id.imvHomeFlag);
                    String sAPI_Call = Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + sPlayerFlag;
                    Picasso.get().load(sAPI_Call).into(imvHomeFlag);
                    final String homeSubFlag = sPlayerFlag;

                    //flag onclick event
                    if (!sPlayerFlag.equals("")) {
                        imvHomeFlag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toasty.info(LineUpActivity.this, homeSubFlag.toUpperCase(), Toast.LENGTH_SHORT, true).show();
                            }
                        });
                    }

                    //player name
                    final String playerName = jsonObjHomeSubstitutes.getJSONObject(iCount).getString("pn");
                    txtName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle b = new Bundle();
                            // Same profile extras as the starters: team code and logo URL from the
                            // match header, and "pn" and "pc" from this substitute.
                            b.putString("tc", sHomeTeamCode);
                            b.putString("pp", sHomeLogoURL);
                            b.putString("pn", playerName);
                            b.putString("pc", sPlayerCode);

                            Intent intent = new Intent(LineUpActivity.this, PlayerProfileActivity.class);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    });

                } else {
                    //hide first shirt wrapper (full)
                    final LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) fRowTuple.findViewById(R.id.lnlHomeShirtWrapper);
                    lnlShirtWrapper.setVisibility(View.GONE);
                }

                //AWAY
                if (iCount < iAwayMax) {
                    String sPlayerName, sJerseyNo, sPlayerFlag;

                    // The away substitute half mirrors the home one with away ids, sAwayTeamCode
                    // and sAwayLogoURL.
                    final String sPlayerCode = jsonObjAwaySubstitutes.getJSONObject(iCount).getString("pc");
                    sPlayerName = jsonObjAwaySubstitutes.getJSONObject(iCount).getString("name");
                    sPlayerFlag = jsonObjAwaySubstitutes.getJSONObject(iCount).getString("c").trim();

                    sJerseyNo = jsonObjAwaySubstitutes.getJSONObject(iCount).getString("shirt");
                    AppCompatTextView txtJerseyNo = (AppCompatTextView) fRowTuple.findViewById(R.id.txvShirtNoAway);
                    TextView txtName = (TextView) fRowTuple.findViewById(R.id.txvNameAway);

                    txtJerseyNo.setText(sJerseyNo);
                    txtName.setText(Html.fromHtml(sPlayerName));

                    AppCompatImageView imvAwayFlag = (AppCompatImageView) fRowTuple.findViewById(R.id.imvAwayFlag);
                    String sAPI_Call = Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + sPlayerFlag;
                    Picasso.get().load(sAPI_Call).into(imvAwayFlag);
                    final String awaySubFlag = sPlayerFlag;

                    //flag onclick event
                    if (!sPlayerFlag.equals("")) {
                        imvAwayFlag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toasty.info(LineUpActivity.this, awaySubFlag.toUpperCase(), Toast.LENGTH_SHORT, true).show();
                            }
                        });
                    }

                    //player name
                    final String playerName = jsonObjAwaySubstitutes.getJSONObject(iCount).getString("pn");
                    txtName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle b = new Bundle();
                            b.putString("tc", sAwayTeamCode);
                            b.putString("pp", sAwayLogoURL);
                            b.putString("pn", playerName);
                            b.putString("pc", sPlayerCode);

                            Intent intent = new Intent(LineUpActivity.this, PlayerProfileActivity.class);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    });


                } else {
                    //hide second shirt wrapper (full)
                    final LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) fRowTuple.findViewById(R.id.lnlAwayShirtWrapper);
                    lnlShirtWrapper.setVisibility(View.GONE);
                }

                tblContent.addView(fRowTuple);
            }

            previewTable.addView(fDetailTuple);
            jsonObjHomeSubstitutes = null;
            jsonObjAwaySubstitutes = null;


            //buttons
            fDetailTuple = getLayoutInflater().inflate(this.getResources().getIdentifier("button_layout" + sXMLLayoutSuffix, "layout", getPackageName()), null);
            AppCompatButton btnViewDetails = (AppCompatButton) fDetailTuple.findViewById(R.id.btnViewAvailOdds);
            btnViewDetails.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("url", sURLMore);
                    b.putString("mn", sMatchNo);
                    b.putString("dn", sMatchDateNumber);
                    b.putString("ln", sLeagueName);
                    b.putString("dt", sDateOnly);
                    b.putString("tm", sTimeOnly);
                    b.putString("nm", sHomeAndAwayTeam);
                    b.putString("ver", "CRAWL");
                    b.putString("sl", sBetClosingDate);
                    b.putLong("sll", lBetClosingDateNumeric);
                    b.putString("keyid", keyID);

                    // iMainDataPos is saved as a setting before startActivity, so it is already
                    // stored when MoreBetsActivity starts.
                    Utils.setSettingValue(LineUpActivity.this, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(iMainDataPos));
                    Intent intent = new Intent(LineUpActivity.this, MoreBetsActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

            previewTable.addView(fDetailTuple);

            //leave spaces for ads
            int layoutID = getResources().getIdentifier("ad_spacer_extrabig", "layout", getPackageName());
            // The spacer is always the last row added to tblPreview.
            previewTable.addView(getLayoutInflater().inflate(layoutID, null));


        } catch (Exception ex) {
            // Any failure in the method clears whatever was added so far and shows the message
            // row. Its retry always uses content type 2.
            TableLayout previewTable = findViewById(R.id.tblPreview);
            previewTable.removeAllViews();

            int norecordResource = getResources().getIdentifier("no_records" + sXMLLayoutSuffix, "layout", getPackageName());
            View fTuple = getLayoutInflater().inflate(norecordResource, null);

            TextView txtNoRecord = (TextView) fTuple.findViewById(R.id.txtNoRecords);
            txtNoRecord.setText(this.getResources().getString(R.string.preview_blank));
            txtNoRecord.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadPreview(2);
                }
            });

            previewTable.addView(fTuple);
        }
    }
}
