/*
 * Robolectric tests for the match preview and head-to-head tabs, the line-up screen and the match
 * result detail, run against the stub server. Each test reaches its screen as a user would.
 * fromMainList taps an icon on a main-list row, and fromLeagueMatches taps a score in the league
 * screen's Matches tab. Each returns the intent that start turns into a running activity. Checks
 * read the request log kept by the stub server and the texts of screen rows. row climbs from a
 * shown text to its child of tblPreviewContent, and section takes that row's parent. Tooltips,
 * drawables and started intents are read through Robolectric shadows.
 */
package com.ralrivik.bolasingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/** J14a/b match preview and head-to-head, J15 line-ups, J13 match result detail. */
public class PreviewLineUpDetailTest extends AppTestBase {

    @Test
    public void previewTabShowsFormNewsPredictionAndOpensMoreBets() {
        // Intent sent by the preview icon of match 1001's main-list row.
        Intent open = fromMainList("1001", R.id.lnlPreview);
        PreviewActivity preview = start(PreviewActivity.class, open);

        // The pv value "03" is carried into the preview request below.
        assertEquals("03", open.getStringExtra("pv"));
        // Log entries are "path body"; k is the dn extra followed by the match number, and ct 0
        // asks for the preview tab.
        assertTrue(server.requests().contains("/v2sgpoolsp/api_preview_v2 {\"data\":{\"k\":\"" + open.getStringExtra("dn")
                + "1001\",\"keyid\":\"90001\",\"ct\":0,\"pv\":\"03\"}}"));
        assertEquals("Harbour Rovers", text(preview, R.id.txvHomeTeam));
        assertEquals("Pinecrest Athletic", text(preview, R.id.txvAwayTeam));
        assertTrue(text(preview, R.id.txvKickOff).startsWith("Kick Off  "));
        assertEquals("MATCH NO: 1001", text(preview, R.id.txvMatchNo));
        assertFalse(keepsVolumeKey(preview));
        // Each row's texts start with its title, followed by the home and away values.
        assertEquals(Arrays.asList("Form Guide", "W W D L W", "D W W L D"), texts(row(preview, "Form Guide")));
        assertEquals(Arrays.asList("Team News", "Joss Varga is fit after a knock.\nLio Brandt pushes for a start.",
                "Jarek Lunde is back from suspension."), texts(row(preview, "Team News")));
        assertEquals(Arrays.asList("Prediction", "The hosts have the edge at Quayside Park.", "Score Prediction", "2", "-", "1"),
                texts(row(preview, "Prediction")));
        // Team logos load asynchronously by team code, so the test waits for both requests.
        waitUntil(() -> server.requests().containsAll(Arrays.asList("/img/logo.png?t=HRB", "/img/logo.png?t=PIN")));

        // View Available Odds starts More Bets for this match, passing on the dn the preview was
        // opened with.
        Intent odds = clickOdds(preview);
        assertEquals(MoreBetsActivity.class.getName(), odds.getComponent().getClassName());
        assertEquals("CRAWL", odds.getStringExtra("ver"));
        assertEquals("90001", odds.getStringExtra("keyid"));
        assertEquals("1001", odds.getStringExtra("mn"));
        assertEquals(open.getStringExtra("dn"), odds.getStringExtra("dn"));
    }

    @Test
    public void previewOfAnotherVersionShowsLineUpsAndMissingPlayers() {
        PreviewActivity preview = start(PreviewActivity.class, fromMainList("1002", R.id.lnlPreview));

        assertEquals("Granite Vale", text(preview, R.id.txvHomeTeam));
        List<String> lineUps = texts(row(preview, "Probable Line-up"));
        // Entries 1 and 2 are the two formations; entries 3 and 4 are each team's players joined
        // by newlines.
        assertEquals(Arrays.asList("Formation: 4-4-2", "Formation: 5-3-2"), Arrays.asList(lineUps.get(1), lineUps.get(2)));
        assertTrue(lineUps.get(3).startsWith("Sander Vos\nTeo Marchetti"));
        assertTrue(lineUps.get(4).startsWith("Hugo Trevant\nIdris Calloway"));
        assertEquals(Arrays.asList("Missing Players", "Wes Dunmore (Ankle - Doubtful)",
                "Leif Ostrander (Illness - Out)\nIdris Calloway (Suspended - Out)"), texts(row(preview, "Missing Players")));
        assertEquals(Arrays.asList("Team News", "Granite Vale are unbeaten in the group.", "Oakhaven need a win."),
                texts(row(preview, "Team News")));
        assertEquals(Arrays.asList("Prediction", "Home win", "Score Prediction", "2", "-", "0"), texts(row(preview, "Prediction")));
        assertEquals("90002", clickOdds(preview).getStringExtra("keyid"));
    }

    @Test
    public void headToHeadTabShowsMeetingsFixturesAndTable() {
        PreviewActivity preview = start(PreviewActivity.class, fromMainList("1001", R.id.lnlPreview));
        // The H2H button sends a second preview request with ct 1 and the same pv.
        preview.findViewById(R.id.btnH2H).performClick();
        waitUntil(() -> texts(preview.findViewById(R.id.tblPreview)).contains("H2H: Last 6 Matches"));

        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/v2sgpoolsp/api_preview_v2") && r.contains("\"ct\":1,\"pv\":\"03\"")));
        List<String> meetings = texts(section(preview, "H2H: Last 6 Matches"));
        // Entry 0 is the section title; the first meeting has five cells and the second six, so
        // the sublists split at 6.
        assertEquals(Arrays.asList("CCL", "14/02/25", "Pinecrest Athletic", "0-1", "Harbour Rovers"), meetings.subList(1, 6));
        assertEquals(Arrays.asList("CCL", "20/09/24", "Harbour Rovers", "2-2", "1", "Pinecrest Athletic"), meetings.subList(6, 12));
        // subList(3, 6) skips the first three cells of the section before the fixture's teams.
        assertEquals(Arrays.asList("Lighthouse Town", "-", "Harbour Rovers"),
                texts(section(preview, "Harbour Rovers Next Fixture")).subList(3, 6));
        assertEquals(Arrays.asList("Harbour Rovers", "2-1", "Saltmarsh United"),
                texts(section(preview, "Harbour Rovers Last 6 Matches")).subList(3, 6));

        View home = row(preview, "1. Harbour Rovers"), third = row(preview, "3. Saltmarsh United");
        // The figures agree with each other: 6 + 3 + 1 = 10 and 18 - 8 = +10.
        assertEquals(Arrays.asList("1. Harbour Rovers", "10", "6", "3", "1", "18", "8", "+10", "21", "Form", "W"), texts(home));
        // The first two table rows get a material_yellow_200 ColorDrawable background; the third
        // gets no ColorDrawable.
        int yellow = ContextCompat.getColor(preview, R.color.material_yellow_200);
        assertEquals(yellow, ((ColorDrawable) home.findViewById(R.id.lnlTableRow).getBackground()).getColor());
        assertEquals(yellow, ((ColorDrawable) row(preview, "2. Pinecrest Athletic").findViewById(R.id.lnlTableRow).getBackground()).getColor());
        assertFalse(third.findViewById(R.id.lnlTableRow).getBackground() instanceof ColorDrawable);
        // The first form cell's border drawable differs by row: green for the home row, red for
        // the third and orange for the fourth.
        assertDrawable(R.drawable.border_all_green, home.findViewById(R.id.txvForm0));
        assertDrawable(R.drawable.border_all_red, third.findViewById(R.id.txvForm0));
        assertDrawable(R.drawable.border_all_orange, row(preview, "4. Lighthouse Town").findViewById(R.id.txvForm0));
        // The home row shows one form result, so the second form cell is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.txvForm1).getVisibility());
        assertEquals("90001", clickOdds(preview).getStringExtra("keyid"));
    }

    @Test
    public void headToHeadFormCellsAndGoalFiguresShowTooltips() {
        PreviewActivity preview = start(PreviewActivity.class, fromMainList("1001", R.id.lnlPreview));
        preview.findViewById(R.id.btnH2H).performClick();
        waitUntil(() -> texts(preview.findViewById(R.id.tblPreview)).contains("1. Harbour Rovers"));
        View home = row(preview, "1. Harbour Rovers");

        // Tapping a form cell shows that game's score with team codes in a popup; the goal columns
        // show their names.
        assertEquals("HRB 2-1 SAL", tooltipOf(home.findViewById(R.id.txvForm0)));
        assertEquals("Goal For", tooltipOf(home.findViewById(R.id.txvGoalFor)));
        assertEquals("Goal Against", tooltipOf(home.findViewById(R.id.txvGoalAgainst)));
        assertEquals("Goal Difference", tooltipOf(home.findViewById(R.id.txvGoalDiff)));
    }

    @Test
    public void lineUpShowsBothTeamsFormationVenueAndLinks() {
        Intent open = fromMainList("1001", R.id.lnlLineUp);
        LineUpActivity lineUp = start(LineUpActivity.class, open);
        // Idling 500 ms lets the line-up screen's delayed work run, including the first-visit
        // guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Line-up request: ct 2, with keyid after k.
        assertTrue(server.requests().contains("/v2sgpoolsp/api_lineup {\"data\":{\"k\":\"" + open.getStringExtra("dn")
                + "1001\",\"ct\":2,\"keyid\":\"90001\"}}"));
        assertEquals("Harbour Rovers", text(lineUp, R.id.txvHomeTeam));
        assertEquals("MATCH NO: 1001", text(lineUp, R.id.txvMatchNo));
        assertEquals("Quayside Park", text(lineUp, R.id.txvVenue));
        // A line-up row reads home number, home name, away name, away number.
        assertEquals(Arrays.asList("1", "Aren Stolt", "Ivo Petrak", "1"), texts(row(lineUp, "Aren Stolt")));
        assertEquals(Arrays.asList("Coach: Tomas Velden", "Coach: Ilse Marwick"), texts(row(lineUp, "Coach: Tomas Velden")));
        assertEquals(Arrays.asList("17", "Lio Brandt", "Milo Strand", "15"), texts(row(lineUp, "Lio Brandt")));
        assertTrue(texts(lineUp.findViewById(R.id.tblPreview)).contains("Substitutes"));

        // The formation picture, and its guide on the first visit only.
        assertTrue(lineUp.findViewById(R.id.imvLineup) instanceof PhotoView);
        waitUntil(() -> server.requests().contains("/v2sgpoolsp/api_img_lineup?f=lineup_90001.png"));
        // The guide is searched in the whole decor view because it sits outside tblPreview; once
        // shown, SETTING_TEAM_FORM_FIRSTTIME is "1" and a second visit shows no guide.
        assertTrue(texts(lineUp.getWindow().getDecorView()).contains("Pinch to zoom into the line-up formation."));
        assertEquals("1", Utils.getSettingValue(lineUp, Utils.SETTING_TEAM_FORM_FIRSTTIME));
        LineUpActivity again = start(LineUpActivity.class, fromMainList("1001", R.id.lnlLineUp));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(texts(again.getWindow().getDecorView()).contains("Pinch to zoom into the line-up formation."));

        // Tapping an away player's name opens the profile with team code, player code and name
        // extras.
        row(lineUp, "Ivo Petrak").findViewById(R.id.txvNameAway).performClick();
        Intent profile = shadowOf(lineUp).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Arrays.asList("PIN", "P301", "Ivo Petrak"), Arrays.asList(profile.getStringExtra("tc"),
                profile.getStringExtra("pc"), profile.getStringExtra("pn")));
        // Tapping the home flag shows a plain toast, expected here to read CRL.
        row(lineUp, "Aren Stolt").findViewById(R.id.imvHomeFlag).performClick();
        assertEquals("CRL", ShadowToast.getTextOfLatestToast());

        Intent odds = clickOdds(lineUp);
        assertEquals(MoreBetsActivity.class.getName(), odds.getComponent().getClassName());
        assertEquals("CRAWL", odds.getStringExtra("ver"));
        assertEquals("90001", odds.getStringExtra("keyid"));
    }

    @Test
    public void lineUpNotAvailableShowsBlankAndTapRetries() {
        // With this override the line-up reply has rst "0", and the screen shows its blank,
        // tap-to-retry text.
        server.override("/v2sgpoolsp/api_lineup", "[{\"rst\":\"0\",\"data\":\"Line-up not available\"}]");
        LineUpActivity lineUp = start(LineUpActivity.class, fromMainList("1001", R.id.lnlLineUp));
        TextView blank = lineUp.findViewById(R.id.txtNoRecords);
        assertEquals("Information is not available yet. Tap to retry.", blank.getText().toString());

        // Clearing the overrides before the tap makes the retry get the normal line-up reply.
        server.clearOverrides();
        blank.performClick();
        waitUntil(() -> texts(lineUp.findViewById(R.id.tblPreview)).contains("Aren Stolt"));
        assertEquals("Quayside Park", text(lineUp, R.id.txvVenue));
    }

    @Test
    public void matchDetailShowsScoreGoalsCardsAndLineUps() {
        MatchDetailActivity detail = start(MatchDetailActivity.class, fromLeagueMatches("CCL", "Coral Coast League", "2 - 1"));

        // The detail request carries only k, here 80001, reached through the league's Matches tab.
        assertTrue(server.requests().contains("/v2sgpoolsp/api_matchdetail {\"data\":{\"k\":\"80001\"}}"));
        assertEquals("Harbour Rovers", text(detail, R.id.txvHomeTeam));
        assertEquals("Saltmarsh United", text(detail, R.id.txvAwayTeam));
        // A league match has no match number, so txvMatchNo is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.txvMatchNo).getVisibility());
        assertFalse(keepsVolumeKey(detail));
        // The FT row holds the final score and, in parentheses, the half-time score.
        assertEquals(Arrays.asList("FT", "2 - 1", "(1 - 0)"), texts(row(detail, "FT")));
        assertEquals(Arrays.asList("Joss Varga", "23'", "1 - 0"), texts(row(detail, "Joss Varga")));
        View card = row(detail, "Corin Maddox");
        assertEquals(Arrays.asList("38'", "Corin Maddox"), texts(card));
        assertEquals(View.VISIBLE, card.findViewById(R.id.cardYellowAway).getVisibility());
        // Away-side events are written mirrored: score, minute, then name.
        assertEquals(Arrays.asList("1 - 1", "56'", "Gideon Ruske"), texts(row(detail, "56'")));
        assertEquals(Arrays.asList("Emrik Hollis", "81'", "2 - 1"), texts(row(detail, "81'")));
        View substituted = row(detail, "Fenn Arlow");
        assertEquals(Arrays.asList("8", "Emrik Hollis", "Fenn Arlow", "10", "Off 85'"), texts(substituted));
        // The substitution note sits only in the home attribute table of that row.
        assertEquals(Arrays.asList("Off 85'"), texts(substituted.findViewById(R.id.tblHomeAttribute)));
        assertEquals(Arrays.asList("17", "Lio Brandt", "Hale Omondi", "14"), texts(row(detail, "Lio Brandt")));
        assertEquals("Quayside Park", text(detail, R.id.txvVenue));
    }

    @Test
    public void matchDetailShowsOwnGoalPenaltyGoalCardsAndMissedPenalty() {
        MatchDetailActivity detail = start(MatchDetailActivity.class, fromLeagueMatches("CCL", "Coral Coast League", "1 - 1"));

        // An away own goal counts for the home side and is written on its side.
        assertEquals(Arrays.asList("Oskar Brine (OG)", "12'", "1 - 0"), texts(row(detail, "Oskar Brine (OG)")));
        // A penalty goal is prefixed with (PG); its name still opens the scorer's profile.
        assertEquals(Arrays.asList("1 - 1", "30'", "(PG) Quin Harrow"), texts(row(detail, "(PG) Quin Harrow")));
        assertEquals("P404", profileOf(detail, "(PG) Quin Harrow"));
        assertEquals(View.VISIBLE, row(detail, "60'").findViewById(R.id.cardSecondYellow).getVisibility());
        View missed = row(detail, "Lorcan Abara");
        assertEquals(Arrays.asList("Lorcan Abara", "75'", "Penalty missed"), texts(missed));
        // A missed penalty shows the text Penalty missed on a label_red background.
        assertDrawable(R.drawable.label_red, missed.findViewById(R.id.scoreWrapper));
        assertEquals(View.VISIBLE, row(detail, "Pavel Cotter").findViewById(R.id.cardRedAway).getVisibility());
    }

    @Test
    public void matchDetailShowsPenaltyShootOut() {
        // The league lists a shoot-out result with a trailing P, which picks the cup match.
        MatchDetailActivity detail = start(MatchDetailActivity.class, fromLeagueMatches("ISC", "Island Shield Cup", "1 - 1 P"));

        assertEquals(Arrays.asList("PEN", "1 - 1", "(0 - 0)"), texts(row(detail, "PEN")));
        List<String> shootOut = texts(section(detail, "PENALTY SHOOT-OUT"));
        // The shoot-out section lists its title, then each kick's taker and running score, with
        // Missed in place of a score.
        assertEquals(Arrays.asList("PENALTY SHOOT-OUT", "Finlo Mace", "1 - 0", "1 - 1", "Abel Fontaine",
                "Elio Ravensworth", "Missed", "1 - 2", "Zane Corwin", "Dov Hartigan", "2 - 2", "2 - 3", "Yorick Stam"), shootOut);
        assertDrawable(R.drawable.label_red, row(detail, "Elio Ravensworth").findViewById(R.id.scoreWrapper));
        assertEquals("P604", profileOf(detail, "Abel Fontaine"));
    }

    // ---------------------------------------------------------------------------------------------

    /** Opens the main list, lays out its rows and taps the given icon of the match's row. */
    private Intent fromMainList(String matchNo, int iconId) {
        // Same T_AND_C_FLAG setting as in MultipleBetTest, written before MainActivity is built.
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "A");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> {
            // Each poll settles pending work for 100 ms before checking whether the list has more
            // than two rows.
            settle(100);
            RecyclerView list = main.findViewById(R.id.rcvData01);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2;
        });
        RecyclerView list = main.findViewById(R.id.rcvData01);
        // A 1080 x 20000 px exact layout makes every test row a child of the list, so rows are
        // found among the list's children by their shown texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(matchNo)) {
                list.getChildAt(i).findViewById(iconId).performClick();
                // Returns the intent the icon tap recorded; getNextStartedActivity takes it off
                // the shadow's queue.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row for match " + matchNo);
    }

    /** Opens the league screen as a main-list row's Info icon does, then taps the score in its Matches tab. */
    private Intent fromLeagueMatches(String leagueCode, String leagueName, String score) {
        // The same extras the main list's Info icon sends: league name, title, flag, code, year
        // and topt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueActivity.class).putExtra("ln", leagueName)
                .putExtra("lt", leagueName + " 2025/26").putExtra("lf", "crl").putExtra("lc", leagueCode)
                .putExtra("ly", "2025").putExtra("topt", "1");
        LeagueActivity league = Robolectric.buildActivity(LeagueActivity.class, intent).setup().get();
        // The league's first tab fills tblPreview first; the Matches tab then loads separately, so
        // the test waits for the score text.
        waitUntil(() -> ((TableLayout) league.findViewById(R.id.tblPreview)).getChildCount() > 0);
        league.findViewById(R.id.btnMatches).performClick();
        waitUntil(() -> texts(league.findViewById(R.id.tblPreview)).contains(score));
        View scoreView = withText(league.findViewById(R.id.tblPreview), score);
        ((View) scoreView.getParent()).performClick();
        // The league screen must have started MatchDetailActivity, or the test fails here.
        Intent next = shadowOf(league).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Every screen built here fills tblPreview; start waits only for its first child, so tests
        // wait again for later content.
        waitUntil(() -> ((TableLayout) activity.findViewById(R.id.tblPreview)).getChildCount() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent clickOdds(Activity activity) {
        activity.findViewById(R.id.btnViewAvailOdds).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row of a screen section (a child of a tblPreviewContent) that shows text. */
    private static View row(Activity activity, String text) {
        // Fails with the missing text if nothing in tblPreview shows it.
        View view = withText(activity.findViewById(R.id.tblPreview), text);
        assertNotNull("not shown: " + text, view);
        // Climbs until the parent is a tblPreviewContent, returning that section's direct child.
        while (((View) view.getParent()).getId() != R.id.tblPreviewContent) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The whole section (a tblPreviewContent) whose title is title. */
    private static View section(Activity activity, String title) {
        // A title's row is a child of its section, so its parent is the whole section.
        return (View) row(activity, title).getParent();
    }

    /** Taps the shown name and returns the player code of the profile it opens. */
    private static String profileOf(Activity activity, String name) {
        withText(activity.findViewById(R.id.tblPreview), name).performClick();
        // Fails with the name if the tap started no activity; otherwise returns that intent's pc
        // extra.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no profile for " + name, profile);
        return profile.getStringExtra("pc");
    }

    private static String tooltipOf(View view) {
        view.performClick();
        // The popup comes from the application shadow's latest PopupWindow; dismissing it lets the
        // next tooltip call read its own popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String text = ((TextView) popup.getContentView()).getText().toString();
        popup.dismiss();
        return text;
    }

    private static void assertDrawable(int drawableId, View view) {
        Drawable background = view.getBackground();
        // Compares the resource id the background was inflated from, not its pixels.
        assertEquals(drawableId, shadowOf(background).getCreatedFromResId());
    }
}
