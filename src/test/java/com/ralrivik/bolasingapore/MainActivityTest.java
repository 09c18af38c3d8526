/*
 * Robolectric tests for the main screen's match list, its row layouts per bet type, refresh paths,
 * the bet-type dialog, the message box and the urlRequest task. startMain stores the terms flag,
 * builds the activity and waits until the list has an adapter. Each load sets a new adapter, so
 * waitForNewList detects a reload by the adapter's identity changing from the one taken before.
 * rows() lays out the list tall and joins each row's texts with " | ". mainRequests() returns the
 * bodies of the list requests in order. Stored settings chosen before startMain decide which
 * group, and so which row layout, the first list uses, and they persist into later steps of a
 * test.
 */
package com.ralrivik.bolasingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.ralrivik.bolasingapore.Data.AdapterMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** J2, J3: the main screen's match list, its row layouts, refresh and the bet-type choice. */
public class MainActivityTest extends AppTestBase {
    /**
     * The logged list request is this path, a space and its JSON body.
     */
    private static final String MAIN = "/v2sgpoolsp/api_main_v3";

    /** Starts the main screen as after J1 and waits for its first list. */
    private MainActivity startMain() {
        // Stored before the build so the main screen reads it during setup, as after the terms
        // screen.
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "A");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null before accepts any adapter, so this returns after the first list.
        waitForNewList(activity, null);
        return activity;
    }

    /** Starts the main screen with the bet-type group stored as the type dialog stores it. */
    private MainActivity startMainWithGroup(String code, String name) {
        // The group code and name are stored before setup; the list request then carries the code
        // as "tp", as the bet-type test later checks with "3".
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.SETTING_BETTYPE, code);
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.SETTING_BETTYPE_NAME, name);
        return startMain();
    }

    /** Runs the delayed posts until the list holds an adapter other than before. */
    private static void waitForNewList(MainActivity activity, RecyclerView.Adapter<?> before) {
        RecyclerView list = activity.findViewById(R.id.rcvData01);
        // A reload replaces the adapter, so waiting for a different instance marks a new list;
        // waiting only for a non-null adapter would pass on the old list.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter() != before);
        settle(100);
    }

    /** The shown texts of every row, laid out at full length. */
    private static List<String> rows(RecyclerView list) {
        // findViewHolderForAdapterPosition gives null for rows without a laid-out view, so the
        // list is laid out 6000 pixels tall to give every row a holder.
        layOut(list, 6000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // One string per row, for example "1001 | Harbour Rovers vs Pinecrest Athletic" inside
            // a match row.
            rows.add(String.join(" | ", texts(list.findViewHolderForAdapterPosition(i).itemView)));
        }
        return rows;
    }

    private static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
    }

    private static String day(int offset) {
        // Day headers are weekday, day, month and year in English, upper-cased, counted from today
        // in Singapore time; offset 1 is tomorrow's header.
        return LocalDate.now(ZoneId.of("Asia/Singapore")).plusDays(offset)
                .format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH)).toUpperCase(Locale.ENGLISH);
    }

    private static String title(MainActivity activity) {
        View bar = activity.getSupportActionBar().getCustomView();
        // The action bar's title and subtitle are joined with " | ", giving for example "1X2 |
        // Updated: " followed by the reply's date.
        return ((TextView) bar.findViewById(R.id.txtTitle)).getText() + " | " + ((TextView) bar.findViewById(R.id.txtSubTitle)).getText();
    }

    private List<String> mainRequests() {
        List<String> out = new ArrayList<>();
        for (String r : server.requests()) {
            if (r.startsWith(MAIN)) {
                // Skipping the path and the space leaves just the JSON body, for example
                // {"data":{...,"tp":"1","ord":"0"}}.
                out.add(r.substring(MAIN.length() + 1));
            }
        }
        return out;
    }

    /** Taps the row's more-bets area and returns the screen it starts. */
    private static Intent openMoreBets(MainActivity activity, RecyclerView list, int position) {
        // The row's lnlRoot area is the tap target that opens more bets.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lnlRoot).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void byDateShowsDayHeadersWithTheGroupsMatches() {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.rcvData01);

        List<String> rows = rows(list);
        // Ten rows: rows 0 to 8 are three day headers, each followed by two matches, and one more
        // row follows them.
        assertEquals(10, rows.size());
        assertFalse(keepsVolumeKey(activity));
        assertEquals(day(1), rows.get(0));
        assertTrue(rows.get(1).contains("1001 | Harbour Rovers vs Pinecrest Athletic"));
        assertTrue(rows.get(2).contains("1002 | Granite Vale vs Oakhaven Albion"));
        assertEquals(day(2), rows.get(3));
        assertTrue(rows.get(4).contains("1003 | Saltmarsh United vs Lighthouse Town"));
        assertTrue(rows.get(5).contains("1004 | Valemoor City vs Foxbridge Wanderers"));
        assertEquals(day(3), rows.get(6));
        assertTrue(rows.get(7).contains("1005 | Pinecrest Athletic vs Saltmarsh United"));
        assertTrue(rows.get(8).contains("1006 | Lighthouse Town vs Harbour Rovers"));
        assertTrue(title(activity).matches("1X2 \\| Updated: \\d\\d-\\w{3}-\\d{4} \\d\\d:\\d\\d"));
        // The first request asks for group "1" sorted by date ("ord" "0") with empty filter
        // fields.
        assertEquals("{\"data\":{\"ft\":\"\",\"fv\":\"\",\"tp\":\"1\",\"ord\":\"0\"}}", mainRequests().get(0));
        // The first list's group becomes the stored choice.
        assertEquals("1", Utils.getSettingValue(activity, Utils.SETTING_BETTYPE));
        assertEquals("1X2", Utils.getSettingValue(activity, Utils.SETTING_BETTYPE_NAME));
        assertEquals("0", Utils.getSettingValue(activity, Utils.TAB_LAST_OPEN));
    }

    @Test
    public void byLeagueGroupsUnderLeagueHeadersWithFlags() {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.rcvData01);
        RecyclerView.Adapter<?> before = list.getAdapter();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab 1 is the by-league view; clicking its tab view triggers a reload.
        tabs.getTabAt(1).view.performClick();
        waitForNewList(activity, before);

        // The second request differs from the first only in "ord" being "1".
        assertEquals("{\"data\":{\"ft\":\"\",\"fv\":\"\",\"tp\":\"1\",\"ord\":\"1\"}}", mainRequests().get(1));
        // The chosen tab is stored as "1".
        assertEquals("1", Utils.getSettingValue(activity, Utils.TAB_LAST_OPEN));
        List<String> rows = rows(list);
        assertEquals("Coral Coast League", rows.get(0));
        // In league order, a match row starts with its day, the live tag if any and the group tag.
        assertTrue(rows.get(1).startsWith(day(1) + " | LIVE | 1X2 | 1001 | "));
        assertTrue(rows.get(2).contains("1003"));
        assertTrue(rows.get(3).contains("1005"));
        assertTrue(rows.get(4).contains("1006"));
        assertEquals("Island Shield Cup", rows.get(5));
        assertTrue(rows.get(6).startsWith(day(1) + " | 1X2 | 1002 | "));
        assertTrue(rows.get(7).contains("1004"));
        // The league headers load the league's flag.
        ImageView flag = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.imvSubHeaderIcon);
        // The flag image arrives from its own request after binding, so the test waits for the
        // drawable before checking the request log.
        waitUntil(() -> flag.getDrawable() != null);
        assertTrue(server.requests().contains("/bolasg/api_flag?f=mrl"));
    }

    @Test
    public void layoutBRowShowsThreeOddsAndItsButtons() {
        // Group "1" rows show three odds, each as label, selection number and price.
        MainActivity activity = startMainWithGroup("1", "1X2");
        RecyclerView list = activity.findViewById(R.id.rcvData01);

        List<String> rows = rows(list);
        assertEquals("Coral Coast League | LIVE | 1X2 | 1001 | Harbour Rovers vs Pinecrest Athletic | +5 | 19:30 | Info | Line-up | Preview"
                + " | Home | 01 | 1.85 | Draw | 02 | 3.40 | Away | 03 | 4.10", rows.get(1));
        assertEquals("Island Shield Cup | 1X2 | 1002 | Granite Vale vs Oakhaven Albion | +3 | 21:00 | Info | Preview"
                + " | Home | 01 | 1.55 | Draw | 02 | 3.90 | Away | 03 | 5.50", rows.get(2));
        // Row 4's match shows a Stats link where the live match shows Line-up.
        assertTrue(rows.get(4).contains("| 19:00 | Info | Stats | Preview |"));
        Intent more = openMoreBets(activity, list, 1);
        assertEquals(MoreBetsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("90001", more.getStringExtra("keyid"));
        assertEquals("1001", more.getStringExtra("mn"));
    }

    @Test
    public void layoutARowShowsHandicapsAndTwoOdds() {
        // Group "2" rows show a handicap beside each of two odds.
        MainActivity activity = startMainWithGroup("2", "Handicap");
        RecyclerView list = activity.findViewById(R.id.rcvData01);

        List<String> rows = rows(list);
        assertEquals("Coral Coast League | LIVE | HDP | 1001 | Harbour Rovers vs Pinecrest Athletic | +5 | 19:30 | Info | Line-up | Preview"
                + " | Home -0.5 | 01 | 1.95 | Away +0.5 | 02 | 1.85", rows.get(1));
        assertEquals("Island Shield Cup | HDP | 1002 | Granite Vale vs Oakhaven Albion | +3 | 21:00 | Info | Preview"
                + " | Home -1.0 | 01 | 2.00 | Away +1.0 | 02 | 1.80", rows.get(2));
        assertTrue(rows.get(4).contains("| 19:00 | Info | Stats | Preview | Home -0.25 |"));
        assertEquals("90001", openMoreBets(activity, list, 1).getStringExtra("keyid"));
    }

    @Test
    public void layout04RowShowsCorrectScoresByResultTab() {
        // Group "3" rows show tabs for home, draw and away scores, starting on Home.
        MainActivity activity = startMainWithGroup("3", "Correct Score");
        RecyclerView list = activity.findViewById(R.id.rcvData01);

        List<String> rows = rows(list);
        assertEquals("Coral Coast League | LIVE | CS | 1001 | Harbour Rovers vs Pinecrest Athletic | +5 | 19:30 | Info | Line-up | Preview"
                + " | Home | Draw | Away | 10 | 1-0 | 7.00 | 20 | 2-0 | 9.50 | 21 | 2-1 | 9.00", rows.get(1));
        assertTrue(rows.get(4).contains("| 18:00 | Info | Home | Draw | Away | 10 | 1-0 | 6.50 |"));
        // The Draw and Away tabs flip to their scores.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Tapping the Draw tab flips the ViewFlipper; texts of its current view then list the draw
        // scores and the any-other-score line.
        row.findViewById(R.id.btn2).performClick();
        assertEquals("[00, 0-0, 11.00, 11, 1-1, 6.50, 22, 2-2, 15.00, -, Any Other Score (AOS), 8.00]",
                texts(((ViewFlipper) row.findViewById(R.id.viewFlipper)).getCurrentView()).toString());
        row.findViewById(R.id.btn3).performClick();
        assertEquals("[01, 0-1, 12.00, 02, 0-2, 21.00, 12, 1-2, 13.00]",
                texts(((ViewFlipper) row.findViewById(R.id.viewFlipper)).getCurrentView()).toString());
        assertEquals("90001", openMoreBets(activity, list, 1).getStringExtra("keyid"));
    }

    @Test
    public void layout03RowShowsTheNineHalfTimeFullTimeOdds() {
        // Group "4" has no row for match 1001, so row 1 is match 1003, which is why more bets gets
        // key 90003.
        MainActivity activity = startMainWithGroup("4", "Half Time/Full Time");
        RecyclerView list = activity.findViewById(R.id.rcvData01);

        List<String> rows = rows(list);
        assertEquals("Coral Coast League | HTFT | 1003 | Saltmarsh United vs Lighthouse Town | +4 | 19:00 | Info | Stats | Preview"
                + " | Home - Home | 01 | 3.40 | Home - Draw | 02 | 15.00 | Home - Away | 03 | 26.00"
                + " | Draw - Home | 04 | 5.00 | Draw - Draw | 05 | 4.60 | Draw - Away | 06 | 8.00"
                + " | Away - Home | 07 | 21.00 | Away - Draw | 08 | 15.00 | Away - Away | 09 | 6.50", rows.get(1));
        assertTrue(rows.get(2).startsWith("Island Shield Cup | HTFT | 1004 | Valemoor City vs Foxbridge Wanderers | +4 | 20:45 | Info | Line-up | Home - Home |"));
        assertTrue(rows.get(4).contains("| 18:00 | Info | Home - Home |"));
        // Row 1 is match 1003, so more bets gets its key 90003.
        assertEquals("90003", openMoreBets(activity, list, 1).getStringExtra("keyid"));
    }

    @Test
    public void layout04RowShowsTheScoresOfItsCheckedTabOnARecycledView() {
        MainActivity activity = startMainWithGroup("3", "Correct Score");
        RecyclerView list = activity.findViewById(R.id.rcvData01);
        rows(list);
        // Row 1's holder is flipped to Away before being rebound, so a stale tab state would show.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        holder.itemView.findViewById(R.id.btn3).performClick();
        // As a longer list does on scrolling: row 1's view, flipped to Away, is bound to row 4.
        ((AdapterMain) list.getAdapter()).onBindViewHolder(holder, 4);
        // Binding to row 4 resets the holder to the Home tab and the first flipper child, so the
        // Away choice from row 1 does not carry over.
        assertTrue(((RadioButton) holder.itemView.findViewById(R.id.btn1)).isChecked());
        assertEquals(0, ((ViewFlipper) holder.itemView.findViewById(R.id.viewFlipper)).getDisplayedChild());
    }

    @Test
    public void layout03RowWithFewerThanNineOddsKeepsNoneOfAnotherMatch() {
        MainActivity activity = startMainWithGroup("4", "Half Time/Full Time");
        RecyclerView list = activity.findViewById(R.id.rcvData01);
        rows(list);
        ((AdapterMain) list.getAdapter()).getData(4).subData.subList(3, 9).clear();
        // Every row is bound again to one of the recycled nine-odds views.
        list.getAdapter().notifyDataSetChanged();
        assertFalse(rows(list).get(4).contains("Home - Home"));
    }

    @Test
    public void messageBoxOkClosesItAlsoWithCancelShown() {
        // The message box reads its static activity and showCancel fields when shown; showCancel
        // is reset right after so the static value does not carry into later tests.
        CustomMessageBox.activity = startMain();
        CustomMessageBox.showCancel = true;
        CustomMessageBox.show();
        CustomMessageBox.showCancel = false;
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.btnOK).performClick();
        // OK closes the box even when a cancel button is also shown.
        assertFalse(box.isShowing());
    }

    @Test
    public void layout05RowShowsTheTenTotalGoalsOdds() {
        // Group "5" rows show ten goal-count odds, from 0 to "9+".
        MainActivity activity = startMainWithGroup("5", "Total Goals");
        RecyclerView list = activity.findViewById(R.id.rcvData01);

        List<String> rows = rows(list);
        assertEquals("Island Shield Cup | TG | 1002 | Granite Vale vs Oakhaven Albion | +3 | 21:00 | Info | Preview"
                + " | 0 Goals | 0 | 11.00 | 1 Goal | 1 | 5.50 | 2 Goals | 2 | 3.60 | 3 Goals | 3 | 3.80 | 4 Goals | 4 | 5.50"
                + " | 5 Goals | 5 | 9.00 | 6 Goals | 6 | 17.00 | 7 Goals | 7 | 34.00 | 8 Goals | 8 | 67.00 | 9+ Goals | 9 | 101.00", rows.get(1));
        assertTrue(rows.get(3).contains("| 19:00 | Info | Stats | Preview | 0 Goals |"));
        assertTrue(rows.get(5).contains("| 18:00 | Info | 0 Goals |"));
        // Row 1 is match 1002 in this group, giving key 90002.
        assertEquals("90002", openMoreBets(activity, list, 1).getStringExtra("keyid"));
    }

    @Test
    public void layoutFRowListsItsSelections() {
        // Group "6" rows list numbered selections: home team, no goal, away team.
        MainActivity activity = startMainWithGroup("6", "First Team To Score");
        RecyclerView list = activity.findViewById(R.id.rcvData01);

        List<String> rows = rows(list);
        assertEquals("Coral Coast League | LIVE | FTS | 1001 | Harbour Rovers vs Pinecrest Athletic | +5 | 19:30 | Info | Line-up | Preview"
                + " | 1 | Harbour Rovers | 1.60 | 2 | No Goal | 12.00 | 3 | Pinecrest Athletic | 2.40", rows.get(1));
        assertTrue(rows.get(3).contains("| 19:00 | Info | Stats | Preview | 1 | Saltmarsh United | 1.80 |"));
        assertTrue(rows.get(4).contains("| 20:45 | Info | Line-up | 1 | Valemoor City | 1.75 |"));
        assertEquals("90001", openMoreBets(activity, list, 1).getStringExtra("keyid"));
    }

    @Test
    public void pinnedHeaderShowsTheDayOfTheTopRow() {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.rcvData01);

        // Scroll the second day's header just off the top.
        list.scrollBy(0, list.findViewHolderForAdapterPosition(3).itemView.getBottom() + 5);
        // The first visible row is now 4, the first match under the second day.
        assertEquals(4, list.getChildAdapterPosition(list.getChildAt(0)));
        // Drawing into a bitmap canvas lets the shadow canvas record each text drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.draw(canvas);

        // The pinned header is drawn last, over the rows.
        int drawn = shadowOf(canvas).getTextHistoryCount();
        // The last text drawn is the pinned header, showing the day of the top row's group, not
        // the next day.
        assertEquals(day(2), shadowOf(canvas).getDrawnTextEvent(drawn - 1).text);
    }

    @Test
    public void pullAndNoRecordsRowFetchTheListAgain() throws Exception {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.rcvData01);

        // An empty array as the whole reply.
        server.override(MAIN, "[]");
        RecyclerView.Adapter<?> before = list.getAdapter();
        pullToRefresh(activity);
        waitForNewList(activity, before);
        // The no-records row is the only row.
        assertEquals("[No records\n\nThere are no fixtures to show at the moment. Pull down to refresh.\n]", rows(list).toString());

        // With overrides cleared the server returns its normal list again.
        server.clearOverrides();
        before = list.getAdapter();
        // Tapping the no-records row reloads the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnlRoot).performClick();
        waitForNewList(activity, before);
        assertEquals(10, rows(list).size());
        // Three list requests: the first load, the pull and the tap.
        assertEquals(3, mainRequests().size());
    }

    /** Drags the list down from its top past the trigger distance and lets go. */
    private static void pullToRefresh(MainActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 100 and moves in 50-pixel steps to 900, an 800-pixel drag.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 300, 900, 0));
        // The layout must already be refreshing right after release, before the listener is
        // reached.
        assertTrue(swipe.isRefreshing());
        // The spinner's animation ends on a drawn frame, which Robolectric does not draw; its end
        // is what tells the list's listener.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
    }

    @Test
    public void firstListShowsTheBetTypeGuideOnlyOnce() {
        String guide = "Tap the bet type button at the top to switch between bet types.";
        MainActivity activity = startMain();
        // The guide is checked only after this extra wait.
        settle(500);

        List<String> shown = texts(activity.getWindow().getDecorView());
        // The guide text is the one shown right after "Bet Type".
        assertEquals(guide, shown.get(shown.indexOf("Bet Type") + 1));
        // Storing "1" marks the guide as shown, so the second main screen reads it and skips the
        // guide.
        assertEquals("1", Utils.getSettingValue(activity, Utils.SETTING_BETTYPE_SELECTION_GUIDE));

        MainActivity again = startMain();
        settle(500);
        assertFalse(texts(again.getWindow().getDecorView()).contains(guide));
    }

    @Test
    public void betTypeChoiceStoresTheGroupAndReloadsTheList() {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.rcvData01);
        RecyclerView.Adapter<?> before = list.getAdapter();

        // The bet-type button requests the groups and then shows a dialog listing them.
        activity.findViewById(R.id.action_selection).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rcvData) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each group name is followed by its match count, and the list ends with CANCEL.
        assertEquals("[Select bet type, 1X2, 6 Matches, Handicap, 5 Matches, Correct Score, 3 Matches, Half Time/Full Time, 3 Matches,"
                + " Total Goals, 4 Matches, First Team To Score, 4 Matches, CANCEL]", texts(dialog.getWindow().getDecorView()).toString());
        // The group list request is logged with its JSON body.
        assertTrue(server.requests().contains("/v2sgpoolsp/api_typeselection {\"data\":{\"req\":\"league\",\"ver\":\"2.18\"}}"));

        RecyclerView types = dialog.findViewById(R.id.rcvData);
        // Position 2 is "Correct Score", after "1X2" and "Handicap".
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Choosing a group closes the dialog and stores its code and name.
        assertFalse(dialog.isShowing());
        assertEquals("3", Utils.getSettingValue(activity, Utils.SETTING_BETTYPE));
        assertEquals("Correct Score", Utils.getSettingValue(activity, Utils.SETTING_BETTYPE_NAME));
        waitForNewList(activity, before);
        // The reload's request carries the new group code "3".
        assertTrue(mainRequests().get(1).contains("\"tp\":\"3\""));
        assertTrue(title(activity).startsWith("Correct Score | Updated: "));
        assertTrue(rows(list).get(1).contains("| CS | 1001 |"));

        // With no groups to offer, an error toast shows instead of the dialog.
        server.override("/v2sgpoolsp/api_typeselection", "[{\"rst\":\"1\",\"data\":[]}]");
        activity.findViewById(R.id.action_selection).performClick();
        waitUntil(() -> "No matches are available for selection.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverErrorAndEmptyDataShowTheNoRecordsRow() throws Exception {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.rcvData01);
        String noRecords = "[No records\n\nThere are no fixtures to show at the moment. Pull down to refresh.\n]";

        // A failed reply whose data is a plain message.
        server.override(MAIN, "[{\"rst\":\"0\",\"date\":\"18-Dec-2026 10:00\",\"data\":\"Server error\"}]");
        RecyclerView.Adapter<?> before = list.getAdapter();
        pullToRefresh(activity);
        waitForNewList(activity, before);
        assertEquals(noRecords, rows(list).toString());

        // A successful reply with an empty data array gives the same no-records row.
        server.override(MAIN, "[{\"rst\":\"1\",\"date\":\"18-Dec-2026 10:05\",\"data\":[]}]");
        before = list.getAdapter();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnlRoot).performClick();
        waitForNewList(activity, before);
        assertEquals(noRecords, rows(list).toString());
        // The subtitle uses the date from the latest reply.
        assertEquals("1X2 | Updated: 18-Dec-2026 10:05", title(activity));
        // The hidden pinned header is not drawn over the lone row.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.draw(canvas);
        // No rectangle is painted, so the pinned header stays hidden over the lone row.
        assertEquals(0, shadowOf(canvas).getRectPaintHistoryCount());

        // A type 1 message pushed with the feed shows below the heading.
        server.override(MAIN, "[{\"rst\":\"1\",\"date\":\"18-Dec-2026 10:10\",\"data\":[],\"mtype\":1,\"mttl\":\"Notice\",\"mmsg\":\"Fixtures resume on Saturday.\"}]");
        before = list.getAdapter();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnlRoot).performClick();
        waitForNewList(activity, before);
        assertEquals("[No records\n\nThere are no fixtures to show at the moment. Pull down to refresh.\n\n\nFixtures resume on Saturday.]", rows(list).toString());
    }

    @Test
    public void offlineRefreshAndTypeChoiceShowTheNoNetworkAlert() throws Exception {
        MainActivity activity = startMain();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after the first load; the logged count is kept to prove no
        // further request is made.
        shadowOf(network).setActiveNetworkInfo(null);
        int asked = server.requests().size();

        String noNetwork = "[No Network, No internet connection was found. Please check your network settings and try again., OK]";

        // With no network the pull ends in the alert instead of a request.
        pullToRefresh(activity);
        settle(1100);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(noNetwork, texts(alert.getWindow().getDecorView()).toString());
        // The spinner is stopped once the alert shows.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isRefreshing());
        alert.dismiss();

        activity.findViewById(R.id.action_selection).performClick();
        // The bet-type button opens its own new alert rather than reusing the dismissed one.
        assertNotSame(alert, ShadowDialog.getLatestDialog());
        assertEquals(noNetwork, texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        // Neither action logged a request while offline.
        assertEquals(asked, server.requests().size());
    }

    @Test
    public void eachUrlOfARequestGoesWithItsOwnTypeAndPairs() {
        MainActivity activity = startMain();
        String base = server.baseUrl() + "/t/";
        // A one-element array lets the callback lambda store the result.
        String[] done = {null};
        new urlRequest(activity, new String[] {""}, 1, r -> done[0] = r)
                .execute(base + "a?multipart=1", base + "b?", base + "c?json={\"data\":1}", base + "d?json={\"data\":2}");
        waitUntil(() -> done[0] != null);
        List<String> asked = server.requests();
        // Only requests under "/t/" are kept, dropping the main screen's own loads.
        asked.removeIf(r -> !r.startsWith("/t/"));
        // /t/a is not logged; /t/b is logged with nothing after the question mark, and /t/c and
        // /t/d each carry their own json value as the body.
        assertEquals("[/t/b, /t/c {\"data\":1}, /t/d {\"data\":2}]", asked.toString());
    }

    @Test
    public void aFailedRequestShowsItsOwnErrorTextNotALaterRequests() {
        MainActivity activity = startMain();
        String[] done = {null};
        // The third string is the error text; a second task is created but never run, and its
        // different text must not be the one shown.
        urlRequest first = new urlRequest(activity, new String[] {"", "", "First failed"}, 0, r -> done[0] = r);
        new urlRequest(activity, new String[] {"", "", "Second failed"}, 0, r -> { });
        // Port 1 on the loopback address is used so the connection fails.
        first.execute("http://127.0.0.1:1/x?");
        waitUntil(() -> done[0] != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("First failed"));
    }

    @Test
    public void aCancelledRequestTakesDownItsDialogAndProgressBar() {
        MainActivity activity = startMain();
        // Executors that never run the task, so the cancel comes before any answer.
        urlRequest modal = new urlRequest(activity, new String[] {"Loading"}, 0, r -> { });
        // The executor drops the task, so no request runs and the cancel comes first.
        modal.executeOnExecutor(task -> { }, server.baseUrl() + "/t/a?");
        Dialog progress = ShadowDialog.getLatestDialog();
        urlRequest bar = new urlRequest(activity, new String[] {"Loading"}, 2, r -> { });
        bar.executeOnExecutor(task -> { }, server.baseUrl() + "/t/a?");
        View spinner = activity.findViewById(R.id.pbHeaderProgress);
        assertTrue(progress.isShowing() && spinner.getVisibility() == View.VISIBLE);
        modal.cancel(true);
        bar.cancel(true);
        // Cancelling must hide both the dialog and the header spinner.
        settle(100);
        assertFalse(progress.isShowing());
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void multiWordNamesFindTheirTranslation() {
        // The screen is built without setup, since only its context is needed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // A name of two words is looked up as a whole to find its "ch" translation.
        assertEquals("Bola Singapore", Utils.getConversionLanguage(activity, "App Name", "ch", true));
    }
}
