/*
 * Drives the league, team and player screens under Robolectric against the stub server that
 * AppTestBase starts. Each test opens a screen by tapping through from the main list or the drawer
 * and waits on the main looper until the server's data shows. It then checks the visible texts,
 * the requests the server logged, the stored settings and the Intent of any screen the next tap
 * starts. Each screen is built from the Intent captured by startedFrom, which removes it from the
 * queue, so every tap that starts a screen is read exactly once before the next. byId and texts
 * see only visible views, in tree order, so list positions follow the order of the drawn rows.
 */
package com.ralrivik.bolasingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J10 league information (table, top scorers, matches, league choice), J11 team profile, J12 player profile. */
public class LeagueTeamPlayerTest extends AppTestBase {

    @Test
    public void leagueTableShowsStandingsLegendHintsAndOpensTeam() {
        LeagueActivity league = leagueFromMainRow();
        View table = league.findViewById(R.id.tblPreview);
        // The table arrives from a background request, so the test runs the looper until a team
        // name appears.
        waitUntil(() -> texts(table).contains("Harbour Rovers"));

        // The server logs each request as its path, a space and the JSON body, so this checks both
        // the endpoint and the league code and year taken from the tapped row.
        assertTrue(server.requests().contains("/v2sgpoolsp/api_leaguetable {\"data\":{\"lc\":\"CCL\",\"ly\":\"2025\"}}"));
        assertEquals("Coral Coast League 2025/26", ((TextView) league.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("CRL", ((TextView) league.findViewById(R.id.txtSubTitle)).getText().toString());
        String shown = String.join("|", texts(table));
        // Joined texts give each row's rank, team, P, W, D, L, GF, GA, GD and Pts, followed by the
        // legend lines.
        assertTrue(shown, shown.contains("1|Harbour Rovers|10|6|3|1|18|8|+10|21|2|Pinecrest Athletic|10|5|3|2|15|10|+5|18|"
                + "3|Saltmarsh United|10|3|2|5|11|15|-4|11|4|Lighthouse Town|10|2|2|6|9|20|-11|8|"
                + "Champion: Coral Coast Shield|Relegation play-off"));
        assertFalse(texts(table).contains("Tables"));
        // Arrows are read in row order: the first row shows the up drawable, the second the down
        // drawable and the third none.
        List<View> arrows = byId(table, R.id.imvUpDown);
        assertEquals(R.drawable.ic_baseline_arrow_drop_up_green_30, shadowOf(arrows.get(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_baseline_arrow_drop_down_red_30, shadowOf(arrows.get(1).getBackground()).getCreatedFromResId());
        assertNull(arrows.get(2).getBackground());

        int[] heads = {R.id.txvPlay, R.id.txvGoalFor, R.id.txvGoalAgainst, R.id.txvGoalDifference};
        int[] hints = {R.string.hint_league_table_play, R.string.hint_league_table_goal_for,
                R.string.hint_league_table_goal_against, R.string.hint_league_table_goal_difference};
        // heads and hints pair by index, and each header tap must toast its own hint.
        for (int i = 0; i < heads.length; i++) {
            byId(table, heads[i]).get(0).performClick();
            assertEquals(league.getString(hints[i]), ShadowToast.getTextOfLatestToast());
        }

        // The listener sits on the table row rather than on the name text, so the tap goes to the
        // nearest clickable ancestor.
        tapRowOf(withText(table, "Saltmarsh United"));
        Bundle team = startedFrom(league, TeamProfileActivity.class).getExtras();
        assertEquals("Saltmarsh United|SAL|CCL|2025|Coral Coast League|Coral Coast League 2025/26", team.getString("tn") + "|"
                + team.getString("tc") + "|" + team.getString("lc") + "|" + team.getString("ly") + "|" + team.getString("ln") + "|" + team.getString("lt"));
        assertTrue(team.getString("pp").endsWith("/img/logo.png?t=SAL"));
    }

    @Test
    public void standingsWhoseFirstRowsHaveABlankTableNameAreShown() {
        // row is a team object left open so that each team appends its own table name, ranking and
        // team name and closes it; the first team has a blank table name.
        String row = "{\"bgc\":\"\",\"txtc\":\"\",\"teamcode\":\"HRB\",\"play\":\"1\",\"logourl\":\"\",\"win\":\"1\",\"draw\":\"0\","
                + "\"loss\":\"0\",\"pts\":\"3\",\"gf\":\"2\",\"ga\":\"0\",\"gd\":\"+2\",\"rankd\":0,";
        server.override("/v2sgpoolsp/api_leaguetable", "[{\"rst\":\"1\",\"leg\":[],\"data\":[" + row + "\"tablename\":\"\",\"ranking\":\"1\","
                + "\"teamname\":\"Harbour Rovers\"}," + row + "\"tablename\":\"Group B\",\"ranking\":\"1\",\"teamname\":\"Granite Vale\"}]}]");
        LeagueActivity league = leagueFromMainRow();
        View table = league.findViewById(R.id.tblPreview);
        waitUntil(() -> texts(table).contains("Granite Vale"));

        String shown = String.join("|", texts(table));
        // With a blank table name the column header row comes first, followed directly by the
        // first team.
        assertTrue(shown, shown.startsWith("#|Team|P|W|D|L|GF|GA|GD|Pts|1|Harbour Rovers|"));
    }

    @Test
    public void topScorersListPlayersAndOpenPlayerProfile() {
        LeagueActivity league = leagueFromMainRow();
        View table = league.findViewById(R.id.tblPreview);
        league.findViewById(R.id.btnTopScore).performClick();
        waitUntil(() -> texts(table).contains("Joss Varga"));

        assertTrue(server.requests().contains("/v2sgpoolsp/api_leaguetopscore {\"data\":{\"lc\":\"CCL\",\"ly\":\"2025\"}}"));
        String shown = String.join("|", texts(table));
        assertTrue(shown, shown.startsWith("Joss Varga|Harbour Rovers|Penalty: 2|First Goal: 4|9|"
                + "Lorcan Abara|Pinecrest Athletic|Penalty: 3|First Goal: 3|7|"));
        // The flag tap toasts the league's sub-title code, the same text as txtSubTitle in the
        // table test.
        byId(table, R.id.imvFlag).get(0).performClick();
        assertEquals("CRL", ShadowToast.getTextOfLatestToast());

        withText(table, "Joss Varga").performClick();
        Bundle player = startedFrom(league, PlayerProfileActivity.class).getExtras();
        assertEquals("Joss Varga|P104|HRB", player.getString("pn") + "|" + player.getString("pc") + "|" + player.getString("tc"));
        assertTrue(player.getString("pp").endsWith("/img/logo.png?t=HRB"));
    }

    @Test
    public void leagueMatchesShowResultsAndFixturesAndOpenDetailAndTeam() {
        LeagueActivity league = leagueFromMainRow();
        View table = league.findViewById(R.id.tblPreview);
        league.findViewById(R.id.btnMatches).performClick();
        waitUntil(() -> texts(table).contains("MATCHDAY 9"));

        assertTrue(server.requests().contains("/v2sgpoolsp/api_leaguematch_v2 {\"data\":{\"lc\":\"CCL\",\"ly\":\"2025\",\"tc\":\"\"}}"));
        // Five date cells are shown, one per matchday group among the results and fixtures.
        assertEquals(5, byId(table, R.id.txvMatchDate).size());
        String shown = String.join("|", texts(table));
        assertTrue(shown, shown.contains("|MATCHDAY 9|Harbour Rovers|2 - 1|FT|Saltmarsh United|Pinecrest Athletic|1 - 1|FT|Lighthouse Town|"));
        assertTrue(shown, shown.contains("|MATCHDAY 12|Harbour Rovers|v|Kick Off 19:30|Pinecrest Athletic|"));
        List<View> homes = byId(table, R.id.txvHomeTeamName);
        // In the first match only the home name carries a StyleSpan.
        assertTrue(isBold((TextView) homes.get(0)));
        assertFalse(isBold((TextView) byId(table, R.id.txvAwayTeamName).get(0)));

        // The first score cell belongs to a finished match, so it opens the match detail with that
        // match's code.
        byId(table, R.id.scoreWrapper).get(0).performClick();
        Bundle detail = startedFrom(league, MatchDetailActivity.class).getExtras();
        assertEquals("80001|Harbour Rovers|Saltmarsh United|Coral Coast League", detail.getString("mcode") + "|"
                + detail.getString("hm") + "|" + detail.getString("aw") + "|" + detail.getString("ln"));

        byId(table, R.id.txvAwayTeamName).get(0).performClick();
        Bundle team = startedFrom(league, TeamProfileActivity.class).getExtras();
        assertEquals("Saltmarsh United|SAL|CCL|Coral Coast League", team.getString("tn") + "|" + team.getString("tc") + "|"
                + team.getString("lc") + "|" + team.getString("ln"));
    }

    @Test
    public void pickingAnotherLeagueStoresItAndReloads() {
        LeagueActivity league = leagueFromMainRow();
        View table = league.findViewById(R.id.tblPreview);
        waitUntil(() -> texts(table).contains("Harbour Rovers"));

        league.findViewById(R.id.imvDropDown).performClick();
        RecyclerView choices = leagueChooser();
        // Each league contributes two texts, shown in list order.
        assertEquals("Coralia|Coral Coast League 2025/26|Marenland|Island Shield Cup 2025/26", String.join("|", texts(choices)));

        // Index 1 is the second league; choosing it must reload the table and replace the stored
        // league settings.
        byId(choices, R.id.lnlList).get(1).performClick();
        waitUntil(() -> texts(table).contains("Granite Vale"));
        assertTrue(server.requests().contains("/v2sgpoolsp/api_leaguetable {\"data\":{\"lc\":\"ISC\",\"ly\":\"2025\"}}"));
        assertEquals("Island Shield Cup 2025/26", ((TextView) league.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(texts(table).contains("Group A"));
        assertEquals("Island Shield Cup", Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_NAME));
        assertEquals("Island Shield Cup 2025/26|ISC|2025|mrl|1", Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_TITLE) + "|"
                + Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_CODE) + "|" + Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_YEAR)
                + "|" + Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_FLAG) + "|" + Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_OPTION));
        // The chooser closes once a league is picked.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        tapRowOf(withText(table, "Granite Vale"));
        assertEquals("Island Shield Cup", startedFrom(league, TeamProfileActivity.class).getStringExtra("ln"));
    }

    @Test
    public void fromTheDrawerWithNoLeagueStoredTheFirstLeagueBecomesTheDefault() {
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "A");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.menu_left_drawer);
        // The drawer row view is built from the adapter because performItemClick needs a view and
        // the drawer has not been laid out.
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        Intent intent = startedFrom(main, LeagueActivity.class);
        // With no extras the league screen has to pick its league on its own; here it takes the
        // first in the list and stores it.
        assertNull(intent.getExtras());

        LeagueActivity league = Robolectric.buildActivity(LeagueActivity.class, intent).setup().get();
        RecyclerView choices = leagueChooser();
        assertEquals(2, byId(choices, R.id.lnlList).size());
        assertEquals("Coral Coast League|Coral Coast League 2025/26|CCL|2025|crl", Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_NAME)
                + "|" + Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_TITLE) + "|" + Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_CODE)
                + "|" + Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_YEAR) + "|" + Utils.getSettingValue(league, Utils.SETTING_LEAGUEINFO_FLAG));
    }

    @Test
    public void unfinishedMatchScoreSaysNotYetAvailable() {
        LeagueActivity league = leagueFromMainRow();
        View table = league.findViewById(R.id.tblPreview);
        league.findViewById(R.id.btnMatches).performClick();
        waitUntil(() -> texts(table).contains("MATCHDAY 9"));

        List<View> homes = byId(table, R.id.txvHomeTeamName);
        int row = 0;
        // Finds the row of the fixture whose home team is the named side, whose score tap must not
        // open anything.
        while (!((TextView) homes.get(row)).getText().toString().equals("Saltmarsh United")) {
            row++;
        }
        byId(table, R.id.scoreWrapper).get(row).performClick();
        assertEquals(league.getString(R.string.msg_match_information_not_yet_available), ShadowToast.getTextOfLatestToast());
        // Only a toast follows the tap, and no screen is started.
        assertNull(shadowOf(league).getNextStartedActivity());
    }

    @Test
    public void tableLegendGuideShowsOnlyOnce() {
        LeagueActivity league = leagueFromMainRow();
        View screen = league.getWindow().getDecorView();
        String guide = league.getString(R.string.guide_table_legend_title);
        waitUntil(() -> texts(screen).contains(guide));
        // The stored flag records that the guide was shown.
        assertEquals("1", Utils.getSettingValue(league, Utils.SETTING_TABLE_LEGEND_FIRSTTIME));

        league.findViewById(R.id.btnTable).performClick();
        // Waits for the second table request so that the reload has really run before counting
        // guides.
        waitUntil(() -> server.requests().stream().filter(r -> r.startsWith("/v2sgpoolsp/api_leaguetable")).count() == 2);
        // Lets delayed posts run, so a guide shown late would still be counted.
        settle(1000);
        assertEquals(1, Collections.frequency(texts(screen), guide));
    }

    @Test
    public void teamProfileShowsStandingCoachSquadAndMatches() {
        LeagueActivity league = leagueFromMainRow();
        View leagueTable = league.findViewById(R.id.tblPreview);
        league.findViewById(R.id.btnMatches).performClick();
        waitUntil(() -> texts(leagueTable).contains("MATCHDAY 9"));
        byId(leagueTable, R.id.txvHomeTeamName).get(0).performClick();
        TeamProfileActivity team = Robolectric.buildActivity(TeamProfileActivity.class, startedFrom(league, TeamProfileActivity.class)).setup().get();
        View squad = team.findViewById(R.id.tblPreview);
        waitUntil(() -> texts(squad).contains("Aren Stolt, 29"));

        assertTrue(server.requests().contains("/v2sgpoolsp/api_teamdetail {\"data\":{\"lc\":\"CCL\",\"ly\":\"2025\",\"tc\":\"HRB\"}}"));
        assertEquals("Harbour Rovers", ((TextView) team.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("1|6|3|1|21", text(team, R.id.txvRank) + "|" + text(team, R.id.txvWin) + "|" + text(team, R.id.txvDraw) + "|"
                + text(team, R.id.txvLoss) + "|" + text(team, R.id.txvPoints));
        assertEquals("[Coach, Tomas Velden, 48]", texts(team.findViewById(R.id.lnlCoachList)).toString());
        // Non-breaking spaces in the squad texts are turned into plain spaces before comparing.
        assertEquals("Goalkeeper|Aren Stolt, 29|900 mins / 0 goals|Defender|Daro Quill, 26|880 mins / 1 goals|Midfielder|Emrik Hollis, 24|760 mins / 4 goals|"
                + "Forward|Joss Varga, 27|850 mins / 9 goals|Lio Brandt, 21|210 mins / 2 goals", String.join("|", texts(squad)).replace('\u00a0', ' '));
        // Player photos load through Picasso, which sets the drawable later.
        waitUntil(() -> ((ImageView) byId(squad, R.id.imvPlayerPP).get(0)).getDrawable() != null);

        withText(squad, "Emrik Hollis, 24").performClick();
        Bundle player = startedFrom(team, PlayerProfileActivity.class).getExtras();
        assertEquals("Emrik Hollis|P103|HRB", player.getString("pn") + "|" + player.getString("pc") + "|" + player.getString("tc"));

        // The same table view is refilled with the team's matches from a request carrying only the
        // team code.
        team.findViewById(R.id.btnMatches).performClick();
        waitUntil(() -> texts(squad).contains("2 - 1"));
        assertTrue(server.requests().contains("/v2sgpoolsp/api_leaguematch_team {\"data\":{\"tc\":\"HRB\"}}"));
        String shown = String.join("|", texts(squad));
        assertTrue(shown, shown.contains("|CORAL COAST LEAGUE|Harbour Rovers|2 - 1|FT|Saltmarsh United|"));
        assertTrue(shown, shown.contains("|CORAL COAST LEAGUE|Lighthouse Town|v|Kick Off 20:00|Harbour Rovers"));
    }

    @Test
    public void playerProfileShowsFiguresAndCareer() {
        PlayerProfileActivity player = playerFromTopScorers();
        View content = player.findViewById(R.id.tblPreview);
        waitUntil(() -> texts(content).contains("850"));

        assertTrue(server.requests().contains("/v2sgpoolsp/api_playerdetail {\"data\":{\"tc\":\"HRB\",\"pc\":\"P104\"}}"));
        assertEquals("Joss Varga|Forward|9", text(player, R.id.txvPlayerName) + "|" + text(player, R.id.txvPosition) + "|" + text(player, R.id.txvShirtNo));
        assertEquals("27|10|850|9|1|0", text(player, R.id.txvAge) + "|" + text(player, R.id.txvPlayed) + "|" + text(player, R.id.txvPlayedMins) + "|"
                + text(player, R.id.txvGoal) + "|" + text(player, R.id.txvYellowCard) + "|" + text(player, R.id.txvRedCard));

        player.findViewById(R.id.btnMatches).performClick();
        waitUntil(() -> texts(content).contains("2023 / CORAL COAST LEAGUE"));
        assertTrue(server.requests().contains("/v2sgpoolsp/api_playercareer {\"data\":{\"pc\":\"P104\"}}"));
        String shown = String.join("|", texts(content));
        // Career rows list the season and league, the team, then appearances, minutes, goals,
        // yellow cards and red cards.
        assertTrue(shown, shown.contains("2025 / CORAL COAST LEAGUE|Harbour Rovers|10|850|9|1|0|2024 / CORAL COAST LEAGUE|Harbour Rovers|29|2400|14|3|0|"
                + "2023 / CORAL COAST LEAGUE|Saltmarsh United|25|1900|8|2|1"));
    }

    @Test
    public void blankShirtNumberAndAgeShowADash() {
        server.override("/v2sgpoolsp/api_playerdetail", "[{\"rst\":\"1\",\"data\":[{\"position\":\"Forward\",\"sno\":\"\",\"age\":\"\",\"ap\":\"3\","
                + "\"mp\":\"120\",\"gl\":\"1\",\"ycard\":\"0\",\"rcard\":\"0\",\"ppp\":\"\"}]}]");
        PlayerProfileActivity player = playerFromTopScorers();
        waitUntil(() -> texts(player.findViewById(R.id.tblPreview)).contains("120"));

        // Blank shirt number and age both show as "-".
        assertEquals("-|-", text(player, R.id.txvShirtNo) + "|" + text(player, R.id.txvAge));
    }

    // ---------------------------------------------------------------------------------------------

    /** Opens the main list, taps the first row's league icon and starts the league screen with the Intent that tap sends. */
    private LeagueActivity leagueFromMainRow() {
        Utils.setSettingValue(RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "A");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rcvData01);
        // A RecyclerView creates rows only when measured and laid out, so each poll lays the list
        // out at 720x2000 until rows with lnlInfo exist.
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2000);
            return !byId(list, R.id.lnlInfo).isEmpty();
        });
        byId(list, R.id.lnlInfo).get(0).performClick();
        // The league screen is built from the Intent the tap queued, not started by Robolectric on
        // its own.
        return Robolectric.buildActivity(LeagueActivity.class, startedFrom(main, LeagueActivity.class)).setup().get();
    }

    /** The next activity started from the given one, checked to be of the expected class. */
    private static Intent startedFrom(android.app.Activity activity, Class<?> expected) {
        // Reading the next started Intent removes it from the queue, so a second call sees the
        // next start or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the league from the main list, taps the top scorer's name and starts the player profile with that Intent. */
    private PlayerProfileActivity playerFromTopScorers() {
        LeagueActivity league = leagueFromMainRow();
        View table = league.findViewById(R.id.tblPreview);
        league.findViewById(R.id.btnTopScore).performClick();
        waitUntil(() -> texts(table).contains("Joss Varga"));
        withText(table, "Joss Varga").performClick();
        return Robolectric.buildActivity(PlayerProfileActivity.class, startedFrom(league, PlayerProfileActivity.class)).setup().get();
    }

    /** The rows of the league chooser dialog once it shows. */
    private static RecyclerView leagueChooser() {
        // The chooser dialog is created only after its data arrives, so the test waits for a
        // dialog that already holds the row list.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rcvData) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Select league"));
        RecyclerView rows = dialog.findViewById(R.id.rcvData);
        // Laying the list out creates its rows, and without this texts and byId would find none.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 1000);
        return rows;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean isBold(TextView view) {
        CharSequence text = view.getText();
        // Any StyleSpan counts as bold, and plain unspanned text counts as not bold.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0;
    }

    /** Taps the nearest view at or above the given one that reacts to taps (a whole table row). */
    private static void tapRowOf(View view) {
        // Walks up the parents until one has a click listener, so a tap on a label in a row
        // reaches the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown views with the id under root, in order. */
    private static List<View> byId(View root, int id) {
        List<View> out = new ArrayList<>();
        collectId(root, id, out);
        return out;
    }

    private static void collectId(View view, int id, List<View> out) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectId(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
