/*
 * Drives the main screen and the settings screen together under Robolectric. Each test starts the
 * main activity, opens settings through the drawer, changes one setting, goes back, and checks
 * what the main screen shows once it has fetched its list again. The main controller lives in a
 * field so the helpers can pause, restart and inspect it across several round trips. openSettings
 * and backToMain are used in pairs: the first stops the main activity, and the second restarts it
 * and waits for a new adapter. Lists and dialogs are measured and laid out by hand so their rows
 * exist before their texts are read.
 */
package com.ralrivik.bolasingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** J23: the settings screen from the main screen's drawer (league filter, language, font size) and back. */
public class SettingActivityTest extends AppTestBase {
    /**
     * Set by startMain and read by every helper that touches the main screen, so startMain must
     * run first in any test that uses those helpers.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void languageRebuildsTheDrawerOnReturn() {
        startMain();
        // drawer() drops the last text so that the menu's titles can be compared exactly with the
        // default array.
        assertEquals(Arrays.asList(main.get().getResources().getStringArray(R.array.slide_menu_array)), drawer());

        ActivityController<SettingActivity> setting = openSettings();
        chooseLanguage(setting, "Chinese");
        // Picking Chinese stores the code ch straight away, while the settings screen is still
        // open.
        assertEquals("ch", Utils.getSettingValue(setting.get(), Utils.LANGUAGE_SETTING));
        assertTrue(settingTexts(setting).contains("Chinese"));
        backToMain(setting);
        // The drawer takes the Chinese array only after backToMain has restarted the main screen.
        assertEquals(Arrays.asList(main.get().getResources().getStringArray(R.array.ch_slide_menu_array)), drawer());

        // A second round trip switches back to English, so the rebuild is checked in both
        // directions.
        setting = openSettings();
        chooseLanguage(setting, "English");
        assertTrue(settingTexts(setting).contains("English"));
        backToMain(setting);
        assertEquals(Arrays.asList(main.get().getResources().getStringArray(R.array.slide_menu_array)), drawer());
    }

    @Test
    public void fontSizeResizesTheSampleAndTheMainListRows() {
        startMain();
        // This is the match row's text size under the default font size, kept for comparison after
        // the change.
        float before = matchTeamTextSize();

        ActivityController<SettingActivity> setting = openSettings();
        ListView rows = setting.get().findViewById(R.id.lsvSetting);
        // The third settings row holds the font size buttons and a sample text whose size follows
        // the chosen button.
        TextView sample = rows.getChildAt(2).findViewById(R.id.txvSettingValueDescription);
        float last = 0;
        // The buttons are clicked from smallest to largest, so each click must give a larger
        // sample than the one before. last starts at 0, so the first click only needs a positive
        // size.
        for (int id : new int[] {R.id.lnlFontSize01, R.id.lnlFontSize02, R.id.lnlFontSize03, R.id.lnlFontSize04}) {
            setting.get().findViewById(id).performClick();
            assertTrue("sample grows with each button", sample.getTextSize() > last);
            last = sample.getTextSize();
        }
        // Clicking the fourth button stores 3, and the first stores 0 in the next test, so the
        // stored value counts from zero.
        assertEquals("3", Utils.getSettingValue(setting.get(), Utils.SETTING_FONT_SIZE));
        backToMain(setting);

        // After the round trip the match rows are larger than before and still show the same
        // fixture.
        assertTrue("rows come from the X-large layouts", matchTeamTextSize() > before);
        assertTrue(shown().contains("Harbour Rovers vs Pinecrest Athletic"));
    }

    @Test
    public void fontSizeRowKeepsItsButtonsAndChoiceWhenScrolledBack() {
        // Built on its own, without the main screen, because only the settings list is under test
        // here.
        ListView rows = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.lsvSetting);
        // Clicking the first button stores 0, and the row must keep that value after being
        // rebound.
        rows.getChildAt(2).findViewById(R.id.lnlFontSize01).performClick();
        // On a short list the rows scroll out and back in, so each is bound again to a recycled view.
        layOut(rows, 100);
        // Fifteen scrolls of 99 pixels down and fifteen back up move the font row out of the 100
        // pixel window and in again.
        for (int i = 0; i < 30; i++) {
            rows.scrollListBy(i < 15 ? 99 : -99);
        }
        // Still reading 0 after all the rebinding shows that no rebind stored another size.
        assertEquals("0", Utils.getSettingValue(rows.getContext(), Utils.SETTING_FONT_SIZE));
    }

    @Test
    public void leagueFilterShowsOnlyTheTickedLeagues() {
        // The server's league list plus a league with no fixtures.
        server.override("/v2sgpoolsp/api_leagueselection_v2", "[{\"rst\":\"1\",\"data\":["
                + "{\"lc\":\"CCL\",\"ln\":\"Coral Coast League\",\"lf\":\"crl\"},"
                + "{\"lc\":\"ISC\",\"ln\":\"Island Shield Cup\",\"lf\":\"mrl\"},"
                + "{\"lc\":\"NRL\",\"ln\":\"Northern Reef League\",\"lf\":\"crl\"}]}]");
        // The Island Shield Cup text is shown before any filter is set.
        startMain();
        assertTrue(shown().contains("Island Shield Cup"));

        ActivityController<SettingActivity> setting = openSettings();
        AlertDialog dialog = openLeagueFilter(setting);
        // Northern Reef League has no fixtures, so of the two ticked leagues only Coral Coast
        // League rows can appear.
        tick(dialog, "Coral Coast League");
        tick(dialog, "Northern Reef League");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The settings row sums up the choice as the ticked names joined by a comma and a space.
        assertTrue(settingTexts(setting).contains("Coral Coast League, Northern Reef League"));
        backToMain(setting);
        // The Coral Coast fixture stays, while the Island Shield Cup text and the Granite Vale
        // match are hidden.
        List<String> shown = shown();
        assertTrue(shown.contains("Harbour Rovers vs Pinecrest Athletic"));
        assertFalse(shown.contains("Island Shield Cup"));
        assertFalse(shown.contains("Granite Vale vs Oakhaven Albion"));

        // The stored filter comes back ticked; "All leagues" clears it.
        setting = openSettings();
        // Reopening the dialog reads the stored filter back into the check boxes: ticked leagues
        // come back checked, and the others stay unchecked.
        dialog = openLeagueFilter(setting);
        assertTrue(checkBox(dialog, "Coral Coast League").isChecked());
        assertFalse(checkBox(dialog, "Island Shield Cup").isChecked());
        // The neutral button clears the filter, after which the hidden match shows again.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        backToMain(setting);
        assertTrue(shown().contains("Granite Vale vs Oakhaven Albion"));

        // Starting from the cleared filter, only the league with no fixtures is ticked.
        setting = openSettings();
        dialog = openLeagueFilter(setting);
        tick(dialog, "Northern Reef League");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        backToMain(setting);
        shown = shown();
        // With nothing to show, the list holds a single text that begins with the no-records
        // caption.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith(main.get().getResources().getString(R.string.caption_no_records)));
    }

    @Test
    public void leagueFilterSaysSoWhenTheListCannotBeFetched() {
        startMain();
        ActivityController<SettingActivity> setting = openSettings();
        // Set after startMain, so the main list has already loaded from the stub server. Only the
        // league list fetch sees this server list, which points at localhost port 1.
        Utils.SETTING_API_SERVER_DEFAULT = "[{\"rst\":\"1\",\"data\":[{\"url\":\"http://127.0.0.1:1\", \"restapi\":1}]}]";
        clickSettingRow(setting, 0);
        String failed = setting.get().getString(R.string.message_download_data_failed);
        // The failure message is looked for among the latest dialog's texts until it appears.
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failed));
    }

    /** Opens the main screen (terms already agreed) and waits for its list. */
    private void startMain() {
        // A is the value that agreeing to the terms stores, so setting it here lets the main
        // screen open directly.
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "A");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.rcvData01);
        // A non-null adapter is taken as the sign that the list has loaded.
        waitUntil(() -> list.getAdapter() != null);
    }

    /** Taps the drawer's settings item and starts the screen it asks for. */
    private ActivityController<SettingActivity> openSettings() {
        // The click only records an intent. The settings activity is then built from that intent
        // by hand, after the main activity is paused and stopped as it would be when covered.
        main.get().findViewById(R.id.lnlMenuStatic03).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        main.pause().stop();
        return Robolectric.buildActivity(SettingActivity.class, next).setup();
    }

    /** The toolbar's back arrow, then the main screen resumes and fetches its list again. */
    private void backToMain(ActivityController<SettingActivity> setting) {
        RecyclerView list = main.get().findViewById(R.id.rcvData01);
        // The current adapter is kept so the wait below can tell a fresh list from the old one.
        RecyclerView.Adapter<?> old = list.getAdapter();
        // The home menu item stands for the toolbar's back arrow, and pressing it must finish the
        // settings screen.
        shadowOf(setting.get()).clickMenuItem(android.R.id.home);
        assertTrue(setting.get().isFinishing());
        setting.pause().stop().destroy();
        // Restarting and resuming the main screen triggers the reload that the wait then watches
        // for.
        main.restart().resume();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter() != old);
    }

    private void chooseLanguage(ActivityController<SettingActivity> setting, String name) {
        // Opens the language row's dialog and clicks the first choice whose texts contain the
        // name. It fails if no choice does.
        clickSettingRow(setting, 1);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < choices.getCount(); i++) {
            if (texts(choices.getChildAt(i)).contains(name)) {
                choices.performItemClick(choices.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    private AlertDialog openLeagueFilter(ActivityController<SettingActivity> setting) {
        // Clearing earlier dialogs means the wait ends only on the filter dialog, which may appear
        // after the league list is fetched.
        ShadowDialog.reset();
        clickSettingRow(setting, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Laying the dialog out 2000 pixels tall creates its league rows, so that checkBox can
        // find them.
        layOut(dialog.getWindow().getDecorView(), 2000);
        return dialog;
    }

    private void clickSettingRow(ActivityController<SettingActivity> setting, int position) {
        ListView rows = setting.get().findViewById(R.id.lsvSetting);
        rows.performItemClick(rows.getChildAt(position), position, position);
        // Idling the main looper runs whatever the click posted, such as showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> settingTexts(ActivityController<SettingActivity> setting) {
        ListView rows = setting.get().findViewById(R.id.lsvSetting);
        // Lays out the settings list so its rows show their current values before the texts are
        // read.
        layOut(rows, 2000);
        return texts(rows);
    }

    /** A dialog button's click reaches its listener through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tick(AlertDialog dialog, String league) {
        checkBox(dialog, league).performClick();
    }

    /** The check box on the league filter's row of that league. */
    private static CheckBox checkBox(AlertDialog dialog, String league) {
        // Takes the first ListView in the dialog and matches the league name exactly against each
        // row. Only rows that have been created are searched.
        ListView rows = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtLeagueName)).getText().toString().equals(league)) {
                return row.findViewById(R.id.chkSel);
            }
        }
        throw new AssertionError("no row " + league);
    }

    /**
     * A depth-first search that returns the view itself if it matches, otherwise the first match
     * among its descendants in child order, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The drawer's titles, without its blank and version rows. */
    private List<String> drawer() {
        ListView menu = main.get().findViewById(R.id.menu_left_drawer);
        layOut(menu, 4000);
        List<String> titles = texts(menu);
        // Drops only the last text, so the comparisons rely on the laid-out menu ending with
        // exactly one text beyond the titles.
        return titles.subList(0, titles.size() - 1);
    }

    /** Every text of the whole main list (laid out tall enough to create all its rows). */
    private List<String> shown() {
        RecyclerView list = main.get().findViewById(R.id.rcvData01);
        // The list is made 20000 pixels tall so that the RecyclerView binds every row at once.
        layOut(list, 20000);
        return texts(list);
    }

    private float matchTeamTextSize() {
        RecyclerView list = main.get().findViewById(R.id.rcvData01);
        layOut(list, 20000);
        // findViewById returns the first match team text in the hierarchy, so that one row's size
        // stands for all rows.
        return ((TextView) list.findViewById(R.id.txtMatchTeam)).getTextSize();
    }

    private static void layOut(View view, int height) {
        // Both measure specs are EXACTLY, so the view takes 720 by height pixels whatever its
        // layout parameters, and is then placed at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }
}
