/*
 * Robolectric tests that open the main screen with the terms flag already set, then tap rows of
 * its left drawer list or its static menu views and check what each tap produces: a dialog's
 * texts, the next started Intent, a toast, or stored settings. clickRow drives the list by fixed
 * item position and then idles the main looper, so that dialogs and activity starts the tap posted
 * exist before any assertion. onlyResolve turns on intent resolution, so a test can see what the
 * screen does when no app, or only a web viewer, can handle an intent. The announcement tests use
 * the base class's test server and wait on the static MainActivity.REFRESH_IN_PROGRESS flag, so a
 * result is read only after the fetch has finished.
 */
package com.ralrivik.bolasingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J7, J17-J22: the main screen's drawer. */
public class MainDrawerTest extends AppTestBase {

    private static MainActivity startMain() {
        // The flag is written before setup() because setup() runs create, start and resume in one
        // call; "A" is also the value the terms screen keeps after Agree, as
        // termsReopenAndAgreeReturnsToTheList checks.
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "A");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void clickRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.menu_left_drawer);
        // performItemClick needs a row view, so getView with a null convertView builds a fresh
        // one, and the adapter's own item id is passed so the listener gets the same values as a
        // real tap; positions are fixed indices, so reordering the drawer changes which row each
        // test hits.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Idling runs the work the click posted to the main looper before the caller looks for
        // dialogs or started intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> dialogTexts(Dialog dialog) {
        // Fails early if the dialog was never shown; callers then index the texts in view order: 0
        // is the title, and the body lines follow.
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    /** From now on an activity starts only if one resolves the intent: a viewer for the scheme, if given. */
    private static void onlyResolve(String scheme) {
        Application app = RuntimeEnvironment.getApplication();
        // With checking on, startActivity fails unless the package manager resolves the intent;
        // with a null scheme no viewer is added, so nothing resolves at all, which
        // rateWithoutAStoreSaysSo relies on.
        shadowOf(app).checkActivities(true);
        if (scheme != null) {
            // The filter matches ACTION_VIEW with the default category, which implicit activity
            // starts carry, for one scheme only; with "http" the video app scheme stays
            // unresolved.
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        }
    }

    @Test
    public void whatsNewShowsTheVersion() {
        MainActivity activity = startMain();

        // Row 5 is What's New; its dialog's third text holds the change list.
        clickRow(activity, 5);

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = dialogTexts(dialog);
        assertEquals("What's New (Ver: 2.18)", shown.get(0));
        assertEquals("Thank you for updating the app.", shown.get(1));
        assertTrue(shown.get(2).startsWith("In this version\n- Faster loading"));
        // The close image is the only way the test dismisses the dialog, and it must hide it at
        // once.
        dialog.findViewById(R.id.imvClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void whatsNewShowsByItselfOnlyAfterAnUpdate() {
        // As in a new process: the dialog type is static and the other tests change it.
        new WhatsNew(0);
        // First launch: "yes" does not force it.
        MainActivity first = startMain();
        assertNull(ShadowDialog.getLatestDialog());
        // After the first launch no dialog is shown and "ft" has been set to "no".
        assertEquals("no", Utils.getSettingValue(first, "ft"));

        // An earlier value "0.1" stored under "wnew" makes the next launch show the dialog by
        // itself and then store the current "2.18" in its place.
        Utils.setSettingValue(first, "wnew", "0.1");
        startMain();

        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).get(0).endsWith("(Ver: 2.18)"));
        assertEquals("2.18", Utils.getSettingValue(first, "wnew"));
    }

    @Test
    public void multipleHowToOpensTheVideo() {
        MainActivity activity = startMain();

        // Resolution checking is off here, so the first link the video button tries, the app
        // scheme, is the one that starts.
        clickRow(activity, 6);

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = dialogTexts(dialog);
        assertEquals("How to place Multiple", shown.get(0));
        assertTrue(shown.get(1).startsWith("Step 1: Long-press an odds box"));
        assertTrue(shown.get(2).startsWith("Step 2: Tap the Multiple counter"));
        dialog.findViewById(R.id.btnViewVideo).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("vnd.youtube:tWgBHbqnv0c", video.getDataString());
    }

    @Test
    public void multipleHowToVideoFallsBackToTheWebWithoutTheApp() {
        MainActivity activity = startMain();
        // Only http resolves now, so the button must fall back to the web address of the same
        // video.
        onlyResolve("http");

        clickRow(activity, 6);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnViewVideo).performClick();

        assertEquals("http://www.youtube.com/watch?v=tWgBHbqnv0c", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void announcementShowsTheServersMessage() {
        MainActivity activity = startMain();

        clickRow(activity, 7);

        // Waiting for both a dialog and the cleared flag makes sure the fetch has finished before
        // the texts are read.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !MainActivity.REFRESH_IN_PROGRESS);
        List<String> shown = dialogTexts(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Announcement", shown.get(0));
        assertEquals("Welcome to the demo data.\nAll clubs and players are made up.\nMore at https://example.org", shown.get(1));
        // The test server records the announcement address with its "?" removed, so the same form
        // is used to match it.
        assertTrue(server.requests().contains(Utils.NEW_URL_ANNOUNCEMENT.replace("?", "")));
    }

    @Test
    public void announcementWithNoneOrNoNetwork() throws Exception {
        MainActivity activity = startMain();
        // A reply whose rst is "0" produces the no-announcement alert checked below, with a single
        // OK button.
        server.override(Utils.NEW_URL_ANNOUNCEMENT.replace("?", ""), "[{\"rst\":\"0\",\"date\":\"20260101120000\",\"data\":\"No announcement\"}]");

        clickRow(activity, 7);

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !MainActivity.REFRESH_IN_PROGRESS);
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("Annoucement", "No Announcement found at this moment", "OK"), dialogTexts(none));
        none.dismiss();

        // No network: the alert says so and nothing is asked.
        String announcement = Utils.NEW_URL_ANNOUNCEMENT.replace("?", "");
        // Counts the announcement requests made so far, so the no-network tap can be shown to add
        // none.
        long asked = server.requests().stream().filter(announcement::equals).count();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen report no connection without starting a fetch, so
        // the flag stays clear.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickRow(activity, 7);

        List<String> shown = dialogTexts(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("No Network", shown.get(0));
        assertTrue(shown.get(1).startsWith("No internet connection was found."));
        assertFalse(MainActivity.REFRESH_IN_PROGRESS);
        // The pause gives any background request time to reach the server before the counts are
        // compared; equal counts mean the tap did not ask.
        Thread.sleep(300);
        assertEquals(asked, server.requests().stream().filter(announcement::equals).count());
    }

    @Test
    public void termsReopenAndAgreeReturnsToTheList() {
        MainActivity activity = startMain();

        clickRow(activity, 8);

        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermAndConditionActivity.class.getName(), terms.getComponent().getClassName());
        // Robolectric does not launch the started activity itself, so the captured Intent is
        // replayed into a new terms screen.
        TermAndConditionActivity screen = Robolectric.buildActivity(TermAndConditionActivity.class, terms).setup().get();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btnAgree).performClick();
        assertTrue(screen.isFinishing());
        // Opened again from the list, Agree only finishes the screen: it starts nothing, keeps the
        // flag at "A" and clears the called-by setting to empty.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("A", Utils.getSettingValue(screen, Utils.T_AND_C_FLAG));
        assertEquals("", Utils.getSettingValue(screen, Utils.T_AND_C_FLAG_CALLEDBY));
    }

    @Test
    public void informationRowDoesNothingAndPrivacyPolicyOpensTheAddress() {
        MainActivity activity = startMain();

        clickRow(activity, 4);
        // The information row starts nothing and leaves the loading overlay hidden.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.lnlLoading).getVisibility());

        // Row 9 opens the privacy policy address with ACTION_VIEW.
        clickRow(activity, 9);

        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/app/privacy_policy.html", policy.getDataString());
        // Back on the list, it is not left loading.
        assertEquals(View.GONE, activity.findViewById(R.id.lnlLoading).getVisibility());
    }

    @Test
    public void rateOpensTheStore() {
        MainActivity activity = startMain();

        // lnlMenuStatic02 sits outside the list, so it is clicked directly instead of through
        // clickRow.
        activity.findViewById(R.id.lnlMenuStatic02).performClick();

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("Rate this app", "If you enjoy using this app, please take a moment to rate it. Thank you for your support!",
                "MAY BE LATER", "LET'S DO IT"), dialogTexts(rate));
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The store intent is started from work posted by the button, so the looper is idled
        // before the Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithoutAStoreSaysSo() {
        MainActivity activity = startMain();
        // Resolution is on with no viewer, so the market: link cannot resolve and the screen shows
        // a toast instead of starting anything.
        onlyResolve(null);

        activity.findViewById(R.id.lnlMenuStatic02).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Unable to open the app store.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareStartsTheChooserWithTheMessage() {
        MainActivity activity = startMain();

        // lnlMenuStatic04 is the share view; its chooser wraps the plain-text ACTION_SEND intent
        // as EXTRA_INTENT.
        activity.findViewById(R.id.lnlMenuStatic04).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Bola Singapore", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text starts with two newlines ahead of the message.
        assertEquals("\n\nCheck out Bola Singapore for football fixtures, odds and league information.", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
