/*
 * Fetches one football match's details from the app's API server and builds them into the
 * tblPreview table as stacked sections: the result header with a timeline of goals and cards, an
 * optional penalty shoot-out, a lineup image, side-by-side lineups and substitutes. onCreate reads
 * the intent extras, picks a font-size variant of every layout through sXMLLayoutSuffix, starts
 * the ad requests and calls loadPreview. loadPreview sends the request through a urlRequest whose
 * callback is renderPreviewData, which checks the reply's "rst" flag and hands the same text to
 * loadLineUp. loadLineUp clears the table and rebuilds it. Any parse failure in either method
 * replaces the table with one tappable row that calls loadPreview again.
 */
package com.ralrivik.bolasingapore;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

/**
 * Fields are filled once in onCreate from the intent extras and then only read; the request code
 * uses matchCode or sLineUpFileName, and every layout lookup in the rendering code appends
 * sXMLLayoutSuffix.
 */
public class MatchDetailActivity extends AppCompatActivity {

    private int adType = 0;
    private FrameLayout adContainerView;
    private String keyID = "";
    /**
     * Appended to base layout names before getIdentifier, so with suffix S the name
     * "scorer_detail" is looked up as "scorer_detail" + S; a variant missing for some suffix makes
     * getIdentifier return 0 and the following inflate or setContentView throw.
     */
    private String sXMLLayoutSuffix = "";
    private String sDatadate = "";
    private String sLanguage = "";
    private String sLeagueName = "";
    private String sLineUpFileName = "";
    private String sHomeTeam = "";
    private String sAwayTeam = "";
    private String sMatchDateNumber = "";
    private String sURLMore = "";
    private String sMatchNo = "";
    private String sDateOnly = "";
    private String sTimeOnly = "";
    private String sHomeAndAwayTeam = "";
    private String sBetClosingDate = "";
    private long lBetClosingDateNumeric = 0;
    private int iMainDataPos = 0;
    private String sMultipleSelectedNumber = "";
    private String sMultipleSelectedString = "";
    private String sMultipleSelectedOdds = "";

    /**
     * Holds the request started by the latest online loadPreview call; each such call builds a new
     * one, because an AsyncTask-style object can be executed only once.
     */
    private urlRequest oRequest;

    /**
     * Sent as the "k" value in the newer request payload built by loadPreview.
     */
    private String matchCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        // The font-size setting decides which variant of activity_lineup is inflated, and the same
        // suffix is reused for every row layout built later.
        sXMLLayoutSuffix = Utils.getXMLSettingFontSize( this );
        int resId = getResources().getIdentifier( "activity_lineup" + sXMLLayoutSuffix, "layout", getPackageName() );
        setContentView( resId );

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor( ContextCompat.getColor( getBaseContext(), R.color.theme_4_primary_dark ) );
        }

        sLanguage = Utils.getSettingValue( MatchDetailActivity.this, Utils.LANGUAGE_SETTING );

        // getExtras returns null when the intent carries no extras, so the reads below require the
        // caller to always pass a bundle; a missing string key gives null, and missing
        // getLong/getInt keys give 0.
        Bundle extras = getIntent().getExtras();

        // Only matchCode and sLineUpFileName feed the request; which one is used depends on the
        // server flag read in loadPreview.
        matchCode = extras.getString( "mcode" );
        sLeagueName = extras.getString( "ln" );
        sLineUpFileName = extras.getString( "pfn" );
        sHomeTeam = extras.getString( "hm" );
        sAwayTeam = extras.getString( "aw" );
        keyID = extras.getString( "keyid" );
        sURLMore = extras.getString( "url" );
        sMatchNo = extras.getString( "mn" );
        sDateOnly = extras.getString( "dt" );
        sTimeOnly = extras.getString( "tm" );
        sHomeAndAwayTeam = extras.getString( "nm" );
        sBetClosingDate = extras.getString( "sl" );
        lBetClosingDateNumeric = extras.getLong( "sll" );
        iMainDataPos = extras.getInt( "pos" );
        sMultipleSelectedNumber = extras.getString( "imul" );
        sMultipleSelectedString = extras.getString( "smul" );
        sMultipleSelectedOdds = extras.getString( "smulo" );
        sMatchDateNumber = extras.getString( "dn" );

        adContainerView = findViewById( R.id.ad_view_container );

        adType = Utils.getAdType( this );
        // The interstitial is requested only when the Utils check allows it; its listener ignores
        // the result, so nothing here waits for the ad.
        if (Utils.adInterstitialCheck( this, false )) // Show interstitial ads.
        {
            AsyncTaskCompleteListener listener = new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String result) {
                }
            };
            // The controller is given adContainerView and is started with the ad kind and the unit
            // id from string resources as its two arguments.
            AdController ad = new AdController( MatchDetailActivity.this, adContainerView, listener );
            ad.execute( "interstitial", getResources().getString( R.string.applovin_interstitial_id ) );
        }

        // Always show banner ad.
        AsyncTaskCompleteListener listener = new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String result) {

            }
        };
        AdController ad = new AdController( MatchDetailActivity.this, adContainerView, listener );
        ad.execute( "banner", getResources().getString( R.string.applovin_banner_id ) );

        // The on-screen back arrow finishes the activity in the same way as the hardware back key.
        ImageView back = (ImageView) findViewById( R.id.backArrow );
        back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        } );

        // Starts the first download; the 2 is not used to choose content and is only passed on to
        // the retry row built on failure.
        loadPreview( 2 );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishes directly instead of calling super, so closing does not depend on the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The back key finishes the activity and returns true; because of the short-circuit in the
     * return, super.onKeyDown is never called for back, while every other key goes to super
     * unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a download of the match data; ContentType is carried only into renderPreviewData so
     * that a retry tap repeats the same call. Nothing is sent while offline.
     */
    private void loadPreview(final int ContentType) {
        // When there is no connection the request is skipped and only the progress bar and menu
        // are reset, so the table keeps whatever it showed before.
        if (Utils.isNetworkConnected( MatchDetailActivity.this, true )) {
            invalidateOptionsMenu();

            // Message set handed to urlRequest: index 0 is the downloading text, index 1 is left
            // empty, and index 2 is the failure text.
            String[] sMsgs = new String[3];

            sMsgs[0] = getResources().getString( R.string.message_downloading_data );
            sMsgs[1] = "";
            sMsgs[2] = getResources().getString( R.string.message_download_data_failed );

            // Each load replaces oRequest with a new request object whose callback renders into
            // this instance.
            oRequest = null;
            // The callback runs with the reply body and routes it to renderPreviewData, which is
            // the only way the table is filled after a download.
            oRequest = new urlRequest( MatchDetailActivity.this, sMsgs, 0, new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String result) {
                    renderPreviewData( result, ContentType );
                }
            } );

            // Index 0 is the server base address prefixed to every request URL; index 1 set to "1"
            // selects the payload keyed by match code, and any other value selects the payload
            // keyed by file name.
            String[] sAPIRequest = Utils.getAPIServerRequest( MatchDetailActivity.this );
            if (sAPIRequest[1].equals( "1" )) {
                // Newer payload: for a matchCode of M the query becomes json={"data":{"k":"M"}},
                // appended to the base address and the match-detail path.
                JSONObject json = new JSONObject();
                JSONObject jsonSub = new JSONObject();
                try {
                    jsonSub.put( "k", matchCode );

                    json.put( "data", jsonSub );
                } catch (Exception e) {

                }

                oRequest.execute( sAPIRequest[0] + Utils.NEW_URL_MATCH_DETAIL + "json=" + json.toString() );
            } else {
                // Older payload: an empty "req", the app version as "ver" and the lineup file name
                // as "fn", again wrapped under "data".
                JSONObject json = new JSONObject();
                JSONObject jsonSub = new JSONObject();
                try {
                    jsonSub.put( "req", "" );
                    jsonSub.put( "ver", Utils.getAppVersion( MatchDetailActivity.this ) );
                    jsonSub.put( "fn", sLineUpFileName );

                    json.put( "data", jsonSub );
                } catch (Exception e) {

                }
                // Both branches build the URL the same way; only the JSON placed after "json="
                // differs.
                oRequest.execute( sAPIRequest[0] + Utils.NEW_URL_MATCH_DETAIL + "json=" + json.toString() );
            }
        } else {
            // Offline path: the progress indicator is hidden and the menu refreshed, because no
            // request will arrive to do it.
            Utils.showHideProgressBarAction( MatchDetailActivity.this, false );
            invalidateOptionsMenu();
        }
    }

    /**
     * Decides between the full match view and the retry row, based on the "rst" value in the first
     * element of the reply array.
     */
    private void renderPreviewData(String sData, final int ContentType) {
        try {
            // If the body is not a JSON array, or its first entry lacks "rst", the catch below
            // shows the same retry row as a non-"1" "rst".
            JSONArray oJSonData = new JSONArray( sData );

            // Only element 0 is examined; further elements of the array are ignored here and in
            // loadLineUp.
            JSONObject oJSonPrimaryData = oJSonData.getJSONObject( 0 );

            // "rst" must be the string "1"; any other value, such as "0", is treated as no data.
            if (oJSonPrimaryData.getString( "rst" ).equals( "1" )) {

                // loadLineUp receives the raw text rather than the parsed array and parses it
                // again, so it can also be called with any reply string of the same shape.
                loadLineUp( sData );

            } else {
                // No-data path: the table is cleared first, so results from an earlier load never
                // stay visible beside the message.
                TableLayout tblPreview = (TableLayout) findViewById( R.id.tblPreview );
                tblPreview.removeAllViews();

                // The message row uses the same size suffix as every other layout, so no_records
                // must exist for each suffix.
                int resId = getResources().getIdentifier( "no_records" + sXMLLayoutSuffix, "layout", getPackageName() );

                View noRecordsRow = getLayoutInflater().inflate( resId, null );

                TextView txvContents = (TextView) noRecordsRow.findViewById( R.id.txtNoRecords );
                txvContents.setText( getResources().getString( R.string.preview_blank ) );

                // Tapping the message reloads with the same ContentType that produced this render.
                txvContents.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadPreview( ContentType );
                    }
                } );

                tblPreview.addView( noRecordsRow );
            }
        } catch (Exception e) {
            // A reply that is not such an array gets the same retry row as a non-"1" "rst".
            renderPreviewData( "[{\"rst\":\"0\"}]", ContentType );
        }
    }

    /**
     * Sets a team badge: type 1 targets homeLogo and any other value targets awayLogo.
     */
    private void loadLogo(int type, String sLogo) {
        // A blank or whitespace-only address skips the load, leaving the view with whatever image
        // it already has.
        if (!sLogo.trim().equals( "" )) {
            if (type == 1) {
                ImageView img = (ImageView) findViewById( R.id.homeLogo );
                // Picasso loads asynchronously and places the image into the view when it arrives,
                // so this returns before the badge is shown.
                Picasso.get().load( sLogo ).into( img );
            } else {
                ImageView img = (ImageView) findViewById( R.id.awayLogo );
                Picasso.get().load( sLogo ).into( img );
            }
        }
    }

    /**
     * Rebuilds the whole table from a reply whose first element holds "data", the player arrays
     * "hp"/"ap"/"hs"/"as", the event arrays "act"/"pen", and match-level fields on the first home
     * player. Any missing key throws and drops to the retry row at the end.
     */
    private void loadLineUp(String sData) {
        try {
            JSONArray oJSonData = new JSONArray( sData );
            JSONObject oJSonPrimaryData = oJSonData.getJSONObject( 0 );

            // Scrolls to the top before the rows are replaced, so a reload does not leave the view
            // scrolled into old content.
            ScrollView scrl = (ScrollView) findViewById( R.id.scrlView );
            scrl.fullScroll( ScrollView.FOCUS_UP );

            TableLayout tblPreview = (TableLayout) findViewById( R.id.tblPreview );
            // Every section below is appended to this emptied table in order: result and events,
            // shoot-out, lineup image, lineups, substitutes, spacer.
            tblPreview.removeAllViews();

            String awayLogo = "";
            String homeLogo = "";
            String homeCode = "";
            String awayCode = "";

            // "data" is read as text and parsed as an array; only its first object, the match
            // summary, is used.
            JSONArray oJSonDataInfo = new JSONArray( oJSonPrimaryData.getString( "data" ) );
            JSONObject oJSonMatchDtl = oJSonDataInfo.getJSONObject( 0 );

            // The badge addresses and team codes are kept in locals because the event and lineup
            // rows below pass them to PlayerProfileActivity.
            homeLogo = oJSonMatchDtl.getString( "hlogo" );
            awayLogo = oJSonMatchDtl.getString( "alogo" );

            homeCode = oJSonMatchDtl.getString("htc");
            awayCode = oJSonMatchDtl.getString("atc");

            // 1 selects the home badge view and 2 the away one, following loadLogo's rule.
            loadLogo( 1, homeLogo );
            loadLogo( 2, awayLogo );

            TextView tvHomeTeam = (TextView) findViewById( R.id.txvHomeTeam );
            tvHomeTeam.setText( oJSonMatchDtl.getString( "home" ) );

            TextView tvAwayTeam = (TextView) findViewById( R.id.txvAwayTeam );
            tvAwayTeam.setText( oJSonMatchDtl.getString( "away" ) );

            TextView tvKickOff = (TextView) findViewById( R.id.txvKickOff );
            // The kick-off date is upper-cased and joined to the time with a slash, so "fri" and
            // "20:00" display as "FRI / 20:00".
            tvKickOff.setText( oJSonMatchDtl.getString( "kodate" ).toUpperCase() + " / " + oJSonMatchDtl.getString( "kotime" ) );

            TextView tvMatchNo = (TextView) findViewById( R.id.txvMatchNo );
            // The match-number view from the layout is always hidden on this screen.
            tvMatchNo.setVisibility(View.GONE);

            JSONArray aHomePlayers = null;
            JSONArray aAwayPlayers = null;

            int iHomeNoOfRecs = 0;
            int iAwayNoOfRecs = 0;
            int iActNoOfRecs = 0;

            // Both squads are parsed before anything else is added, so a missing "hp" or "ap" key
            // fails before any section is shown.
            aHomePlayers = new JSONArray( oJSonPrimaryData.getString( "hp" ) );
            aAwayPlayers = new JSONArray( oJSonPrimaryData.getString( "ap" ) );
            iHomeNoOfRecs = aHomePlayers.length();
            iAwayNoOfRecs = aAwayPlayers.length();

            // With an empty home list the result, event and shoot-out sections are skipped
            // entirely, because their match-level fields live on the first home player.
            if (iHomeNoOfRecs > 0) {
                JSONObject objHomePlayers = aHomePlayers.getJSONObject( 0 );

                // getInt throws if "mstat" is missing; only the value 1 shows the result sections,
                // and any other value goes straight to the lineups.
                int iMState = objHomePlayers.getInt( "mstat" );

                if (iMState == 1) {
                    // Each section is a matchpreview_content_table wrapper whose inner
                    // tblPreviewContent receives the header and the rows; the wrapper is then
                    // added to tblPreview.
                    int resId = getResources().getIdentifier( "matchpreview_content_table", "layout", getPackageName() );

                    View previewContentRow = getLayoutInflater().inflate( resId, null );

                    TableLayout tblPreviewContent = (TableLayout) previewContentRow.findViewById( R.id.tblPreviewContent );
                    resId = getResources().getIdentifier( "matchresult_header_only" + sXMLLayoutSuffix, "layout", getPackageName() );

                    View previewHeaderRow = getLayoutInflater().inflate( resId, null );
                    AppCompatTextView txvTitle = (AppCompatTextView) previewHeaderRow.findViewById( R.id.txvTitle );
                    AppCompatTextView txvScore = (AppCompatTextView) previewHeaderRow.findViewById( R.id.txvScore );

                    // The state label comes from "mstate" when present and falls back to "FT"
                    // otherwise.
                    if (objHomePlayers.has("mstate")) {
                        txvTitle.setText(objHomePlayers.getString( "mstate" ));
                    } else {
                        txvTitle.setText("FT");
                    }

                    txvScore.setText( objHomePlayers.getString( "mscore" ) );

                    // The half-time score is shown in brackets only when non-empty, so "hts" =
                    // "1-0" displays "(1-0)"; when empty the view keeps its layout text.
                    if (!objHomePlayers.getString( "hts" ).equals( "" )) {
                        AppCompatTextView txvHT = (AppCompatTextView) previewHeaderRow.findViewById( R.id.txvHT );
                        txvHT.setText( "(" + objHomePlayers.getString( "hts" ) + ")" );
                    }

                    tblPreviewContent.addView( previewHeaderRow );

                    // Goals and cards...
                    JSONArray aActions = null;
                    // Every action becomes one row in list order, and the running score shown on
                    // each row depends on that order.
                    aActions = new JSONArray( oJSonPrimaryData.getString( "act" ) );
                    if (aActions.length() > 0) {
                        iActNoOfRecs = aActions.length();

                        // Running goal counts for each side, increased as goals are met, so each
                        // row shows the score after that event.
                        int hiScore = 0;
                        int aiScore = 0;

                        for (int i = 0; i < iActNoOfRecs; i++) {
                            resId = getResources().getIdentifier( "scorer_detail" + sXMLLayoutSuffix, "layout", getPackageName() );

                            View goalScorerRow = getLayoutInflater().inflate( resId, null );

                            AppCompatTextView txvName = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvName );
                            AppCompatTextView txvNameAway = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvNameAway );
                            AppCompatTextView txvMinute = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvMinute );
                            AppCompatTextView txvMinuteAway = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvMinuteAway );
                            // txvScore now points at this row's score view instead of the
                            // header's, so the score code after the switch writes into the current
                            // row.
                            txvScore = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvScore );

                            LinearLayoutCompat scoreWrapper = (LinearLayoutCompat) goalScorerRow.findViewById( R.id.scoreWrapper );

                            View cardYellow = goalScorerRow.findViewById( R.id.cardYellow );
                            View cardSecondYellow = goalScorerRow.findViewById( R.id.cardSecondYellow );
                            View cardRed = goalScorerRow.findViewById( R.id.cardRed );

                            View cardYellowAway = goalScorerRow.findViewById( R.id.cardYellowAway );
                            View cardSecondYellowAway = goalScorerRow.findViewById( R.id.cardSecondYellowAway );
                            View cardRedAway = goalScorerRow.findViewById( R.id.cardRedAway );

                            String playerName = aActions.getJSONObject( i ).getString( "playername" );
                            String playerCode = aActions.getJSONObject( i ).getString( "playercode" );
                            // The trimmed text form wins and the plain minute is the fallback:
                            // "45+2" shows "45+2'", while an empty "actstr" with "actmin" 67 shows
                            // "67'".
                            String minute = aActions.getJSONObject( i ).getString( "actstr" ).trim();
                            if (minute.equals( "" )) {
                                minute = aActions.getJSONObject( i ).getString( "actmin" );
                            }

                            minute = minute + "'";

                            // detailtype 1 marks a home-side event; the minute is set here and
                            // again below, depending on which column the name goes to.
                            if (aActions.getJSONObject( i ).getInt( "detailtype" ) == 1) // Home
                            {
                                txvMinute.setText( minute );

                                String prefix = "";
                                String logo = awayLogo;
                                String teamCode = awayCode;
                                boolean bLinked = false;
                                switch (aActions.getJSONObject( i ).getString( "actioncode" )) {
                                    // A home penalty goal adds " (PG)" after the name, counts for
                                    // home and links to the home team.
                                    case "pg":
                                        prefix = " (" + aActions.getJSONObject( i ).getString( "actioncode" ).toUpperCase() + ")";
                                        logo = homeLogo;
                                        teamCode = homeCode;
                                        hiScore += 1;
                                        bLinked = true;
                                        break;
                                    // A home goal counts for home and its profile link carries the
                                    // home badge and code.
                                    case "g":
                                        logo = homeLogo;
                                        teamCode = homeCode;
                                        hiScore += 1;
                                        bLinked = true;
                                        break;
                                    // A home own goal adds to the away total and is written in the
                                    // away column, even though it comes from a home detail record.
                                    // The profile link built below goes on that away name and keeps
                                    // the default away logo and away team code.
                                    case "og":
                                        prefix = "(" + aActions.getJSONObject( i ).getString( "actioncode" ).toUpperCase() + ") ";
                                        teamCode = awayCode;
                                        aiScore += 1;
                                        bLinked = true;
                                        break;
                                    // Card rows show the matching card icon and hide the score
                                    // capsule; bLinked stays false, so they get no profile link.
                                    // Any unlisted action code also falls through unlinked.
                                    case "yc":
                                        cardYellow.setVisibility( View.VISIBLE );
                                        scoreWrapper.setVisibility(View.GONE);
                                        break;
                                    case "y2c":
                                        cardSecondYellow.setVisibility( View.VISIBLE );
                                        scoreWrapper.setVisibility(View.GONE);
                                        break;
                                    case "rc":
                                        cardRed.setVisibility( View.VISIBLE );
                                        scoreWrapper.setVisibility(View.GONE);
                                        break;
                                }

                                // Only goal rows get a profile link, on the column that shows the
                                // name; card rows stay plain.
                                if (bLinked) {
                                    final String finalTeamCode = teamCode;
                                    final String finalLogo = logo;
                                    (aActions.getJSONObject( i ).getString( "actioncode" ).equals( "og" ) ? txvNameAway : txvName).setOnClickListener( new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString( "tc", finalTeamCode );
                                            bundle.putString( "pp", finalLogo );
                                            bundle.putString( "pn", playerName );
                                            bundle.putString( "pc", playerCode );

                                            Intent intent = new Intent( MatchDetailActivity.this, PlayerProfileActivity.class );
                                            intent.putExtras( bundle );
                                            startActivity( intent );
                                        }
                                    } );
                                }

                                // A home own goal is written in the away column with "(OG) "
                                // before the name; every other home event goes in the home column.
                                if (aActions.getJSONObject( i ).getString( "actioncode" ).equals( "og" )) {
                                    txvNameAway.setText( Html.fromHtml( prefix + aActions.getJSONObject( i ).getString( "playername" ) ) );
                                    txvMinuteAway.setText( minute );
                                } else {
                                    // fromHtml's result is joined to prefix with string
                                    // concatenation, so the text set here is a plain String built
                                    // from the parsed name followed by the suffix.
                                    txvName.setText( Html.fromHtml( aActions.getJSONObject( i ).getString( "playername" ) ) + prefix );
                                    txvMinute.setText( minute );
                                }
                            }

                            // detailtype 2 is the away side; a value other than 1 or 2 writes no
                            // name, and the row gets only the score column below.
                            if (aActions.getJSONObject( i ).getInt( "detailtype" ) == 2) // Away
                            {
                                String prefix = "";
                                String logo = awayLogo;
                                String teamCode = awayCode;
                                boolean bLinked = false;
                                switch (aActions.getJSONObject( i ).getString( "actioncode" )) {
                                    // An away penalty goal puts "(PG) " before the name and keeps
                                    // the default away badge and code for the link.
                                    case "pg":
                                        prefix = "(" + aActions.getJSONObject( i ).getString( "actioncode" ).toUpperCase() + ") ";
                                        aiScore += 1;
                                        bLinked = true;
                                        break;
                                    case "g":
                                        aiScore += 1;
                                        bLinked = true;
                                        break;
                                    // An away own goal credits home: it adds to hiScore, links
                                    // with the home badge and code, and is written in the home
                                    // column with " (OG)" after the name.
                                    case "og":
                                        prefix = " (" + aActions.getJSONObject( i ).getString( "actioncode" ).toUpperCase() + ")";
                                        logo = homeLogo;
                                        teamCode = homeCode;
                                        hiScore += 1;
                                        bLinked = true;
                                        break;
                                    case "yc":
                                        cardYellowAway.setVisibility( View.VISIBLE );
                                        scoreWrapper.setVisibility(View.GONE);
                                        break;
                                    case "y2c":
                                        cardSecondYellowAway.setVisibility( View.VISIBLE );
                                        scoreWrapper.setVisibility(View.GONE);
                                        break;
                                    case "rc":
                                        cardRedAway.setVisibility( View.VISIBLE );
                                        scoreWrapper.setVisibility(View.GONE);
                                        break;
                                }

                                if (bLinked) {
                                    final String finalTeamCode = teamCode;
                                    final String finalLogo = logo;
                                    (aActions.getJSONObject( i ).getString( "actioncode" ).equals( "og" ) ? txvName : txvNameAway).setOnClickListener( new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString( "tc", finalTeamCode );
                                            bundle.putString( "pp", finalLogo );
                                            bundle.putString( "pn", playerName );
                                            bundle.putString( "pc", playerCode );

                                            Intent intent = new Intent( MatchDetailActivity.this, PlayerProfileActivity.class );
                                            intent.putExtras( bundle );
                                            startActivity( intent );
                                        }
                                    } );
                                }

                                if (aActions.getJSONObject( i ).getString( "actioncode" ).equals( "og" )) {
                                    txvName.setText( Html.fromHtml( aActions.getJSONObject( i ).getString( "playername" ) ) + prefix );
                                    txvMinute.setText( minute );
                                } else {
                                    txvNameAway.setText( Html.fromHtml( prefix + aActions.getJSONObject( i ).getString( "playername" ) ) );
                                    txvMinuteAway.setText( minute );
                                }
                            }

                            // A "pm" row shows the penalty-miss label on a red capsule instead of
                            // a score; since "pm" sets no card, the capsule stays visible.
                            if (aActions.getJSONObject( i ).getString( "actioncode" ).equals( "pm" )) {
                                txvScore.setText( getResources().getString( R.string.match_penalty_miss ) );
                                scoreWrapper.setBackground( ContextCompat.getDrawable( MatchDetailActivity.this, R.drawable.label_red ) );
                            } else {
                                // The running score includes this row's goal: home g, away g, then
                                // home og display "1 - 0", "1 - 1" and "1 - 2". Card rows also get
                                // the text, but their capsule is hidden.
                                txvScore.setText( (hiScore) + " - " + (aiScore) );
                            }

                            tblPreviewContent.addView( goalScorerRow );
                        }
                    }

                    // The result section is added even when "act" is empty, giving a header-only
                    // block.
                    tblPreview.addView( previewContentRow );

                    // Penalty Shootout...
                    JSONArray aPenScores = null;
                    // "pen" is read only inside this branch, so it is required only when "mstat"
                    // is 1; an empty array adds no shoot-out section.
                    aPenScores = new JSONArray( oJSonPrimaryData.getString( "pen" ) );
                    if (aPenScores.length() > 0) {

                        resId = getResources().getIdentifier( "matchpreview_content_table", "layout", getPackageName() );

                        previewContentRow = getLayoutInflater().inflate( resId, null );

                        tblPreviewContent = (TableLayout) previewContentRow.findViewById( R.id.tblPreviewContent );
                        resId = getResources().getIdentifier( "matchresult_header_only" + sXMLLayoutSuffix, "layout", getPackageName() );

                        previewHeaderRow = getLayoutInflater().inflate( resId, null );
                        txvTitle = (AppCompatTextView) previewHeaderRow.findViewById( R.id.txvTitle );
                        txvScore = (AppCompatTextView) previewHeaderRow.findViewById( R.id.txvScore );
                        AppCompatTextView txvHT = (AppCompatTextView) previewHeaderRow.findViewById( R.id.txvHT );

                        // The shoot-out header reuses the result header layout, with a fixed title
                        // and its score and half-time views hidden.
                        txvTitle.setText( "PENALTY SHOOT-OUT" );
                        txvScore.setVisibility( View.GONE );
                        txvHT.setVisibility( View.GONE );

                        tblPreviewContent.addView( previewHeaderRow );

                        iActNoOfRecs = aPenScores.length();

                        // Separate shoot-out tallies, so the match score from the action list does
                        // not carry over.
                        int hiPenScore = 0;
                        int aiPenScore = 0;

                        for (int i = 0; i < iActNoOfRecs; i++) {
                            resId = getResources().getIdentifier( "scorer_detail" + sXMLLayoutSuffix, "layout", getPackageName() );

                            View goalScorerRow = getLayoutInflater().inflate( resId, null );

                            AppCompatTextView txvName = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvName );
                            AppCompatTextView txvNameAway = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvNameAway );
                            AppCompatTextView txvMinute = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvMinute );
                            AppCompatTextView txvMinuteAway = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvMinuteAway );
                            txvScore = (AppCompatTextView) goalScorerRow.findViewById( R.id.txvScore );

                            LinearLayoutCompat scoreWrapper = (LinearLayoutCompat) goalScorerRow.findViewById( R.id.scoreWrapper );

                            View cardYellow = goalScorerRow.findViewById( R.id.cardYellow );
                            View cardSecondYellow = goalScorerRow.findViewById( R.id.cardSecondYellow );
                            View cardRed = goalScorerRow.findViewById( R.id.cardRed );

                            View cardYellowAway = goalScorerRow.findViewById( R.id.cardYellowAway );
                            View cardSecondYellowAway = goalScorerRow.findViewById( R.id.cardSecondYellowAway );
                            View cardRedAway = goalScorerRow.findViewById( R.id.cardRedAway );

                            String playerName = aPenScores.getJSONObject( i ).getString( "playername" );
                            String playerCode = aPenScores.getJSONObject( i ).getString( "playercode" );

                            if (aPenScores.getJSONObject( i ).getInt( "detailtype" ) == 1) // Home
                            {
                                // Shoot-out rows have no minute, so both minute views are blanked.
                                txvMinute.setText( "" );

                                boolean bLinked = false;
                                switch (aPenScores.getJSONObject( i ).getString( "actioncode" )) {
                                    // Only "psg" counts as a scored kick and gets a profile link;
                                    // a "psm" or any other code still shows the name but cannot be
                                    // tapped.
                                    case "psg":
                                        hiPenScore += 1;
                                        bLinked = true;
                                        break;
                                }

                                if (bLinked) {
                                    // Shoot-out links always carry the kicker's own team code and
                                    // badge, with no own-goal swap.
                                    final String finalTeamCode = homeCode;
                                    final String finalLogo = homeLogo;
                                    txvName.setOnClickListener( new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString( "tc", finalTeamCode );
                                            bundle.putString( "pp", finalLogo );
                                            bundle.putString( "pn", playerName );
                                            bundle.putString( "pc", playerCode );

                                            Intent intent = new Intent( MatchDetailActivity.this, PlayerProfileActivity.class );
                                            intent.putExtras( bundle );
                                            startActivity( intent );
                                        }
                                    } );
                                }

                                txvName.setText( Html.fromHtml( aPenScores.getJSONObject( i ).getString( "playername" ) ) );
                                txvMinute.setText( "" );
                            }

                            if (aPenScores.getJSONObject( i ).getInt( "detailtype" ) == 2) // Away
                            {
                                boolean bLinked = false;
                                switch (aPenScores.getJSONObject( i ).getString( "actioncode" )) {
                                    case "psg":
                                        aiPenScore += 1;
                                        bLinked = true;
                                        break;
                                }

                                if (bLinked) {
                                    final String finalTeamCode = awayCode;
                                    final String finalLogo = awayLogo;
                                    txvNameAway.setOnClickListener( new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString( "tc", finalTeamCode );
                                            bundle.putString( "pp", finalLogo );
                                            bundle.putString( "pn", playerName );
                                            bundle.putString( "pc", playerCode );

                                            Intent intent = new Intent( MatchDetailActivity.this, PlayerProfileActivity.class );
                                            intent.putExtras( bundle );
                                            startActivity( intent );
                                        }
                                    } );
                                }
                                txvNameAway.setText( Html.fromHtml( aPenScores.getJSONObject( i ).getString( "playername" ) ) );
                                txvMinuteAway.setText( "" );
                            }

                            // A missed kick shows the shoot-out miss label on red; any other row
                            // shows the running tally, so home psg, away psm, home psg gives "1 -
                            // 0", the miss label, then "2 - 0".
                            if (aPenScores.getJSONObject( i ).getString( "actioncode" ).equals( "psm" )) {
                                txvScore.setText( getResources().getString( R.string.match_penalty_shootout_miss ) );
                                scoreWrapper.setBackground( ContextCompat.getDrawable( MatchDetailActivity.this, R.drawable.label_red ) );
                            } else {
                                txvScore.setText( (hiPenScore) + " - " + (aiPenScore) );
                            }

                            tblPreviewContent.addView( goalScorerRow );
                        }
                        // The shoot-out block is added after the result block, so it appears below
                        // it.
                        tblPreview.addView( previewContentRow );
                    }
                }
            }

            // Lineup
            if (iHomeNoOfRecs > 0) {
                // The lineup image name and the venue are taken from the first home player; a
                // blank name skips the image row but not the venue.
                String sLink = aHomePlayers.getJSONObject( 0 ).getString( "img" ).trim();
                if (!sLink.equals( "" )) {
                    int resId = getResources().getIdentifier( "lineup_image", "layout", getPackageName() );

                    View lineupImgRow = getLayoutInflater().inflate( resId, null );
                    // The row is added before the image is requested, so the PhotoView is part of
                    // the table when Picasso delivers the picture.
                    tblPreview.addView( lineupImgRow );

                    PhotoView imgLineUp = (PhotoView) lineupImgRow.findViewById( R.id.imvLineup );

                    String[] sAPIRequest = Utils.getAPIServerRequest( MatchDetailActivity.this );

                    // The image address is base + NEW_URL_IMG_LINEUP + "f=" + name; fit() waits
                    // for the view to be measured, and centerCrop fills it, trimming the overflow.
                    Picasso.get().load( sAPIRequest[0] + Utils.NEW_URL_IMG_LINEUP + "f=" + sLink ).fit().
                            centerCrop().into( imgLineUp );

                    // An empty or "0" setting means the guide has not been shown; it is set to "1"
                    // before the delayed show, so later loads skip this block.
                    String sFirstTime = Utils.getSettingValue( MatchDetailActivity.this, Utils.SETTING_TEAM_FORM_FIRSTTIME );
                    if (sFirstTime.equals( "" ) || sFirstTime.equals( "0" )) {
                        Utils.setSettingValue( MatchDetailActivity.this, Utils.SETTING_TEAM_FORM_FIRSTTIME, "1" );

                        // Show the formation guide once, after the image row is laid out.
                        new android.os.Handler( Looper.getMainLooper() ).postDelayed(
                                new Runnable() {
                                    public void run() {
                                        // The guide targets the lineup image, positions itself
                                        // automatically and closes on a tap anywhere; the 400 ms
                                        // delay gives the image row time to be laid out.
                                        GuideView.Builder builder = new GuideView.Builder( MatchDetailActivity.this )
                                                .setTitle( getResources().getString( R.string.guide_lineup_formation_title ) )
                                                .setContentText( getResources().getString( R.string.guide_lineup_formation_msg ) )
                                                .setGravity( smartdevelop.ir.eram.showcaseviewlib.config.Gravity.auto )
                                                .setTargetView( imgLineUp )
                                                .setDismissType( DismissType.anywhere )
                                                .setContentTextSize( 12 )
                                                .setTitleTextSize( 14 );
                                        builder.build().show();
                                    }
                                },
                                400 );
                    }
                }

                // The venue view is filled only when the home list is non-empty.
                AppCompatTextView txvVenue = (AppCompatTextView) findViewById( R.id.txvVenue );
                txvVenue.setText( aHomePlayers.getJSONObject( 0 ).getString( "venue" ).trim() );
            }

            // One row per index up to the longer squad: with 12 home and 11 away entries there are
            // 12 rows, and the away half of the last one is hidden.
            int iMaxPlayers = Math.max( iHomeNoOfRecs, iAwayNoOfRecs );

            int resId = getResources().getIdentifier( "matchpreview_content_table", "layout", getPackageName() );

            View previewContentRow = getLayoutInflater().inflate( resId, null );

            TableLayout tblPreviewContent = (TableLayout) previewContentRow.findViewById( R.id.tblPreviewContent );
            resId = getResources().getIdentifier( "matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName() );

            View previewHeaderRow = getLayoutInflater().inflate( resId, null );
            TextView txvTitle = (TextView) previewHeaderRow.findViewById( R.id.txvTitle );
            txvTitle.setText( "Lineups" );
            tblPreviewContent.addView( previewHeaderRow );

            for (int i = 0; i < iMaxPlayers; i++) {
                // Only the home entry chooses the row layout: a home shirt containing "coach" in
                // any case picks lineup_coach, and anything else, including a missing home entry,
                // picks lineup_detail.
                resId = getResources().getIdentifier(
                        (i < iHomeNoOfRecs && aHomePlayers.getJSONObject( i ).getString( "shirt" ).toLowerCase().contains( "coach" )) ? "lineup_coach" + sXMLLayoutSuffix : "lineup_detail" + sXMLLayoutSuffix,
                        "layout", getPackageName() );
                View lineupRow = getLayoutInflater().inflate( resId, null );

                if (i < iHomeNoOfRecs) {
                    String icon = aHomePlayers.getJSONObject( i ).getString( "c" );
                    String playerCode = aHomePlayers.getJSONObject( i ).getString( "pc" );
                    String playerName = aHomePlayers.getJSONObject( i ).getString( "name" );

                    // Coach rows hide the shirt box, show the shirt text in bold before the name
                    // ("<b>Coach</b>: Name") and get no profile link, only the flag toast.
                    if (aHomePlayers.getJSONObject( i ).getString( "shirt" ).toLowerCase().contains( "coach" )) {
                        LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) lineupRow.findViewById( R.id.lnlHomeShirtWrapper );
                        lnlShirtWrapper.setVisibility( View.GONE );

                        AppCompatTextView txvName = (AppCompatTextView) lineupRow.findViewById( R.id.txvName );
                        txvName.setText( Html.fromHtml( "<b>" + aHomePlayers.getJSONObject( i ).getString( "shirt" ) + "</b>: " + playerName ) );

                        AppCompatImageView imvFlag = (AppCompatImageView) lineupRow.findViewById( R.id.imvHomeFlag );

                        // The flag is requested even when the code is empty, but a tap toast is
                        // attached only for a non-empty code and shows it upper-cased, so "br"
                        // toasts "BR".
                        Picasso.get().load( Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + icon ).into( imvFlag );
                        if (!icon.equals( "" )) {
                            final String flag = icon;
                            imvFlag.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toasty.info( MatchDetailActivity.this, flag.toUpperCase(), Toast.LENGTH_SHORT, true ).show();
                                }
                            } );
                        }
                    } else {
                        AppCompatTextView txvShirtNo = (AppCompatTextView) lineupRow.findViewById( R.id.txvShirtNo );
                        AppCompatTextView txvName = (AppCompatTextView) lineupRow.findViewById( R.id.txvName );

                        txvShirtNo.setText( aHomePlayers.getJSONObject( i ).getString( "shirt" ) );
                        txvName.setText( Html.fromHtml( playerName ) );

                        AppCompatImageView imvFlag = (AppCompatImageView) lineupRow.findViewById( R.id.imvHomeFlag );

                        Picasso.get().load( Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + icon ).into( imvFlag );
                        if (!icon.equals( "" )) {
                            final String flag = icon;
                            imvFlag.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toasty.info( MatchDetailActivity.this, flag.toUpperCase(), Toast.LENGTH_SHORT, true ).show();
                                }
                            } );
                        }

                        // The profile link sends "pn" as the player name, while the row displays
                        // "name"; the two fields can differ.
                        final String finalPlayerName = aHomePlayers.getJSONObject( i ).getString( "pn" );
                        final String finalPlayerCode = playerCode;
                        final String finalTeamCode = homeCode;
                        final String finalLogo = homeLogo;
                        txvName.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString( "tc", finalTeamCode );
                                bundle.putString( "pp", finalLogo );
                                bundle.putString( "pn", finalPlayerName );
                                bundle.putString( "pc", finalPlayerCode );

                                Intent intent = new Intent( MatchDetailActivity.this, PlayerProfileActivity.class );
                                intent.putExtras( bundle );
                                startActivity( intent );
                            }
                        } );
                    }
                } else {
                    // No home entry at this index: the home shirt box is hidden so the row shows
                    // only the away side.
                    LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) lineupRow.findViewById( R.id.lnlHomeShirtWrapper );
                    lnlShirtWrapper.setVisibility( View.GONE );
                }

                if (i < iAwayNoOfRecs) {
                    String icon = aAwayPlayers.getJSONObject( i ).getString( "c" );
                    String playerCode = aAwayPlayers.getJSONObject( i ).getString( "pc" );
                    String playerName = aAwayPlayers.getJSONObject( i ).getString( "name" );

                    // An away coach is handled here even if the row was inflated as lineup_detail
                    // because the home entry was a player; the bold label then goes into
                    // txvNameAway.
                    if (aAwayPlayers.getJSONObject( i ).getString( "shirt" ).toLowerCase().contains( "coach" )) {
                        LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) lineupRow.findViewById( R.id.lnlAwayShirtWrapper );
                        lnlShirtWrapper.setVisibility( View.GONE );

                        AppCompatTextView txvName = (AppCompatTextView) lineupRow.findViewById( R.id.txvNameAway );
                        txvName.setText( Html.fromHtml( "<b>" + aAwayPlayers.getJSONObject( i ).getString( "shirt" ) + "</b>: " + playerName ) );

                        AppCompatImageView imvFlag = (AppCompatImageView) lineupRow.findViewById( R.id.imvAwayFlag );

                        Picasso.get().load( Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + icon ).into( imvFlag );
                        if (!icon.equals( "" )) {
                            final String flag = icon;
                            imvFlag.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toasty.info( MatchDetailActivity.this, flag.toUpperCase(), Toast.LENGTH_SHORT, true ).show();
                                }
                            } );
                        }

                    } else {

                        AppCompatTextView txvShirtNo = (AppCompatTextView) lineupRow.findViewById( R.id.txvShirtNoAway );
                        AppCompatTextView txvName = (AppCompatTextView) lineupRow.findViewById( R.id.txvNameAway );

                        txvShirtNo.setText( aAwayPlayers.getJSONObject( i ).getString( "shirt" ) );
                        txvName.setText( Html.fromHtml( playerName ) );

                        AppCompatImageView imvFlag = (AppCompatImageView) lineupRow.findViewById( R.id.imvAwayFlag );

                        // Away flags follow the same rule as home: always requested, toast only
                        // for a non-empty code.
                        Picasso.get().load( Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + icon ).into( imvFlag );
                        if (!icon.equals( "" )) {
                            final String flag = icon;
                            imvFlag.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toasty.info( MatchDetailActivity.this, flag.toUpperCase(), Toast.LENGTH_SHORT, true ).show();
                                }
                            } );
                        }

                        final String finalPlayerName = aAwayPlayers.getJSONObject( i ).getString( "pn" );
                        final String finalPlayerCode = playerCode;
                        // Away profile links carry the away team code and badge.
                        final String finalTeamCode = awayCode;
                        final String finalLogo = awayLogo;
                        txvName.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString( "tc", finalTeamCode );
                                bundle.putString( "pp", finalLogo );
                                bundle.putString( "pn", finalPlayerName );
                                bundle.putString( "pc", finalPlayerCode );

                                Intent intent = new Intent( MatchDetailActivity.this, PlayerProfileActivity.class );
                                intent.putExtras( bundle );
                                startActivity( intent );
                            }
                        } );
                    }
                } else {
                    // No away entry at this index: the away shirt box is hidden, leaving only the
                    // home side.
                    LinearLayoutCompat lnlShirtAwayWrapper = (LinearLayoutCompat) lineupRow.findViewById( R.id.lnlAwayShirtWrapper );
                    lnlShirtAwayWrapper.setVisibility( View.GONE );
                }

                if (i < iHomeNoOfRecs || i < iAwayNoOfRecs) {
                    if (i < iHomeNoOfRecs) {
                        String lineUp = "";

                        lineUp = aHomePlayers.getJSONObject( i ).getString( "shirt" ).toLowerCase();
                        // A substitution note is added only for a non-coach entry with a non-empty
                        // "sub_out"; coach rows never get one.
                        if (lineUp.contains( "coach" ) || aHomePlayers.getJSONObject( i ).getString( "sub_out" ).equals( "" )) {
                        } else {
                            resId = getResources().getIdentifier( "lineup_home_sub" + sXMLLayoutSuffix, "layout", getPackageName() );
                            View lineup2Row = getLayoutInflater().inflate( resId, null );
                            AppCompatTextView txvHomeDesc = (AppCompatTextView) lineup2Row.findViewById( R.id.txvHomeDesc );
                            txvHomeDesc.setText( Html.fromHtml( aHomePlayers.getJSONObject( i ).getString( "sub_out" ) ) );
                            // The note goes into the attribute table inside this lineup row, so it
                            // appears directly under the player it belongs to.
                            TableLayout tblHomeAttribute = (TableLayout) lineupRow.findViewById( R.id.tblHomeAttribute );
                            tblHomeAttribute.addView( lineup2Row );
                        }
                    }

                    if (i < iAwayNoOfRecs) {
                        String lineUp = aAwayPlayers.getJSONObject( i ).getString( "shirt" ).toLowerCase();
                        // Same rule for the away side, written as one combined negated test
                        // instead of an empty if-branch.
                        if (!lineUp.contains( "coach" ) && !aAwayPlayers.getJSONObject( i ).getString( "sub_out" ).equals( "" )) {
                            resId = getResources().getIdentifier( "lineup_away_sub" + sXMLLayoutSuffix, "layout", getPackageName() );
                            View lineup2Row = getLayoutInflater().inflate( resId, null );
                            AppCompatTextView txvAwayDesc = (AppCompatTextView) lineup2Row.findViewById( R.id.txvAwayDesc );
                            txvAwayDesc.setText( Html.fromHtml( aAwayPlayers.getJSONObject( i ).getString( "sub_out" ) ) );
                            TableLayout tblAwayAttribute = (TableLayout) lineupRow.findViewById( R.id.tblAwayAttribute );
                            tblAwayAttribute.addView( lineup2Row );
                        }
                    }
                }

                // Each lineup row is added to the section in index order, so home and away players
                // pair by array position.
                tblPreviewContent.addView( lineupRow );

            }

            // The lineups block follows the result and shoot-out blocks, or comes right after the
            // lineup image when those were skipped.
            tblPreview.addView( previewContentRow );

            // Substitutes
            resId = getResources().getIdentifier( "matchpreview_content_table", "layout", getPackageName() );
            previewContentRow = getLayoutInflater().inflate( resId, null );
            tblPreviewContent = (TableLayout) previewContentRow.findViewById( R.id.tblPreviewContent );
            resId = getResources().getIdentifier( "matchpreview_header_only" + sXMLLayoutSuffix, "layout", getPackageName() );
            previewHeaderRow = getLayoutInflater().inflate( resId, null );
            txvTitle = (TextView) previewHeaderRow.findViewById( R.id.txvTitle );
            txvTitle.setText( "Substitutes" );
            tblPreviewContent.addView( previewHeaderRow );

            // Missing "hs" or "as" keys throw here, after the earlier sections were added, and the
            // catch below then clears the whole table.
            JSONArray aHomeSubstitutes = new JSONArray( oJSonPrimaryData.getString( "hs" ) );
            JSONArray aAwaySubstitutes = new JSONArray( oJSonPrimaryData.getString( "as" ) );

            // Substitute rows pair by index like the lineups; the "Substitutes" header is added
            // even when both lists are empty.
            int iMaxSubs = Math.max( aHomeSubstitutes.length(), aAwaySubstitutes.length() );

            for (int i = 0; i < iMaxSubs; i++) {
                // Substitutes always use lineup_detail; a "coach" shirt gets no special handling
                // in this list.
                resId = getResources().getIdentifier( "lineup_detail" + sXMLLayoutSuffix, "layout", getPackageName() );
                View subRow = getLayoutInflater().inflate( resId, null );

                if (i < aHomeSubstitutes.length()) {
                    // Substitute flag codes are trimmed before use, while lineup codes above are
                    // not, so a whitespace-only code here counts as empty and gets no toast.
                    String icon = aHomeSubstitutes.getJSONObject( i ).getString( "c" ).trim();
                    String playerCode = aHomeSubstitutes.getJSONObject( i ).getString( "pc" );
                    String playerName = aHomeSubstitutes.getJSONObject( i ).getString( "name" );

                    AppCompatTextView txvShirtNo = (AppCompatTextView) subRow.findViewById( R.id.txvShirtNo );
                    AppCompatTextView txvName = (AppCompatTextView) subRow.findViewById( R.id.txvName );

                    txvShirtNo.setText( aHomeSubstitutes.getJSONObject( i ).getString( "shirt" ) );
                    txvName.setText( Html.fromHtml( playerName ) );

                    AppCompatImageView imvFlag = (AppCompatImageView) subRow.findViewById( R.id.imvHomeFlag );

                    Picasso.get().load( Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + icon ).into( imvFlag );
                    if (!icon.equals( "" )) {
                        final String flag = icon;
                        imvFlag.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toasty.info( MatchDetailActivity.this, flag.toUpperCase(), Toast.LENGTH_SHORT, true ).show();
                            }
                        } );
                    }

                    // As in the lineups, the profile receives "pn" rather than the displayed
                    // "name".
                    final String finalPlayerName = aHomeSubstitutes.getJSONObject( i ).getString( "pn" );
                    final String finalPlayerCode = playerCode;
                    final String finalTeamCode = homeCode;
                    final String finalLogo = homeLogo;
                    txvName.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString( "tc", finalTeamCode );
                            bundle.putString( "pp", finalLogo );
                            bundle.putString( "pn", finalPlayerName );
                            bundle.putString( "pc", finalPlayerCode );

                            Intent intent = new Intent( MatchDetailActivity.this, PlayerProfileActivity.class );
                            intent.putExtras( bundle );
                            startActivity( intent );
                        }
                    } );
                } else {
                    // Shorter home bench: the home shirt box is hidden on rows past its length.
                    LinearLayoutCompat lnlShirtWrapper = (LinearLayoutCompat) subRow.findViewById( R.id.lnlHomeShirtWrapper );
                    lnlShirtWrapper.setVisibility( View.GONE );
                }

                if (i < aAwaySubstitutes.length()) {
                    String icon = aAwaySubstitutes.getJSONObject( i ).getString( "c" ).trim();
                    String playerCode = aAwaySubstitutes.getJSONObject( i ).getString( "pc" );
                    String playerName = aAwaySubstitutes.getJSONObject( i ).getString( "name" );

                    AppCompatTextView txvShirtNo = (AppCompatTextView) subRow.findViewById( R.id.txvShirtNoAway );
                    AppCompatTextView txvName = (AppCompatTextView) subRow.findViewById( R.id.txvNameAway );

                    txvShirtNo.setText( aAwaySubstitutes.getJSONObject( i ).getString( "shirt" ) );
                    txvName.setText( Html.fromHtml( playerName ) );

                    AppCompatImageView imvFlag = (AppCompatImageView) subRow.findViewById( R.id.imvAwayFlag );

                    Picasso.get().load( Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + icon ).into( imvFlag );
                    if (!icon.equals( "" )) {
                        final String flag = icon;
                        imvFlag.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toasty.info( MatchDetailActivity.this, flag.toUpperCase(), Toast.LENGTH_SHORT, true ).show();
                            }
                        } );

                    }

                    final String finalPlayerName = aAwaySubstitutes.getJSONObject( i ).getString( "pn" );
                    final String finalPlayerCode = playerCode;
                    final String finalTeamCode = awayCode;
                    final String finalLogo = awayLogo;
                    txvName.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString( "tc", finalTeamCode );
                            bundle.putString( "pp", finalLogo );
                            bundle.putString( "pn", finalPlayerName );
                            bundle.putString( "pc", finalPlayerCode );

                            Intent intent = new Intent( MatchDetailActivity.this, PlayerProfileActivity.class );
                            intent.putExtras( bundle );
                            startActivity( intent );
                        }
                    } );
                } else {
                    // Shorter away bench: the away shirt box is hidden on rows past its length.
                    LinearLayoutCompat lnlShirtAwayWrapper = (LinearLayoutCompat) subRow.findViewById( R.id.lnlAwayShirtWrapper );
                    lnlShirtAwayWrapper.setVisibility( View.GONE );
                }

                tblPreviewContent.addView( subRow );
            }

            tblPreview.addView( previewContentRow );

            // The spacer is added after all sections, so it is always the last row of the table.
            int resspacer = getResources().getIdentifier( "ad_spacer_extrabig", "layout", getPackageName() );

            View spacerRow = getLayoutInflater().inflate( resspacer, null );

            tblPreview.addView( spacerRow );
        } catch (Exception e) {
            // Any exception, such as a missing JSON key, a non-array field or a layout name that
            // does not resolve, clears every section already added and leaves only the retry row.
            TableLayout tblPreview = (TableLayout) findViewById( R.id.tblPreview );
            tblPreview.removeAllViews();

            int resId = getResources().getIdentifier( "no_records" + sXMLLayoutSuffix, "layout", getPackageName() );

            View noRecordsRow = getLayoutInflater().inflate( resId, null );

            TextView txvContents = (TextView) noRecordsRow.findViewById( R.id.txtNoRecords );
            txvContents.setText( getResources().getString( R.string.preview_blank ) );

            txvContents.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the retry row in renderPreviewData, this one always reloads with 2
                    // rather than a passed-in ContentType.
                    loadPreview( 2 );
                }
            } );

            tblPreview.addView( noRecordsRow );
        }
    }

}
