/*
 * Shows a three-row settings list and edits the stored values behind it: row 0 fetches the league
 * list from the server and opens a tick list, and row 1 opens a language picker. Both dialogs
 * write their choice through Utils.setSettingValue and then call loadSettings, which rebuilds the
 * adapter from the stored values so the new value shows at once. The league filter is three stored
 * values kept in step by storeLeagueFilter: a mode ("b" or empty), comma-separated codes and
 * comma-separated names. leagueList and leagueCodes are refilled by each fetch and read later by
 * the OK button.
 */
package com.ralrivik.bolasingapore;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Settings: the league filter of the main list ("01"), the language ("02") and the font size
 * ("03", stored by SettingListAdapter itself). MainActivity compares the stored values with its
 * snapshot when it resumes.
 */
public class SettingActivity extends AppCompatActivity {

    private ListView lsvSetting;
    /**
     * Each row is {name, "lf" value, tick}, where the tick is "1" or "0", and row i lines up with
     * leagueCodes entry i.
     */
    private ArrayList<String[]> leagueList = new ArrayList<>();
    private ArrayList<String> leagueCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Set status bar and color
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(),
                    R.color.setting_title_background));
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lsvSetting = (ListView)findViewById(R.id.lsvSetting);
        lsvSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the rows added in loadSettings, so position 2
                // (font size) has no dialog here.
                if (position == 0) {
                    loadLeagueSelection();
                } else if (position == 1) {
                    selectLanguage();
                }
            }
        });
        loadSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadSettings() {
        // Stored names are shown only while the mode is "b"; otherwise the row falls back to the
        // "all leagues" text.
        String sFilterNames = Utils.getSettingValue(this, Utils.FILTER_BY_LEAGUE_V2_SETTING).equals("b") ?
                Utils.getSettingValue(this, Utils.FILTER_BY_LEAGUE_V2_SETTING_NAME) : "";
        String sFontSize = Utils.getSettingValue(this, Utils.SETTING_FONT_SIZE);

        ArrayList<String[]> data = new ArrayList<>();
        // Each row is {code, title, value}, and only the league row adds a fourth element, its
        // description.
        data.add(new String[] {"01", getResources().getString(R.string.title_setting_league_filter),
                sFilterNames.equals("") ? getResources().getString(R.string.setting_league_filter_all) : sFilterNames,
                getResources().getString(R.string.setting_league_filter_desc)});
        data.add(new String[] {"02", getResources().getString(R.string.title_setting_language), Utils.getSettingValue(this, Utils.LANGUAGE_SETTING)});
        // An empty font size shows as "1".
        data.add(new String[] {"03", getResources().getString(R.string.title_setting_font_size), sFontSize.equals("") ? "1" : sFontSize});
        lsvSetting.setAdapter(new SettingListAdapter(this, data));
    }

    private void selectLanguage() {
        final ComboBoxList[] languages = new ComboBoxList[] {
                new ComboBoxList(getResources().getString(R.string.language_english), ""),
                new ComboBoxList(getResources().getString(R.string.language_chinese), "")
        };
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.title_setting_language))
                .setAdapter(new CustomSpinnerAdapter(this, R.layout.custom_spinner, languages, 0), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 1 stores "ch" and choice 0 stores the English id string; the
                        // picker's order must match this mapping.
                        Utils.setSettingValue(SettingActivity.this, Utils.LANGUAGE_SETTING,
                                which == 1 ? "ch" : getResources().getString(R.string.language_english_id));
                        loadSettings();
                    }
                }).show();
    }

    /**
     * Asks the server for the league list, the same request LeagueActivity makes.
     */
    private void loadLeagueSelection() {
        // With no network nothing is requested and no dialog opens.
        if (!Utils.isNetworkConnected(this, true)) {
            return;
        }
        String[] urlRequestParam = new String[] {
                getResources().getString(R.string.message_downloading_data)
                , ""
                , getResources().getString(R.string.message_download_data_failed)
        };
        // The request's result is handed to showLeagueFilter, which builds the dialog from it.
        urlRequest oRequest = new urlRequest(this, urlRequestParam, 0, new AsyncTaskCompleteListener<String>() {
            @Override
            public void onTaskComplete(String result) {
                showLeagueFilter(result);
            }
        });
        // A failed put leaves the JSON partly built and the request is still sent with it.
        JSONObject jsonReq = new JSONObject();
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("req", "league");
            jsonPost.put("ver", Utils.getAppVersion(this));
            jsonReq.put("data", jsonPost);
        } catch (Exception e) {
        }
        oRequest.execute(Utils.getAPIServerRequest(this)[0] + Utils.NEW_URL_LEAGUE_SELECTION + "json=" + jsonReq.toString());
    }

    /**
     * Ticks the leagues of the stored filter; OK stores the ticked ones as mode "b", and none
     * ticked (or "All") clears the filter.
     */
    private void showLeagueFilter(String result) {
        // Wrapping the stored codes in commas makes the check match whole codes only: with stored
        // "CCL,ISC" the text becomes ",CCL,ISC,", so ",CCL," matches while a code such as "CC"
        // does not.
        String sFilterCodes = "," + Utils.getSettingValue(this, Utils.FILTER_BY_LEAGUE_V2_SETTING_CODE) + ",";
        boolean bFiltered = Utils.getSettingValue(this, Utils.FILTER_BY_LEAGUE_V2_SETTING).equals("b");
        leagueList.clear();
        leagueCodes.clear();
        try {
            // The response is an array whose first object holds "data" as a string, and that
            // string is parsed again as the league array.
            JSONArray resultData = new JSONArray(new JSONArray(result).getJSONObject(0).getString("data"));
            for (int i = 0; i < resultData.length(); i++) {
                JSONObject league = resultData.getJSONObject(i);
                leagueCodes.add(league.getString("lc"));
                leagueList.add(new String[] {league.getString("ln"), league.getString("lf"),
                        (bFiltered && sFilterCodes.contains("," + league.getString("lc") + ",")) ? "1" : "0"});
            }
        } catch (Exception e) {
            // Any parsing error ends the method here, so no dialog shows and the lists may be left
            // half-filled.
            return;
        }

        ListView lsvLeague = new ListView(this);
        lsvLeague.setAdapter(new FilterByLeagueAdapter(this, leagueList));
        // OK reads the ticks from element 2 of each leagueList row, the same list the adapter was
        // given.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.title_setting_league_filter))
                .setView(lsvLeague)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String sCodes = "";
                        String sNames = "";
                        for (int i = 0; i < leagueList.size(); i++) {
                            if (leagueList.get(i)[2].equals("1")) {
                                // Codes are joined with "," and names with ", ": two ticked
                                // leagues give codes "CCL,ISC" and names "First, Second".
                                sCodes += (sCodes.equals("") ? "" : ",") + leagueCodes.get(i);
                                sNames += (sNames.equals("") ? "" : ", ") + leagueList.get(i)[0];
                            }
                        }
                        storeLeagueFilter(sCodes, sNames);
                    }
                })
                .setNeutralButton(getResources().getString(R.string.setting_league_filter_all), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeLeagueFilter("", "");
                    }
                }).show();
    }

    private void storeLeagueFilter(String sCodes, String sNames) {
        // Empty codes clear the mode, so OK with nothing ticked stores the same state as "All".
        Utils.setSettingValue(this, Utils.FILTER_BY_LEAGUE_V2_SETTING, sCodes.equals("") ? "" : "b");
        Utils.setSettingValue(this, Utils.FILTER_BY_LEAGUE_V2_SETTING_CODE, sCodes);
        Utils.setSettingValue(this, Utils.FILTER_BY_LEAGUE_V2_SETTING_NAME, sNames);
        loadSettings();
    }
}
