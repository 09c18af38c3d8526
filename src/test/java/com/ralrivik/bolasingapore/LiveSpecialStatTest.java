/*
 * Robolectric tests for three screens: the live betting list, the outrights/specials list and the
 * match statistics web page. Each live or specials test builds the activity and counts the
 * server's logged requests by path. It then waits until that count is reached and the screen's
 * static REFRESH_IN_PROGRESS flag is clear. Only then does it lay out the list, find rows by match
 * number, click them and read the intent each click starts. Server overrides, stored settings and
 * the static refresh flags persist between steps of a test, so the order of overrides, clicks and
 * waits matters.
 */
package com.ralrivik.bolasingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

/** J8 live betting list, J9 outrights/specials, J16 match statistics page. */
public class LiveSpecialStatTest extends AppTestBase {

    /**
     * Paths as the server's request log records them; a logged request is the path alone or the
     * path, a space and the request body.
     */
    private static final String LIVE = "/v2sgpoolsp/api_mainlive";
    private static final String SPECIAL = "/v2sgpoolsp/api_special";

    /** Clicks the main screen's drawer row and returns the screen it starts. */
    private Intent drawerRow(int position) {
        // The terms flag is stored before the main screen is built, so the screen reads it during
        // setup; startMain in MainActivityTest writes the same value.
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "A");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.menu_left_drawer);
        // The click needs a row view, position and id; getView with a null convertView inflates a
        // fresh row just for this call.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, menu.getAdapter().getItemId(position));
        // Idling the main looper runs anything the click posted, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The next started intent is taken from the shadow's queue; a click that started nothing
        // would give null here and the caller's getComponent would throw.
        return shadowOf(main).getNextStartedActivity();
    }

    private long requests(String path) {
        // Example: for LIVE, "/v2sgpoolsp/api_mainlive" and "/v2sgpoolsp/api_mainlive {...}" both
        // count, but "/v2sgpoolsp/api_mainlive_x" does not, because only an exact match or the
        // path plus a space is accepted.
        return server.requests().stream().filter(r -> r.equals(path) || r.startsWith(path + " ")).count();
    }

    private LiveBetActivity openLive(Intent intent) {
        // Callers may pass a null intent, which builds the live screen with no extras.
        LiveBetActivity live = Robolectric.buildActivity(LiveBetActivity.class, intent).setup().get();
        // The screen's first load is expected to be its first live request overall.
        return loaded(live, 1);
    }

    /** Waits for the live list to be drawn from the given number of live requests. */
    private LiveBetActivity loaded(LiveBetActivity live, long liveRequests) {
        // liveRequests is a running total (1, then 2, then 3 after refreshes); the static flag
        // must also be clear, because the count rises as soon as the request is logged, before the
        // reply has been drawn.
        waitUntil(() -> requests(LIVE) >= liveRequests && !LiveBetActivity.REFRESH_IN_PROGRESS);
        RecyclerView list = live.findViewById(R.id.lsvLiveScore);
        // Robolectric runs no layout pass on its own; measuring and laying out at 720 by 4000
        // pixels makes the list attach child views for its rows so row() and texts() can see them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return live;
    }

    /** The live list row of the match number. */
    private static View row(AppCompatActivity live, String matchNo) {
        RecyclerView list = live.findViewById(R.id.lsvLiveScore);
        // Only attached children are searched, so a row below the laid-out height would not be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView team = list.getChildAt(i).findViewById(R.id.txtMatchTeam);
            // The number plus a trailing space keeps "1011" from matching a row that starts
            // "10110".
            if (team != null && team.getText().toString().startsWith(matchNo + " ")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + matchNo);
    }

    private static Bundle clickAndGetExtras(AppCompatActivity activity, View view, Class<?> next) {
        view.performClick();
        // Fails with a null pointer if the click started nothing, and with an assertion if it
        // started a different screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent.getExtras();
    }

    private static String title(AppCompatActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString();
    }

    private static String subtitle(AppCompatActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtSubTitle)).getText().toString();
    }

    private static int drawableOf(View view) {
        // The drawable's resource id shows which background the row was given, which is how a
        // selected and an unselected odd are told apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    // J8

    @Test
    public void liveListFromTheDrawerShowsEachMatchAndOpensMoreBetsOnTheLiveFeed() {
        // Drawer row 1 is the live list.
        Intent intent = drawerRow(1);
        assertEquals(LiveBetActivity.class.getName(), intent.getComponent().getClassName());

        LiveBetActivity live = openLive(intent);

        assertEquals(live.getString(R.string.title_live_betting_fixtures), title(live));
        assertFalse(keepsVolumeKey(live));
        assertTrue(subtitle(live).startsWith(live.getString(R.string.caption_updated)));
        // Today is taken in Singapore time with an English weekday, so the header text matches on
        // any host time zone.
        String today = LocalDate.now(ZoneId.of("Asia/Singapore")).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy (EEE)", Locale.ENGLISH));
        assertEquals(Arrays.asList(today, "Home", "Draw", "Away",
                "CORAL COAST LEAGUE", "LIVE", "1011 Lighthouse Town vs Pinecrest Athletic (Live)", "Kick Off", "00.30",
                "Info", "Stats", "Line-up", "2.60", "3.00", "2.55",
                "ISLAND SHIELD CUP", "LIVE", "1012 Oakhaven Albion vs Valemoor City (Live)", "Kick Off", "01.00",
                "Info", "Preview", "4.20", "3.30", "1.75"), texts(live.findViewById(R.id.lsvLiveScore)));
        Spanned team = (Spanned) ((TextView) row(live, "1011").findViewById(R.id.txtMatchTeam)).getText();
        // Exactly one background colour span covers the last six characters, the "(Live)" suffix
        // of the match line.
        assertEquals(1, team.getSpans(team.length() - 6, team.length(), BackgroundColorSpan.class).length);

        // Tapping the row's root opens more bets with the match key, number and the "CRAWLLIVE"
        // version tag taken from the live reply.
        Bundle more = clickAndGetExtras(live, row(live, "1011").findViewById(R.id.lnlRoot), MoreBetsActivity.class);
        assertEquals("85001", more.getString("keyid"));
        assertEquals("1011", more.getString("mn"));
        assertEquals("CRAWLLIVE", more.getString("ver"));
    }

    @Test
    public void liveRowLinksOpenLineUpPreviewAndLeague() {
        LiveBetActivity live = openLive(null);

        Bundle lineUp = clickAndGetExtras(live, row(live, "1011").findViewById(R.id.txvLineUp), LineUpActivity.class);
        assertEquals("85001", lineUp.getString("keyid"));
        assertEquals("CRAWLLIVE", lineUp.getString("ver"));

        Bundle preview = clickAndGetExtras(live, row(live, "1012").findViewById(R.id.txvMatchPreview), PreviewActivity.class);
        assertEquals("85002", preview.getString("keyid"));
        assertEquals("03", preview.getString("pv"));

        // The info link carries the league code and year; building the league screen from that
        // intent shows the extras alone are enough for its title.
        row(live, "1011").findViewById(R.id.lnlInfo).performClick();
        Intent league = shadowOf(live).getNextStartedActivity();
        assertEquals("CCL", league.getStringExtra("lc"));
        assertEquals("2025", league.getStringExtra("ly"));
        LeagueActivity leagueScreen = Robolectric.buildActivity(LeagueActivity.class, league).setup().get();
        assertEquals("Coral Coast League 2025/26", title(leagueScreen));
    }

    @Test
    public void refreshActionAndPullFetchTheLiveListAgain() throws Exception {
        LiveBetActivity live = openLive(null);

        // After the menu refresh the running total of live requests must reach 2.
        shadowOf(live).clickMenuItem(R.id.action_refresh);
        loaded(live, 2);

        // A pull ends in the layout calling its refresh listener; the layout has no public call for that.
        SwipeRefreshLayout swipe = live.findViewById(R.id.swiperefresh);
        // The field is read by name through reflection, so a library that renames it breaks this
        // test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        loaded(live, 3);

        // The spinner must be off once the pulled load has been drawn.
        assertFalse(swipe.isRefreshing());
        assertNotNull(row(live, "1011"));
    }

    @Test
    public void offlineStartAndRefreshStopTheSpinner() {
        LiveBetActivity live = Robolectric.buildActivity(LiveBetActivity.class).setup().get();
        ConnectivityManager network = (ConnectivityManager) live.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back later in the test.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        settle(700);
        SwipeRefreshLayout swipe = live.findViewById(R.id.swiperefresh);
        // With no network the spinner must not be left turning.
        assertFalse(swipe.isRefreshing());

        // Once a load has stored the server, a refresh goes straight to the fetch.
        shadowOf(network).setActiveNetworkInfo(online);
        shadowOf(live).clickMenuItem(R.id.action_refresh);
        // At least one live request in total must have been made and drawn.
        loaded(live, 1);
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(live).clickMenuItem(R.id.action_refresh);
        settle(700);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void refreshWhileAnInterstitialIsDueFetchesTheLiveListToo() {
        LiveBetActivity live = openLive(null);
        // Setting the click counter to the interstitial threshold makes an ad due; the refresh
        // must still reach a second live request.
        Utils.setSettingValue(live, Utils.AD_SETTING_CLICK_COUNTER, String.valueOf(Utils.AD_NO_CLICK_TO_SHOW_INTERSTITIAL));

        shadowOf(live).clickMenuItem(R.id.action_refresh);
        loaded(live, 2);
    }

    @Test
    public void emptyLiveReplyShowsNoRecordsAndATapOnItLoadsAgain() {
        // A successful reply with an empty data array.
        server.override(LIVE, "[{\"rst\":\"1\",\"date\":\"17-Dec-2026 10:00\",\"ver\":\"\",\"data\":[]}]");
        LiveBetActivity live = openLive(null);

        RecyclerView list = live.findViewById(R.id.lsvLiveScore);
        // The list holds a single row, the no-records message.
        assertEquals(1, texts(list).size());
        assertEquals("No records\n\nThere are no fixtures to show at the moment. Pull down to refresh.", texts(list).get(0).trim());
        assertEquals(live.getString(R.string.title_live_betting_fixtures), title(live));

        // A type 1 message sent with a failed reply shows below the heading.
        server.override(LIVE, "[{\"rst\":\"0\",\"date\":\"17-Dec-2026 10:05\",\"mtype\":1,\"mttl\":\"Notice\",\"mmsg\":\"Live odds resume shortly.\"}]");
        // Tapping the no-records row is itself a reload, raising the total to 2.
        list.getChildAt(0).findViewById(R.id.lnlRoot).performClick();
        loaded(live, 2);
        // The message text follows the no-records text after blank lines in the same row.
        assertEquals("[No records\n\nThere are no fixtures to show at the moment. Pull down to refresh.\n\n\nLive odds resume shortly.]", texts(list).toString());
    }

    @Test
    public void liveLongPressAddsShowsAndRemovesASelection() {
        LiveBetActivity live = openLive(null);

        // A long press on the first odd toggles it as a selection.
        row(live, "1011").findViewById(R.id.lnlOdd01).performLongClick();

        assertEquals(1, DB.getTotalMultiple(live));
        // While selected, the cell uses the yellow background; after the second long press it
        // returns to the grey clickable one.
        assertEquals(R.drawable.background_rect_yellow_200, drawableOf(row(live, "1011").findViewById(R.id.lnlOdd01)));

        // A reload shows the stored selection on the row again.
        shadowOf(live).clickMenuItem(R.id.action_refresh);
        loaded(live, 2);
        View odd = row(live, "1011").findViewById(R.id.lnlOdd01);
        assertEquals(R.drawable.background_rect_yellow_200, drawableOf(odd));

        odd.performLongClick();

        assertEquals(0, DB.getTotalMultiple(live));
        assertEquals(R.drawable.background_rect_grey_click, drawableOf(odd));
    }

    // J9

    @Test
    public void specialsFromTheDrawerShowEachOutrightWithItsSelections() {
        // Drawer row 2 is the outrights/specials list.
        Intent intent = drawerRow(2);
        assertEquals(SpecialActivity.class.getName(), intent.getComponent().getClassName());

        SpecialActivity specials = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        // Exactly one specials request is expected before the table is checked.
        waitUntil(() -> requests(SPECIAL) == 1 && !SpecialActivity.REFRESH_IN_PROGRESS);

        assertEquals(specials.getString(R.string.title_outrights_specials), title(specials));
        assertTrue(subtitle(specials).startsWith(specials.getString(R.string.caption_updated)));
        // The fixture's closing time is 60 days from today in Singapore, with the time written as
        // "22.55".
        String closing = LocalDate.now(ZoneId.of("Asia/Singapore")).plusDays(60)
                .format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) + " 22.55";
        // The first 17 texts are the first outright's heading, league line and closing time, its
        // four selections as number, name and odds, then the next outright's heading.
        assertEquals(Arrays.asList("LW  -  League Winner", "5001  -  Coral Coast League", "Closing:", closing,
                "01", "Harbour Rovers", "2.10", "02", "Pinecrest Athletic", "3.20",
                "03", "Saltmarsh United", "9.00", "04", "Lighthouse Town", "21.00",
                "TGS  -  Top Goal Scorer"), texts(specials.findViewById(R.id.tblMain)).subList(0, 17));
        // Later outrights are checked only for presence.
        assertTrue(texts(specials.findViewById(R.id.tblMain)).contains("CW  -  Cup Winner"));
    }

    @Test
    public void specialsRefreshWhileAnInterstitialIsDueFetchesAgain() {
        SpecialActivity specials = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        waitUntil(() -> requests(SPECIAL) == 1 && !SpecialActivity.REFRESH_IN_PROGRESS);
        Utils.setSettingValue(specials, Utils.AD_SETTING_CLICK_COUNTER, String.valueOf(Utils.AD_NO_CLICK_TO_SHOW_INTERSTITIAL));

        shadowOf(specials).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> requests(SPECIAL) == 2 && !SpecialActivity.REFRESH_IN_PROGRESS);
    }

    @Test
    public void specialsErrorReplyShowsTheServerText() {
        // A failed reply whose data is a plain message instead of a list.
        server.override(SPECIAL, "[{\"rst\":\"0\",\"date\":\"17-Dec-2026 10:00\",\"data\":\"No outrights at the moment\"}]");
        SpecialActivity specials = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        waitUntil(() -> requests(SPECIAL) == 1 && !SpecialActivity.REFRESH_IN_PROGRESS);

        // The message is the table's only text.
        assertEquals(Arrays.asList("No outrights at the moment"), texts(specials.findViewById(R.id.tblMain)));

        // "520 invalid request" is asked once more before its text is shown.
        server.override(SPECIAL, "[{\"rst\":\"0\",\"date\":\"17-Dec-2026 10:00\",\"data\":\"520 invalid request\"}]");
        shadowOf(specials).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> texts(specials.findViewById(R.id.tblMain)).equals(Arrays.asList("520 invalid request")));

        // Three requests in all: one for the first load, and two for the refresh, because the
        // "520" reply is asked again before it is shown.
        assertEquals(3, requests(SPECIAL));
    }

    // J16

    @Test
    public void statsIconOpensThePageWithProgressAndRefresh() {
        LiveBetActivity live = openLive(null);
        // The stats link sends the page URL and the match number.
        Bundle extras = clickAndGetExtras(live, row(live, "1011").findViewById(R.id.lnlStat), ViewStatActivity.class);
        // The URL is the server base, "/stat/", then the match key 85001.
        assertEquals(server.baseUrl() + "/stat/85001", extras.getString("url"));
        assertEquals("1011", extras.getString("mn"));

        ViewStatActivity stat = Robolectric.buildActivity(ViewStatActivity.class, new Intent().putExtras(extras)).setup().get();
        // The WebView is read as the first child of the lnlMain container.
        WebView web = (WebView) ((ViewGroup) stat.findViewById(R.id.lnlMain)).getChildAt(0);
        assertEquals(stat.getString(R.string.caption_sgpools_stat), title(stat));
        assertEquals(server.baseUrl() + "/stat/85001", shadowOf(web).getLastLoadedUrl());

        View progress = stat.findViewById(R.id.pbWebProgress);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are called directly, since Robolectric's WebView loads no real
        // page; started shows the progress bar and finished hides it.
        client.onPageStarted(web, server.baseUrl() + "/stat/85001", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, server.baseUrl() + "/stat/85001");
        assertEquals(View.GONE, progress.getVisibility());

        shadowOf(stat).clickMenuItem(R.id.action_refresh);
        // The refresh action reloads the web view once instead of building a new page.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void statsBackStepsThroughFollowedLinksThenCloses() {
        // Extras are built by hand: page URL, league name and match number.
        Intent intent = new Intent().putExtra("url", server.baseUrl() + "/stat/85001").putExtra("ln", "CORAL COAST LEAGUE").putExtra("mn", "1011");
        ViewStatActivity stat = Robolectric.buildActivity(ViewStatActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) stat.findViewById(R.id.lnlMain)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "/stat/85001/table")); // loaded once, by the app
        // A second followed link; the client loads it, so it becomes the last loaded URL.
        client.shouldOverrideUrlLoading(web, server.baseUrl() + "/stat/85001/form");
        assertEquals(server.baseUrl() + "/stat/85001/form", shadowOf(web).getLastLoadedUrl());

        // Back returns to the earlier followed link and the screen stays open.
        stat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(server.baseUrl() + "/stat/85001/table", shadowOf(web).getLastLoadedUrl());
        assertFalse(stat.isFinishing());

        // With no followed link left to go back to, back closes the screen instead of returning to
        // the first URL.
        stat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(stat.isFinishing());
    }
}
