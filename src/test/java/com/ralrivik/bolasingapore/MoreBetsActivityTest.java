/*
 * Robolectric tests for the match detail screen: each test builds the main or live list, taps the
 * row that shows a match number to capture the Intent it starts, and replays that Intent into
 * MoreBetsActivity. It then checks the header texts, the exact detail request sent to the test
 * server, and the markets laid out in tblMain. show() waits until tblMain has children and the
 * static REFRESH_IN_PROGRESS flag is clear, so every check starts after the first fetch; the
 * refresh tests then count api_detail_v2 requests to prove that each tap fetched again. Markets
 * are found by the text of their txtMatchNo header, which marketTitles and marketView both use.
 */
package com.ralrivik.bolasingapore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** J4: all markets of one match (more bets), opened from a main-list row or a live row. */
public class MoreBetsActivityTest extends AppTestBase {

    @Test
    public void mainRowShowsEveryMarketInItsLayout() {
        MoreBetsActivity activity = openFromMainList("1005");
        // The expected day is today in Singapore time plus three days, formatted with the same
        // English pattern as the kick-off text, so the assertion does not depend on the day the
        // test runs.
        String kickOffDay = LocalDate.now(ZoneId.of("Asia/Singapore")).plusDays(3)
                .format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH));

        assertEquals("CORAL COAST LEAGUE", text(activity, R.id.txvLeagueName));
        assertEquals("1005  Pinecrest Athletic v Saltmarsh United", text(activity, R.id.txvMatchTeam));
        assertEquals("Kick Off  " + kickOffDay + " 18:00", text(activity, R.id.txvKickOff));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txvVenue).getVisibility());
        assertEquals(" Needlewood Ground", text(activity, R.id.txvStadium));
        // The request line is the path, a space, then the JSON body; k is the Intent's "dn" extra
        // followed by the match number, and it must match exactly.
        assertTrue(server.requests().contains("/v2sgpoolsp/api_detail_v2 {\"data\":{\"k\":\""
                + activity.getIntent().getStringExtra("dn") + "1005\",\"keyid\":\"90005\"}}"));

        TableLayout tblMain = activity.findViewById(R.id.tblMain);
        assertEquals(Arrays.asList("1X2  -  1X2", "HDP  -  Handicap", "TGOU  -  Total Goals Over/Under", "CS  -  Correct Score",
                "HTFT  -  Half Time/Full Time", "TG  -  Total Goals", "FTS  -  First Team To Score"), marketTitles(tblMain));
        String shown = texts(tblMain).toString();
        assertTrue(shown, shown.contains("Home, 1, 1.70, Draw, X, 3.60, Away, 2, 4.80"));          // B
        assertTrue(shown, shown.contains("Home -0.75, 1, 2.05, Away +0.75, 2, 1.75"));             // A, handicap
        assertTrue(shown, shown.contains("Over 2.25, 1, 1.85, Under 2.25, 2, 1.95"));              // A, over/under
        assertTrue(shown, shown.contains("10, 1-0, 6.50, 20, 2-0, 8.50, 21, 2-1, 9.50"));          // 04, home tab
        assertTrue(shown, shown.contains("Draw - Away, 06, 11.00"));                               // 03
        assertTrue(shown, shown.contains("0 Goals, 0, 10.00") && shown.contains("9+ Goals, 9, 111.00")); // 05
        assertTrue(shown, shown.contains("1, Pinecrest Athletic, 1.55, 2, No Goal, 10.00"));       // F

        View correctScore = marketView(tblMain, "CS  -  Correct Score");
        // Correct score shows one tab at a time: home wins first, as asserted above, btn2 the
        // draws plus any other score, and btn3 the away wins.
        correctScore.findViewById(R.id.btn2).performClick();
        assertTrue(texts(correctScore).toString().contains("00, 0-0, 10.00, 11, 1-1, 7.00, 22, 2-2, 17.00, -, Any Other Score (AOS), 7.50"));
        correctScore.findViewById(R.id.btn3).performClick();
        assertTrue(texts(correctScore).toString().contains("01, 0-1, 14.00, 02, 0-2, 26.00, 12, 1-2, 15.00"));
        // texts() returns separate strings, so this checks that no element is exactly "1-1": the
        // draw rows were replaced, not added to.
        assertFalse(texts(correctScore).contains("1-1"));
    }

    @Test
    public void scorerMarketListsPlayersWithTeamAndOdds() {
        MoreBetsActivity activity = openFromMainList("1004");

        TableLayout tblMain = activity.findViewById(R.id.tblMain);
        assertTrue(marketTitles(tblMain).contains("FGS  -  First Goal Scorer"));
        String shown = texts(tblMain).toString();
        assertTrue(shown, shown.contains("FGS  -  First Goal Scorer, 01, Abel Fontaine, Valemoor City, 5.00, 02, Zane Corwin, Valemoor City, 8.00, "
                + "03, Finlo Mace, Foxbridge Wanderers, 6.50, 04, Elio Ravensworth, Foxbridge Wanderers, 10.00"));
    }

    @Test
    public void liveRowUsesLiveEndpointAndGreenHeader() {
        LiveBetActivity live = Robolectric.buildActivity(LiveBetActivity.class).setup().get();
        settle(1000); // the live list is fetched 0.5 s after start
        Intent intent = clickRow(live, R.id.lsvLiveScore, "1011");
        // The Intent carries "ver" as CRAWLLIVE, and the request checked below goes to
        // api_detaillive rather than api_detail_v2.
        assertEquals("CRAWLLIVE", intent.getStringExtra("ver"));
        MoreBetsActivity activity = show(intent);

        assertEquals("1011  Lighthouse Town v Pinecrest Athletic (Live)", text(activity, R.id.txvMatchTeam));
        assertTrue(server.requests().contains("/v2sgpoolsp/api_detaillive {\"data\":{\"k\":\""
                + intent.getStringExtra("dn") + "1011\",\"keyid\":\"85001\"}}"));
        int green = ContextCompat.getColor(activity, R.color.theme_3_primary_light);
        GradientDrawable header = (GradientDrawable) activity.findViewById(R.id.relHeader).getBackground();
        // Drawables are separate objects, so the header gradient is compared by its colour array.
        assertArrayEquals(((GradientDrawable) ContextCompat.getDrawable(activity, R.drawable.gradient_color_green)).getColors(), header.getColors());
        assertEquals(ContextCompat.getColor(activity, R.color.theme_3_primary_dark), activity.getWindow().getStatusBarColor());
        TableLayout tblMain = activity.findViewById(R.id.tblMain);
        assertEquals(Arrays.asList("1X2  -  1X2", "TGOU  -  Total Goals Over/Under"), marketTitles(tblMain));
        for (String title : marketTitles(tblMain)) {
            View market = marketView(tblMain, title);
            // The header band of each market must use the light green theme colour.
            assertEquals(green, ((ColorDrawable) market.findViewById(R.id.relBetTypeHeader).getBackground()).getColor());
        }
    }

    @Test
    public void refreshFetchesAgainAndShowsAServerMessage() {
        MoreBetsActivity activity = openFromMainList("1006");
        TableLayout tblMain = activity.findViewById(R.id.tblMain);

        refreshShownOn(activity).performClick();
        // The refresh repeats the first fetch, so two detail requests are expected in total.
        waitUntil(() -> detailRequests() == 2 && !MoreBetsActivity.REFRESH_IN_PROGRESS);
        assertEquals(Arrays.asList("1X2  -  1X2", "TGOU  -  Total Goals Over/Under", "TG  -  Total Goals"), marketTitles(tblMain));

        // With rst "0", the table is replaced by the server's message alone, and no market header
        // remains.
        server.override("/v2sgpoolsp/api_detail_v2", "[{\"rst\":\"0\",\"data\":\"Match not found\"}]");
        refreshShownOn(activity).performClick();
        waitUntil(() -> texts(tblMain).contains("Match not found"));
        assertEquals(Arrays.asList("Match not found"), texts(tblMain));
        assertEquals(3, detailRequests());
    }

    @Test
    public void refreshWhileAnInterstitialIsDueFetchesAgain() {
        MoreBetsActivity activity = openFromMainList("1006");
        // The click counter is set to the threshold, so the next tap is one at which an
        // interstitial is due; the refresh must still fetch.
        Utils.setSettingValue(activity, Utils.AD_SETTING_CLICK_COUNTER, String.valueOf(Utils.AD_NO_CLICK_TO_SHOW_INTERSTITIAL));

        refreshShownOn(activity).performClick();
        waitUntil(() -> detailRequests() == 2 && !MoreBetsActivity.REFRESH_IN_PROGRESS);
    }

    @Test
    public void invalidRequestIsRetriedOnceThenShown() {
        // The override is set before the screen opens: its message is shown, and one more request
        // follows after a short wait, for two in total.
        server.override("/v2sgpoolsp/api_detail_v2", "[{\"rst\":\"0\",\"data\":\"520 invalid request\"}]");
        MoreBetsActivity activity = show(mainRowIntent("1005"));

        assertEquals(Arrays.asList("520 invalid request"), texts(activity.findViewById(R.id.tblMain)));
        settle(300);
        assertEquals(2, detailRequests());
    }

    // ---------------------------------------------------------------------------------------------

    private MoreBetsActivity openFromMainList(String matchNo) {
        return show(mainRowIntent(matchNo));
    }

    private Intent mainRowIntent(String matchNo) {
        // As on the main screen tests, the terms flag is set before setup() so that the main list
        // is the screen under test.
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "A");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500); // the list tab is fetched 1 s after it is selected
        return clickRow(main, R.id.rcvData01, matchNo);
    }

    /** Taps the list row that shows matchNo and returns the Intent it started. */
    private static Intent clickRow(Activity activity, int listId, String matchNo) {
        RecyclerView list = activity.findViewById(listId);
        // Waits until the adapter holds more than one item before laying the list out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // RecyclerView creates child views only in a layout pass, so an exact 720 by 8000 pixel
        // pass is forced; a row placed below 8000 pixels would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only children with lnlRoot are tapped, and the text match uses contains, so the
            // first laid-out row whose texts include the number wins.
            if (row.findViewById(R.id.lnlRoot) != null && texts(row).toString().contains(matchNo)) {
                row.findViewById(R.id.lnlRoot).performClick();
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(MoreBetsActivity.class.getName(), intent.getComponent().getClassName());
                return intent;
            }
        }
        throw new AssertionError("no row for " + matchNo);
    }

    private static MoreBetsActivity show(Intent intent) {
        MoreBetsActivity activity = Robolectric.buildActivity(MoreBetsActivity.class, intent).setup().get();
        TableLayout tblMain = activity.findViewById(R.id.tblMain);
        // The first result may be either markets or a server message, as
        // invalidRequestIsRetriedOnceThenShown shows; either one fills tblMain.
        waitUntil(() -> tblMain.getChildCount() > 0 && !MoreBetsActivity.REFRESH_IN_PROGRESS);
        return activity;
    }

    /** The Refresh action shown in the screen's action bar, once the menu offers it again. */
    private static View refreshShownOn(MoreBetsActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The lookup runs again after the wait, and the view returned is the one found at that
        // moment.
        waitUntil(() -> withText(decor, "Refresh") != null);
        return withText(decor, "Refresh");
    }

    private int detailRequests() {
        int n = 0;
        for (String request : server.requests()) {
            // The trailing space in the prefix keeps api_detaillive requests out of the count, so
            // only main-list detail requests are counted.
            if (request.startsWith("/v2sgpoolsp/api_detail_v2 ")) {
                n++;
            }
        }
        return n;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The "bet type  -  name" header of each market, in screen order. */
    private static List<String> marketTitles(TableLayout tblMain) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tblMain.getChildCount(); i++) {
            // Children without a txtMatchNo header are skipped, so only market headers are listed.
            TextView title = tblMain.getChildAt(i).findViewById(R.id.txtMatchNo);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static View marketView(TableLayout tblMain, String title) {
        for (int i = 0; i < tblMain.getChildCount(); i++) {
            TextView header = tblMain.getChildAt(i).findViewById(R.id.txtMatchNo);
            if (header != null && header.getText().toString().equals(title)) {
                // The first child whose header text matches exactly is returned.
                return tblMain.getChildAt(i);
            }
        }
        throw new AssertionError("no market " + title);
    }
}
