/*
 * Robolectric tests for the multiple-bet slip. Long-pressing an odds cell on the main list, in
 * each of three bet-type layouts, or on a More Bets market adds, switches or removes a line. The
 * tests check the yellow cell marking, the action-bar counter and the slip dialog's lines, total
 * odds and estimated returns. The shared main controller is set by startMain and reused by the
 * helpers that leave and resume the screen, so each test calls startMain first. Cells are found by
 * laying out the RecyclerView at a fixed size so every test match has a bound view holder.
 */
package com.ralrivik.bolasingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivik.bolasingapore.Data.AdapterMain;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** J5, J6: the multiple-bet slip, filled by long-presses on the main list and on More Bets. */
public class MultipleBetTest extends AppTestBase {

    /**
     * Group codes that startMain writes under SETTING_BETTYPE; the looping tests run once per list
     * layout these select.
     */
    private static final String HANDICAP = "2", ONE_X_TWO = "1", FIRST_TEAM = "6";

    /**
     * Controller of the current main screen, replaced on each startMain call; awayAndBack,
     * openMoreBets and backFromMoreBets drive its lifecycle, so they need startMain to have run.
     */
    private ActivityController<MainActivity> main;

    /** Starts the main screen on a bet-type group: the group code the type dialog stores. */
    private MainActivity startMain(String group) {
        // Both settings are written before the activity is built, so the screen reads them as it
        // starts.
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "A");
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.SETTING_BETTYPE, group);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.rcvData01);
        // Ready means the adapter holds more than one row and MainActivity's static
        // REFRESH_IN_PROGRESS flag has cleared, so a later refresh cannot rebind rows under the
        // test.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && !MainActivity.REFRESH_IN_PROGRESS);
        return main.get();
    }

    /** The list row of the match, laid out. */
    private static View row(MainActivity activity, String keyId) {
        RecyclerView list = activity.findViewById(R.id.rcvData01);
        // Runs pending main-looper work first, so adapter changes made by a long-press reach the
        // list before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // A 720 x 9000 px exact measure and layout binds a view holder for every test row;
        // findViewHolderForAdapterPosition only finds rows laid out this way.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 9000);
        AdapterMain adapter = (AdapterMain) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Matches on the adapter data's keyID, not on the match number the row shows.
            if (keyId.equals(adapter.getData(i).keyID)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row for " + keyId);
    }

    /** The n-th odds cell of a row: lnlOdd0n, or the n-th line of a flexible row. */
    private static View odd(View row, int n) {
        // Only the flexible layout has tblDetail; n is 1-based, so n = 2 reads child 1 of that
        // table.
        ViewGroup lines = row.findViewById(R.id.tblDetail);
        if (lines != null) {
            return lines.getChildAt(n - 1).findViewById(R.id.lnlLineSpecial);
        }
        // Fixed layouts: n = 1, 2 or 3 picks lnlOdd01, lnlOdd02 or lnlOdd03.
        return row.findViewById(new int[] {R.id.lnlOdd01, R.id.lnlOdd02, R.id.lnlOdd03}[n - 1]);
    }

    private static void longPress(View cell) {
        cell.performLongClick();
        // Idling lets the work posted by the long-press handler run before the test checks the
        // cell or counter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean yellow(View cell) {
        // A cell counts as marked only when its background was inflated from
        // background_rect_yellow_200; a null background counts as unmarked.
        return cell.getBackground() != null
                && shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.background_rect_yellow_200;
    }

    private static String counter(MainActivity activity) {
        // The counter is the txvMultiple text in the action bar's custom view, read as a string
        // such as "0" or "4".
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.txvMultiple)).getText().toString();
    }

    private static Dialog openSlip(MainActivity activity) {
        // Tapping the counter opens the slip; after idling, the most recently shown dialog is
        // taken as the slip.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.txvMultiple).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String shown(Dialog slip, int id) {
        return ((TextView) slip.findViewById(id)).getText().toString();
    }

    private static String customToast() {
        // The app shows its own toast layout, so the message is read from the toast view's
        // txvMessage.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txvMessage)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Leaves the main screen for another one and comes back. */
    private void awayAndBack() {
        // Stopping and then restarting runs onRestart, onStart and onResume, as returning from
        // another screen does.
        main.pause().stop();
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the match's row and starts More Bets with the intent the row sends. */
    private ActivityController<MoreBetsActivity> openMoreBets(String keyId) {
        // The row's lnlRoot tap only records an intent, so More Bets is built by hand from that
        // intent while main is stopped.
        row(main.get(), keyId).findViewById(R.id.lnlRoot).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        ActivityController<MoreBetsActivity> more = Robolectric.buildActivity(MoreBetsActivity.class, intent).setup();
        // More Bets loads its markets asynchronously; more than three children in tblMain means
        // the markets the tests press are present.
        waitUntil(() -> more.get().findViewById(R.id.tblMain) != null && ((ViewGroup) more.get().findViewById(R.id.tblMain)).getChildCount() > 3);
        return more;
    }

    private void backFromMoreBets(ActivityController<MoreBetsActivity> more) {
        // More Bets is destroyed before main resumes, so main reads the slip state More Bets left
        // behind.
        more.pause().stop().destroy();
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The n-th odds cell of the More Bets market whose header starts with the bet type code. */
    private static View marketOdd(MoreBetsActivity more, String betType, int n) {
        ViewGroup markets = more.findViewById(R.id.tblMain);
        for (int i = 0; i < markets.getChildCount(); i++) {
            TextView header = markets.getChildAt(i).findViewById(R.id.txtMatchNo);
            // A header such as "HDP  -  Handicap" matches betType "HDP" because of the two spaces
            // around the dash.
            if (header != null && header.getText().toString().startsWith(betType + "  -  ")) {
                View cell = markets.getChildAt(i).findViewById(new int[] {R.id.lnlOdd01, R.id.lnlOdd02, R.id.lnlOdd03}[n - 1]);
                // A flexible market's lines follow its header block.
                return cell != null ? cell : ((ViewGroup) markets.getChildAt(i + 1)).getChildAt(n - 1).findViewById(R.id.lnlLineSpecial);
            }
        }
        throw new AssertionError("no market " + betType);
    }

    @Test
    public void longPressAddsSwitchesAndRemovesALineOnEachListLayout() {
        // Each pass calls startMain, which builds a fresh main screen and replaces main.
        for (String group : new String[] {HANDICAP, ONE_X_TWO, FIRST_TEAM}) {
            MainActivity activity = startMain(group);

            longPress(odd(row(activity, "90001"), 1));
            assertTrue(group, yellow(odd(row(activity, "90001"), 1)));
            assertEquals(group, "1", counter(activity));

            // Pressing another cell of the same match moves the selection, so the counter stays at
            // 1.
            longPress(odd(row(activity, "90001"), 2));
            assertFalse(group, yellow(odd(row(activity, "90001"), 1)));
            assertTrue(group, yellow(odd(row(activity, "90001"), 2)));
            assertEquals(group, "1", counter(activity));

            // Pressing the marked cell again removes the line and the counter drops to 0.
            longPress(odd(row(activity, "90001"), 2));
            assertFalse(group, yellow(odd(row(activity, "90001"), 2)));
            assertEquals(group, "0", counter(activity));
        }
    }

    @Test
    public void longPressOnMoreBetsMarketsFillsTheSlip() {
        startMain(ONE_X_TWO);
        ActivityController<MoreBetsActivity> more = openMoreBets("90001");

        longPress(marketOdd(more.get(), "1X2", 3));
        assertTrue(yellow(marketOdd(more.get(), "1X2", 3)));
        // A second press on the same market cell removes it again.
        longPress(marketOdd(more.get(), "1X2", 3));
        assertFalse(yellow(marketOdd(more.get(), "1X2", 3)));

        longPress(marketOdd(more.get(), "HDP", 2));
        assertTrue(yellow(marketOdd(more.get(), "HDP", 2)));
        longPress(marketOdd(more.get(), "HDP", 2));
        assertFalse(yellow(marketOdd(more.get(), "HDP", 2)));

        // Cell 3 and then cell 1 of FTS: the second press moves the match's line, so only cell 1
        // stays marked.
        longPress(marketOdd(more.get(), "FTS", 3));
        longPress(marketOdd(more.get(), "FTS", 1));
        assertFalse(yellow(marketOdd(more.get(), "FTS", 3)));
        assertTrue(yellow(marketOdd(more.get(), "FTS", 1)));
        backFromMoreBets(more);

        // Only the FTS line survives; the slip's total odds, 1.60, are that single line's odds.
        assertEquals("1", counter(main.get()));
        Dialog slip = openSlip(main.get());
        assertTrue(texts(slip.findViewById(R.id.lsvMultiple)).get(0).contains("Bet Type: FTS - First Team To Score"));
        assertEquals("1.60", shown(slip, R.id.txvTotalOdds));
    }

    @Test
    public void aSelectionStaysMarkedAfterComingBackToTheList() {
        for (String group : new String[] {HANDICAP, ONE_X_TWO, FIRST_TEAM}) {
            MainActivity activity = startMain(group);

            // Opening More Bets from a marked row, then coming back before it has loaded.
            longPress(odd(row(activity, "90001"), 1));
            // The tap records a More Bets intent that is never started; awayAndBack returns before
            // More Bets would have loaded.
            row(activity, "90001").findViewById(R.id.lnlRoot).performClick();
            awayAndBack();
            assertTrue(group, yellow(odd(row(activity, "90001"), 1)));

            // Switching on the list, then visiting another screen.
            longPress(odd(row(activity, "90001"), 2));
            awayAndBack();
            assertTrue(group, yellow(odd(row(activity, "90001"), 2)));
            assertFalse(group, yellow(odd(row(activity, "90001"), 1)));

            // Unmarks row 90001 before the next layout's pass starts.
            longPress(odd(row(activity, "90001"), 2));
        }
    }

    @Test
    public void aMoreBetsSelectionReadBackFromTheSettingsMarksTheListRow() {
        startMain(ONE_X_TWO);
        ActivityController<MoreBetsActivity> more = openMoreBets("90001");
        longPress(marketOdd(more.get(), "1X2", 3));
        // As after a restart: the value then comes back from the settings file, not as this run's literal.
        Utils.setSettingValue(more.get(), Utils.SETTING_MULTIPLE_SELECTED, "");
        // After the empty value, a new String object holds "1", so it is equal to the literal but
        // not the same instance, like a value read back from the settings file.
        Utils.setSettingValue(more.get(), Utils.SETTING_MULTIPLE_SELECTED, new String("1"));
        backFromMoreBets(more);

        // Cell 3 of the 1X2 list row matches the 1X2 market's third cell pressed on More Bets.
        assertTrue(yellow(odd(row(main.get(), "90001"), 3)));
    }

    @Test
    public void slipTakesOneLinePerMatchAndFourLinesAtMost() {
        MainActivity activity = startMain(ONE_X_TWO);
        // Four matches, one line each, fill the slip.
        for (String keyId : new String[] {"90001", "90002", "90003", "90004"}) {
            longPress(odd(row(activity, keyId), 1));
        }
        assertEquals("4", counter(activity));

        // A fifth match is refused: the multiple_max_line_limit toast shows, the cell stays
        // unmarked and the counter stays at 4.
        longPress(odd(row(activity, "90005"), 1));
        assertEquals(string(R.string.multiple_max_line_limit), customToast());
        assertFalse(yellow(odd(row(activity, "90005"), 1)));
        assertEquals("4", counter(activity));

        ActivityController<MoreBetsActivity> more = openMoreBets("90001");
        // Unlike a switch on the list, a second market of a match already in the slip is refused
        // with multiple_already_selected.
        longPress(marketOdd(more.get(), "HDP", 1));
        assertEquals(string(R.string.multiple_already_selected), customToast());
        assertFalse(yellow(marketOdd(more.get(), "HDP", 1)));
        backFromMoreBets(more);
        assertEquals("4", counter(main.get()));
    }

    @Test
    public void linesWhoseSalesClosedAreDropped() throws Exception {
        // The list was fetched before sales for match 1002 closed.
        JSONArray reply = new JSONArray(post(Utils.NEW_URL_MAIN.replace("?", ""), "{\"data\":{\"ft\":\"\",\"fv\":\"\",\"tp\":\"1\",\"ord\":\"0\"}}"));
        JSONArray rows = reply.getJSONObject(0).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("keyid").equals("90002")) {
                // Changes only the sdtn field of keyid 90002, the row of match 1002.
                rows.getJSONObject(i).put("sdtn", 202001011200L);
            }
        }
        // Later main-list requests get the edited reply, so the app loads match 1002 with the
        // changed sdtn.
        server.override(Utils.NEW_URL_MAIN.replace("?", ""), reply.toString());
        MainActivity activity = startMain(ONE_X_TWO);

        longPress(odd(row(activity, "90001"), 1));
        // The press on match 1002 adds no line, so the counter stays at 1.
        longPress(odd(row(activity, "90002"), 1));

        assertEquals("1", counter(activity));
        Dialog slip = openSlip(activity);
        List<String> lines = texts(slip.findViewById(R.id.lsvMultiple));
        // texts yields a description and an odds string for each slip line, so one line gives two
        // entries.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("1001 Harbour Rovers vs Pinecrest Athletic"));
        assertEquals("1.85", shown(slip, R.id.txvTotalOdds));
    }

    @Test
    public void slipShowsLinesTotalsStakeAndRemovesALine() {
        MainActivity activity = startMain(HANDICAP);
        longPress(odd(row(activity, "90001"), 1));
        longPress(odd(row(activity, "90002"), 1));
        assertEquals("2", counter(activity));

        Dialog slip = openSlip(activity);
        // Two lines give four strings: each description followed by that line's odds.
        assertEquals(List.of("1001 Harbour Rovers vs Pinecrest Athletic, Bet Type: HDP - Handicap, Score Line: 01 - Home -0.5", "1.95",
                "1002 Granite Vale vs Oakhaven Albion, Bet Type: HDP - Handicap, Score Line: 01 - Home -1.0", "2.00"),
                texts(slip.findViewById(R.id.lsvMultiple)));
        // Total odds are the product of the lines: 1.95 x 2.00 = 3.90; with no stake typed,
        // estimated returns also show 3.90.
        assertEquals("3.90", shown(slip, R.id.txvTotalOdds));
        assertEquals("3.90", shown(slip, R.id.txvEstimatedReturns));

        ((EditText) slip.findViewById(R.id.edtBetAmount)).setText("1,000");
        assertEquals("3,900.00", shown(slip, R.id.txvEstimatedReturns));
        // Closing and reopening the slip keeps the typed stake and its returns.
        slip.findViewById(R.id.imvClose).performClick();
        assertFalse(slip.isShowing());

        slip = openSlip(activity);
        assertEquals("1,000", shown(slip, R.id.edtBetAmount));
        assertEquals("3,900.00", shown(slip, R.id.txvEstimatedReturns));

        // The remove icon of the second line.
        ListView lines = slip.findViewById(R.id.lsvMultiple);
        // Removing the second line unmarks row 90002, the counter drops to 1 and totals recompute:
        // 1,000 x 1.95 = 1,950.00.
        lines.getChildAt(1).findViewById(R.id.imvRemove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", counter(activity));
        assertFalse(yellow(odd(row(activity, "90002"), 1)));
        assertTrue(yellow(odd(row(activity, "90001"), 1)));
        assertEquals("1.95", shown(slip, R.id.txvTotalOdds));
        assertEquals("1,950.00", shown(slip, R.id.txvEstimatedReturns));

        // After the removal, child 0 is the only line left.
        lines.getChildAt(0).findViewById(R.id.imvRemove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", counter(activity));
        // An empty slip shows a single multiple_no_records row, and both totals read 0.00.
        assertEquals(List.of(string(R.string.multiple_no_records)), texts(lines));
        assertEquals("0.00", shown(slip, R.id.txvTotalOdds));
        assertEquals("0.00", shown(slip, R.id.txvEstimatedReturns));
    }

    @Test
    public void aLoneDecimalPointStakeGivesNoReturnAndTheSlipOpensAgain() {
        MainActivity activity = startMain(HANDICAP);
        longPress(odd(row(activity, "90001"), 1));
        Dialog slip = openSlip(activity);
        ((EditText) slip.findViewById(R.id.edtBetAmount)).setText(".");
        assertEquals("0.00", shown(slip, R.id.txvEstimatedReturns));
        slip.findViewById(R.id.imvClose).performClick();

        slip = openSlip(activity);
        assertEquals(".", shown(slip, R.id.edtBetAmount));
        assertEquals("0.00", shown(slip, R.id.txvEstimatedReturns));
    }

    /** What the stub server answers to a POST of the app's form. */
    private String post(String path, String json) throws Exception {
        // setDoOutput turns the request into a POST to the stub server at the given path.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body is form-encoded as json=<URL-encoded JSON>; try-with-resources closes the
            // stream before the reply is read.
            out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole reply as UTF-8 text.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
