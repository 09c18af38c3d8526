/*
 * Runs the main screen: a two-tab ViewPager2 of match lists, a navigation drawer built from
 * resource arrays, an action-bar counter and dialog for the stored multiple bet, and banner and
 * interstitial ads through AdController. State is shared mostly through Utils setting values and
 * static fields. REFRESH_IN_PROGRESS is set by drawer actions and read by onCreateOptionsMenu,
 * which every invalidateOptionsMenu call re-runs to show or hide the loading bar. onCreate resets
 * session settings, starts the API server request thread, and then calls startApp only when the
 * terms flag is "A"; otherwise it finishes. Before SettingActivity opens, current settings are
 * copied to TEMP keys, and onResume compares against those copies to decide whether to refetch
 * data.
 */
package com.ralrivik.bolasingapore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralrivik.bolasingapore.Ad.AdController;
import com.ralrivik.bolasingapore.Data.AdapterMain;
import com.ralrivik.bolasingapore.Data.DataMain;
import com.ralrivik.bolasingapore.Data.FetchData;
import com.safedk.android.utils.Logger;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Reassigned on every onCreateOptionsMenu call, so it always points at the most recently
     * inflated menu.
     */
    public static Menu mainMenu;
    /**
     * Shown or hidden in onCreateOptionsMenu according to REFRESH_IN_PROGRESS; the lookup and
     * every use are wrapped in try blocks.
     */
    private static LinearLayout lnlLoading;
    private static TextView txvLoading;
    /**
     * Set to true by selectItem before any drawer action runs. Each action then sets it back to
     * false and calls invalidateOptionsMenu, except the announcement case, where loadAnnouncement
     * or showAnnouncementContent clears it.
     */
    public static boolean REFRESH_IN_PROGRESS = false;
    /**
     * bSettingOpen is set by the Settings drawer entry and consumed by the next onResume. bInit is
     * true from onCreate until the end of the first onResume and is passed to
     * Utils.adInterstitialCheck.
     */
    private static boolean bSettingOpen = false, bInit = false; /* bInit : Check on Ad Interstitial display */
    /**
     * Counts drawer picks toward the interstitial threshold. onCreate sets it to 1, selectItem and
     * setAdClickCounter add 1, and it drops back to 0 when Utils.NO_OF_CLICKS_TO_SHOW_AD is
     * reached.
     */
    public static int iNoOfMenuClick = 0; /* Used for prompting Ad*/
    private static String sLoadedBetType = "";
    private boolean INIT_AD_LOAD = false;
    private boolean INIT_TIMER = false;
    private int TIMER_SECOND = 1;
    private boolean FINISH_ACTIVITY = false;
    /**
     * Guards setupViewPager so startApp builds the tabs, tab listener and banner only once per
     * activity instance.
     */
    private boolean INIT_TABVIEW = false;

    private DrawerLayout mDrawerLayout;
    private ScrimInsetsFrameLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private String[] aMenuTitles;
    private String[] aMenuIcons;
    /**
     * Drawer rows of five strings: ordinal, icon name, title, flag ("1" for entries, "-1" for
     * trailing rows) and action code. The list is static, so doAdapterMenuList clears it before
     * every rebuild.
     */
    private static ArrayList<String[]> aMenuList = new ArrayList<String[]>();
    private MenuListAdapter mnListAdapter;
    private ListView lsvMenu;

    /**
     * These dialog views are reassigned each time showMultiple inflates its layout.
     * loadMultipleBet and removeMultipleBetLine write into them, so they depend on showMultiple
     * having run first.
     */
    private TextView txvTotalOdds, txvEstimatedReturns;
    private EditText edtBetAmount;
    private ListView lvMultiple;

    private FrameLayout adContainerView;
    /**
     * League selection dialog kept so refreshList can dismiss it before reloading.
     */
    private AlertDialog dialogSelect;

    /**
     * Only delegates to super; screen state is rebuilt from setting values and static fields.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private MainFragment adapter;

    /**
     * Looked up again before each FetchData call and handed to it along with the RecyclerView id.
     */
    private static SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<String[]> aFilterLeague;


    /**
     * Order matters here. The layout must be set before the drawer list, toolbar and views are
     * looked up, and the session settings are reset before the terms check decides between
     * startApp and finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the first resume, so the onResume that follows creation runs the interstitial
        // check without loading an ad.
        bInit = true;
        setContentView(R.layout.activity_main);

        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the version guard;
        // the same guard applies to setFitsSystemWindows below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.theme_1_primary_dark));
        }

        // Builds the drawer rows and attaches the click handler; it needs R.id.menu_left_drawer,
        // which exists only after setContentView.
        doAdapterMenuList();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // A failed lookup is swallowed, and later visibility changes on these statics are also
        // wrapped in try blocks.
        try {
            lnlLoading = (LinearLayout) findViewById(R.id.lnlLoading);
            txvLoading = (TextView) findViewById(R.id.txvLoading);
        } catch (Exception e) {}

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.primary_dark));

        viewPager = (ViewPager2) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Swiping a page selects the matching tab. That selection fires the OnTabSelectedListener
        // added in setupViewPager, which loads the page's data one second later.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        mDrawerList = (ScrimInsetsFrameLayout) findViewById(R.id.scrimInsetsFrameLayout);

        // Create a ActionBarDrawerToggle which connect DrawerLayout to ActionBar.Left button will change for you automatically
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close){

            // Rebuilding the menu makes onCreateOptionsMenu re-read REFRESH_IN_PROGRESS whenever
            // the drawer opens.
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Also called again in onPostCreate, after any saved state has been restored.
        mDrawerToggle.syncState();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mDrawerList.setFitsSystemWindows(false);
        }

        // The custom title view replaces the default title. Its txvMultiple label shows the
        // multiple-bet count and opens the multiple dialog when tapped.
        View customView = getLayoutInflater().inflate(R.layout.window_title, null);

        getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);

        ((TextView) customView.findViewById(R.id.txvMultiple)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiple();
            }
        });

        // The league-name filter is cleared on every creation, so it never carries over from a
        // previous launch.
        Utils.setSettingValue(this, Utils.FILTER_BY_LEAGUE_NAME_SETTING, "");

        ((LinearLayout) findViewById(R.id.lnlMenuStatic02)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                rateThisApp();
            }
        });

        ((TextView) findViewById(R.id.txtMenuLeftStatic03)).setText(Html.fromHtml(getResources().getString(R.string.action_settings)));

        ((LinearLayout) findViewById(R.id.lnlMenuStatic03)).setOnClickListener(new View.OnClickListener() {
            // Before SettingActivity opens, the current league filter, its three codes, the
            // language and the font size are copied into TEMP keys. The next onResume compares the
            // live values against these copies to detect changes.
            @Override
            public void onClick(View v) {
                bSettingOpen = true;

                Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_CODE, Utils.getSettingValue(MainActivity.this, Utils.FILTER_BY_LEAGUE_V2_SETTING_CODE));
                Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_I_CODE, Utils.getSettingValue(MainActivity.this, Utils.FILTER_BY_LEAGUE_V2_SETTING_L_CODE));
                Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_X_CODE, Utils.getSettingValue(MainActivity.this, Utils.FILTER_BY_LEAGUE_V2_SETTING_X_CODE));
                Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE, Utils.getSettingValue(MainActivity.this, Utils.FILTER_BY_LEAGUE_V2_SETTING));
                Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_LANGUAGE, Utils.getSettingValue(MainActivity.this, Utils.LANGUAGE_SETTING));
                Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_FONTSIZE, Utils.getSettingValue(MainActivity.this, Utils.SETTING_FONT_SIZE));

                Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
                safedkStartActivity(MainActivity.this, settingIntent);

                mDrawerLayout.closeDrawers();
            }

        });

        ((LinearLayout) findViewById(R.id.lnlMenuStatic04)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareThisApp();
                mDrawerLayout.closeDrawers();
            }
        });

        /* Reset Multiple */
        Utils.setSettingValue(this, Utils.SETTING_MULTIPLE_SELECTED, "");
        // Starting with empty multiple-selection keys means the first onResume finds
        // SETTING_MULTIPLE_ITEM_POS empty and skips refreshMultiSelectedItem.
        Utils.setSettingValue(this, Utils.SETTING_MULTIPLE_BETTYPE, "");
        Utils.setSettingValue(this, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
        Utils.setSettingValue(this, Utils.SETTING_MULTIPLE_ITEM_POS, "");

        /* Menu On Click */
        iNoOfMenuClick = 1;

        /* Reset Setting */
        Utils.setSettingValue(this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_CODE, "");
        Utils.setSettingValue(this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_I_CODE, "");
        Utils.setSettingValue(this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE, "");
        Utils.setSettingValue(this, Utils.SETTING_TEMP_LANGUAGE, "");
        Utils.setSettingValue(this, Utils.SETTING_TEMP_FONTSIZE, "");

        /* Counter for Live Bet Odds */
        Utils.setSettingValue(this, Utils.SETTING_LIVE_BET_ODDS_COUNTER, "0");

        // The title shows the first drawer title with the downloading message, and drawer entry 0
        // is recorded as the selected one.
        Utils.setCustomViewWindowTitleCaption(this, getResources().getStringArray(R.array.slide_menu_array)[0], getResources().getString(R.string.message_downloading_data));
        Utils.saveSelectedMenu(this, 0);

        adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);

        /* Run API Server Request */
        runAPIServerThread();

        // Only the exact value "A" lets the app start; an empty or any other value finishes the
        // activity.
        if (Utils.getSettingValue(this, Utils.T_AND_C_FLAG).equals("A")) {
            startApp();
        } else {
            /* Close if the terms and conditions have not been agreed */
            finish();
        }

    }


    /**
     * Handles the interstitial check, reloads after a settings change, refreshes the multiple
     * counter and re-marks the stored multiple selection. At the end it clears bInit.
     */
    @Override
    public void onResume() {

        super.onResume();

        // On the first resume after onCreate the check is called but no ad is loaded. On later
        // resumes an interstitial loads whenever the check returns true.
        if (bInit) {
            boolean bLoadInterstitial = Utils.adInterstitialCheck(this, bInit);
        } else {
            boolean bLoadInterstitial = Utils.adInterstitialCheck(this, bInit);
            if (bLoadInterstitial) {
                loadInterstitial();
            }
        }

        String sTabLastOpen = Utils.getSettingValue(getBaseContext(), Utils.TAB_LAST_OPEN);
        // An empty stored tab counts as 0, and "1" gives the second tab. A non-numeric value would
        // make Integer.valueOf throw NumberFormatException.
        int iTabLastOpen = Integer.valueOf(sTabLastOpen.equals("") ? "0" : sTabLastOpen);

        /* Reload Menu */
        if (bSettingOpen) {

            bSettingOpen = false;

            if (!Utils.getSettingValue(this, Utils.LANGUAGE_SETTING).equals(Utils.getSettingValue(this, Utils.SETTING_TEMP_LANGUAGE))) {

                // A language change rebuilds the drawer, so its titles switch between
                // slide_menu_array and ch_slide_menu_array.
                doAdapterMenuList();

            }

            // Data is refetched when the league filter text differs, or the text is the same but
            // any of the three league codes differ, or the font size differs, or the language
            // differs. For example, changing only the font size still triggers a reload.
            if (!Utils.getSettingValue(this, Utils.FILTER_BY_LEAGUE_V2_SETTING).equals(Utils.getSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE)) ||
                    (Utils.getSettingValue(this, Utils.FILTER_BY_LEAGUE_V2_SETTING).equals(Utils.getSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE)) &&
                            (!Utils.getSettingValue(MainActivity.this, Utils.FILTER_BY_LEAGUE_V2_SETTING_CODE).equals(Utils.getSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_CODE)) ||
                                    !Utils.getSettingValue(MainActivity.this, Utils.FILTER_BY_LEAGUE_V2_SETTING_L_CODE).equals(Utils.getSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_I_CODE)) ||
                                    !Utils.getSettingValue(MainActivity.this, Utils.FILTER_BY_LEAGUE_V2_SETTING_X_CODE).equals(Utils.getSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_X_CODE))
                            )) ||
                    !Utils.getSettingValue(MainActivity.this, Utils.SETTING_FONT_SIZE).equals(Utils.getSettingValue(MainActivity.this, Utils.SETTING_TEMP_FONTSIZE)) ||
                    !Utils.getSettingValue(this, Utils.LANGUAGE_SETTING).equals(Utils.getSettingValue(MainActivity.this, Utils.SETTING_TEMP_LANGUAGE))
            ) {

                swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

                try {
                    // The FetchData object is not stored. It receives the list's RecyclerView id,
                    // the last open tab, the refresh layout and 0 as the last argument, and any
                    // exception is ignored.
                    FetchData fetchData = new FetchData(MainActivity.this, R.id.rcvData01, iTabLastOpen, swipeRefreshLayout, 0);
                } catch (Exception e) {}

            }

            // TEMP copies are cleared once compared, so they are only meaningful between opening
            // Settings and the next resume.
            Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_CODE, "");
            Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_I_CODE, "");
            Utils.setSettingValue(this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE_X_CODE, "");
            Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_FILTER_BY_LEAGUE, "");
            Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_LANGUAGE, "");
            Utils.setSettingValue(MainActivity.this, Utils.SETTING_TEMP_FONTSIZE, "");

        }

        // Recounts the stored multiple bets from DB on every resume and writes the number into the
        // title view.
        updateMultipleCounter();

        // Stored selection state is re-applied to the visible list only when an item position has
        // been saved.
        if (!Utils.getSettingValue(this, Utils.SETTING_MULTIPLE_ITEM_POS).equals("")) {
            refreshMultiSelectedItem();
        }

        bInit = false;
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


    /**
     * Builds the tab view once, then decides from stored "ft" and "wnew" values whether to show
     * the WhatsNew message.
     */
    public void startApp() {

        String sVersion = "";

        INIT_TIMER = true;

        if (!INIT_TABVIEW) {
            setupViewPager();
        }

        sVersion = Utils.getAppVersion(this);

        // An empty "ft" means the first run. It is set to "no", the current version is stored in
        // "wnew", and WhatsNew shows only when show_whats_new_message is "force".
        if (Utils.getSettingValue(this, "ft").equals("")) {

            Utils.setSettingValue(this, "ft", "no");

            Utils.setSettingValue(this, "wnew", sVersion);

            if (getResources().getString(R.string.show_whats_new_message).equalsIgnoreCase("force")) {
                WhatsNew.whatsNew(this);
            }

        } else if (Utils.getSettingValue(this, "wnew").equals("") || !Utils.getSettingValue(this, "wnew").equals(sVersion)) {

            Utils.setSettingValue(this, "wnew", sVersion);

            if (getResources().getString(R.string.show_whats_new_message).equalsIgnoreCase("yes") ||
                    getResources().getString(R.string.show_whats_new_message).equalsIgnoreCase("force")
            ) {
                WhatsNew.whatsNew(this);
            }

        }

    }


    /**
     * Lets other classes add a click toward the interstitial threshold that selectItem checks.
     */
    public static void setAdClickCounter() {
        iNoOfMenuClick ++;
    }


    /**
     * Runs again after every invalidateOptionsMenu. While REFRESH_IN_PROGRESS is set, it shows the
     * loading bar and hides the multiple counter and the selection action; otherwise it does the
     * reverse.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_v2, menu);

        if (REFRESH_IN_PROGRESS) {

            try {
                lnlLoading.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
            Utils.showHideMultipleCounter(false, MainActivity.this);

            menu.findItem(R.id.action_selection).setVisible(false);

        } else {

            try {
                lnlLoading.setVisibility(View.GONE);
            } catch (Exception e) {

            }
            Utils.showHideMultipleCounter(true, MainActivity.this);

            menu.findItem(R.id.action_selection).setVisible(true);

        }

        mainMenu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The drawer toggle consumes the home button first. Only action_selection is handled here, by
     * requesting the league list; other items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle action bar actions click
        if (item.getItemId() != R.id.action_selection) {
            return super.onOptionsItemSelected(item);
        }

        loadTypeSelection();

        return true;
    }

    /**
     * Dismisses an open league selection dialog, then refetches the last open tab with skipTabPos
     * 0.
     */
    public void refreshList() {
        int skipTabPos = 0;

        if (dialogSelect != null) {
            if (dialogSelect.isShowing()) {
                dialogSelect.dismiss();
            }
        }

        String sTabLastOpen = Utils.getSettingValue(this, Utils.TAB_LAST_OPEN);
        int iTabLastOpen = Integer.valueOf(sTabLastOpen.equals("") ? "0" : sTabLastOpen);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        try {
            FetchData fetchData = new FetchData(MainActivity.this, R.id.rcvData01, iTabLastOpen, swipeRefreshLayout, skipTabPos);
        } catch (Exception e) {}
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen for landscape and portrait
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    /**
     * The back key closes an open drawer or otherwise finishes the activity. It returns true for
     * the back key without calling super, so the key counts as handled here; other keys go to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawers();
            } else {
                finish();
            }

        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Same drawer-first rule as onKeyDown: close the drawer if open, otherwise finish.
     */
    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            finish();
        }

    }

    /**
     * Builds one row per title, then a blank row and a version row, and binds them to the drawer
     * ListView. For a ten-title array: rows 0–9 have ordinals "1"–"10" and action codes "0"–"9",
     * the blank row has ordinal "10" and action "-1", and the version row has ordinal "11" and
     * action "99".
     */
    private void doAdapterMenuList() {

        int iArraySize = 0;
        String sVersion = Utils.getAppVersion(this);
        String sLanguage = Utils.getSettingValue(this, Utils.LANGUAGE_SETTING);

        aMenuTitles = null;

        try {
            aMenuList.clear();
        } catch (Exception e) {}

        if (sLanguage.equalsIgnoreCase("ch")) {
            /* Static item cannot put into customized language, else other language will display odd because of changes in array item numbers */
            aMenuTitles = getResources().getStringArray(R.array.ch_slide_menu_array);
        } else {
            aMenuTitles = getResources().getStringArray(R.array.slide_menu_array);
        }
        // Icons are indexed by title position, so the icon array must be at least as long as the
        // title array.
        aMenuIcons = getResources().getStringArray(R.array.slide_icon_menu_array);

        iArraySize = aMenuTitles.length;

        for (int i = 0; i < iArraySize; i++) {

            String[] aData = new String[5];

            aData[0] = String.valueOf(i + 1);
            aData[1] = aMenuIcons[i];
            aData[2] = aMenuTitles[i];
            aData[3] = "1";
            // The action code is the row index, so selectItem's switch cases match drawer
            // positions directly.
            aData[4] = String.valueOf(i);

            aMenuList.add(aData);
        }

        String[] aData = new String[5];

        aData[0] = String.valueOf(iArraySize);
        aData[1] = "";
        aData[2] = "";
        aData[3] = "-1";
        aData[4] = "-1";

        aMenuList.add(aData);

        String[] aData2 = new String[5];

        aData2[0] = String.valueOf(iArraySize + 1);
        aData2[1] = "Version: " + sVersion;
        aData2[2] = "";
        aData2[3] = "-1";
        aData2[4] = "99";

        aMenuList.add(aData2);

        /** Adapter **/
        mnListAdapter = new MenuListAdapter(this, aMenuList, 1);

        lsvMenu = (ListView) findViewById(R.id.menu_left_drawer);

        lsvMenu.setAdapter(mnListAdapter);
        lsvMenu.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3)
            {

                // Positions are checked against the non-Chinese array even when Chinese titles are
                // shown, so both arrays are expected to have the same length. Taps on the blank
                // and version rows fall outside this range and do nothing.
                if (position < getResources().getStringArray(R.array.slide_menu_array).length) {

                    try {

                        int iAction = Integer.valueOf(aMenuList.get(position)[4]);

                        // Only action codes below 1 (position 0 here) move the highlight. The
                        // previously selected row gets the normal background back, and the tapped
                        // row gets the selected one.
                        if (iAction < 1) {

                            int iSelectedMenu = Utils.getSelectedMenu(MainActivity.this);
                            // A negative stored selection is treated as row 0.
                            iSelectedMenu = iSelectedMenu >= 0 ? iSelectedMenu : 0;

                            if (iSelectedMenu != position) {
                                Utils.getViewByPosition(iSelectedMenu, lsvMenu).setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.list_item_background));
                            }

                            v.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.selected_background_list));

                        }

                    } catch (Exception e) {}

                    selectItem(position);

                }

            }
        });

    }

    /**
     * Swaps fragments in the main content view
     */
    private void selectItem(int position) {

        mDrawerLayout.closeDrawer(mDrawerList);

        // The flag is raised and the menu rebuilt before branching, so the loading bar shows until
        // the chosen case lowers it again.
        REFRESH_IN_PROGRESS = true;
        invalidateOptionsMenu();

        // Every drawer pick counts toward the interstitial, but only the content branch below
        // checks the threshold.
        iNoOfMenuClick ++;

        int iAction = Integer.valueOf(aMenuList.get(position)[4]);

        // Codes 1–3 open LiveBetActivity, SpecialActivity and LeagueActivity. Codes 5 and 6 show
        // WhatsNew, 7 fetches the announcement, 8 opens the terms, and 9 opens the policy page
        // through ACTION_VIEW. Code 4 and any other code only lower the flag.
        if (iAction >= 1) {

            switch (iAction) {

                case 1:
                    REFRESH_IN_PROGRESS = false;
                    invalidateOptionsMenu();
                    mDrawerLayout.closeDrawer(mDrawerList);
                    safedkStartActivity(this, new Intent().setClass(MainActivity.this, LiveBetActivity.class));
                    break;
                case 2:
                    REFRESH_IN_PROGRESS = false;
                    invalidateOptionsMenu();
                    mDrawerLayout.closeDrawer(mDrawerList);
                    safedkStartActivity(this, new Intent().setClass(MainActivity.this, SpecialActivity.class));
                    break;
                case 3:
                    REFRESH_IN_PROGRESS = false;
                    invalidateOptionsMenu();
                    mDrawerLayout.closeDrawer(mDrawerList);
                    safedkStartActivity(this, new Intent().setClass(MainActivity.this, LeagueActivity.class));
                    break;
                case 5:
                    REFRESH_IN_PROGRESS = false;
                    invalidateOptionsMenu();
                    // Cases 5 and 6 differ only in the argument given to the WhatsNew constructor
                    // before the same static call; the instance is not kept.
                    new WhatsNew(0);
                    WhatsNew.whatsNew(this);
                    mDrawerLayout.closeDrawer(mDrawerList);
                    break;
                case 6:
                    REFRESH_IN_PROGRESS = false;
                    invalidateOptionsMenu();
                    new WhatsNew(1);
                    WhatsNew.whatsNew(this);
                    mDrawerLayout.closeDrawer(mDrawerList);
                    break;
                // REFRESH_IN_PROGRESS stays set here, because the announcement request finishes
                // later and clears it in showAnnouncementContent.
                case 7: {
                    loadAnnouncement();
                    break;
                }
                case 8:
                    REFRESH_IN_PROGRESS = false;
                    invalidateOptionsMenu();
                    mDrawerLayout.closeDrawer(mDrawerList);
                    // The caller marker is stored before TermAndConditionActivity starts.
                    Utils.setSettingValue(MainActivity.this, Utils.T_AND_C_FLAG_CALLEDBY, "activity");
                    safedkStartActivity(this, new Intent().setClass(MainActivity.this, TermAndConditionActivity.class));
                    break;
                case 9:
                    REFRESH_IN_PROGRESS = false;
                    invalidateOptionsMenu();
                    // ACTION_VIEW with an https link hands the page to whatever app handles web
                    // links.
                    Intent iPolicyIntent = new Intent(Intent.ACTION_VIEW);
                    iPolicyIntent.setData(Uri.parse("https://policy.example/app/privacy_policy.html"));
                    safedkStartActivity(this, iPolicyIntent);
                    break;
                default:
                    REFRESH_IN_PROGRESS = false;
                    invalidateOptionsMenu();
                    break;

            }

        } else {

            // The title comes from the language's slide menu array first. A string resource named
            // "menu_<position>" (or "ch_menu_<position>") replaces it when present and non-empty.
            // For position 0, "menu_0" is looked up.
            Utils.saveSelectedMenu(this, position);

            String sLanguage = Utils.getSettingValue(this, Utils.LANGUAGE_SETTING);
            String title = "";
            if (sLanguage.equalsIgnoreCase("ch")) {
                title = getResources().getStringArray(R.array.ch_slide_menu_array)[position];
            } else {
                title = getResources().getStringArray(R.array.slide_menu_array)[position];
            }

            try {

                String sMenuTitle;
                if (sLanguage.equalsIgnoreCase("ch")) {
                    // When no such resource exists, getIdentifier returns 0 and getString throws
                    // Resources.NotFoundException. The catch then keeps the array title.
                    sMenuTitle = getResources().getString( getResources().getIdentifier("ch_menu_" + position, "string", getPackageName()));
                } else {
                    sMenuTitle = getResources().getString( getResources().getIdentifier("menu_" + position, "string", getPackageName()));
                }

                if (!sMenuTitle.equals("")) {
                    title = sMenuTitle;
                }

            } catch (Exception e) {}

            Utils.setCustomViewMainWindowTitleCaption(this, title);

            Utils.setSettingValue(this, "targetpage", "");

            // Starting from 1 after onCreate, with a threshold of 3 the second pick that reaches
            // this branch (counter 1→2→3) resets the counter to 0 and loads an interstitial.
            if (iNoOfMenuClick >= Utils.NO_OF_CLICKS_TO_SHOW_AD) {
                iNoOfMenuClick = 0;
                FINISH_ACTIVITY = false;
                loadInterstitial();
            }

        }

    }

    /**
     * Attaches the MainFragment adapter, names the two tabs, wires tab selection to delayed page
     * loads and opens the last used tab. One second later it loads tab 0 if needed and requests
     * the banner.
     */
    private void setupViewPager() {

        adapter = new MainFragment(this);
        viewPager.setAdapter(adapter);

        // Tab 0 is titled by date; every other position is titled by league.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                if (position == 0)
                    tab.setText(getResources().getString(R.string.title_by_date));
                else
                    tab.setText(getResources().getString(R.string.title_by_League));
            }
        }).attach();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                // Each selection posts its own load one second later with that tab's position.
                // loadPage stores the position as TAB_LAST_OPEN and refetches.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(tab.getPosition());

                    }
                }, 1000);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        String sTabLastOpen = Utils.getSettingValue(MainActivity.this, Utils.TAB_LAST_OPEN);
        final int lastPost = Integer.valueOf(sTabLastOpen.equals("") ? "0" : sTabLastOpen);

        // For a stored tab other than 0, this page change selects the tab and fires the listener
        // above. Tab 0 is already selected, so it fires no selection event; the delayed runnable
        // below loads it explicitly.
        viewPager.setCurrentItem(lastPost);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (lastPost == 0) {
                    loadPage(lastPost);
                }

                // The banner request goes to AdController with two unit ids from resources and is
                // posted with the same one-second delay; its completion result is ignored.
                AdController adController = new AdController(MainActivity.this, adContainerView, new AsyncTaskCompleteListener<String>() {

                    @Override
                    public void onTaskComplete(String result) {}

                });
                adController.execute("banner", getResources().getString(R.string.applovin_banner_id),
                        getResources().getString(R.string.admob_native_banner_main_unit_id));


            }
        }, 1000);

        INIT_TABVIEW = true;
    }

    /**
     * Opens a chooser with a plain-text share whose text starts with two newlines; any exception
     * is swallowed.
     */
    public void shareThisApp() {

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + getResources().getString(R.string.share_app_msg));
            safedkStartActivity(this, Intent.createChooser(shareIntent, getResources().getString(R.string.share_popup_title)));
        } catch(Exception e) {}

    }

    /**
     * The RateMe instance is created with the title and message and is not kept.
     */
    public void rateThisApp() {
        RateMe rateMe = new RateMe(MainActivity.this, getResources().getString(R.string.title_rate_this_app), getResources().getString(R.string.msg_rate_this_app));
    }

    public void updateMultipleCounter() {

        int iTotalMultiple = 0;

        // The count comes from DB on each call. The catch covers a missing action bar or custom
        // view.
        iTotalMultiple = DB.getTotalMultiple(MainActivity.this);

        try {
            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txvMultiple)).setText(String.valueOf(iTotalMultiple));
        } catch (Exception e) {
        }

    }

    /**
     * Builds a fresh dialog on every call and points the shared fields at its views. It shows the
     * dialog, fills it through loadMultipleBet, and only then attaches the stake watcher.
     */
    private void showMultiple() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View alertView = inflater.inflate(R.layout.alert_dialog_multiple, null);

        ImageView imvClose = (ImageView) alertView.findViewById(R.id.imvClose);
        lvMultiple = (ListView) alertView.findViewById(R.id.lsvMultiple);
        txvTotalOdds = (TextView) alertView.findViewById(R.id.txvTotalOdds);
        txvEstimatedReturns = (TextView) alertView.findViewById(R.id.txvEstimatedReturns);

        edtBetAmount = (EditText) alertView.findViewById(R.id.edtBetAmount);
        String sBetAmount = Utils.getSettingValue(MainActivity.this, Utils.SETTING_BET_AMOUNT);
        // The saved stake is restored before the watcher is attached, so this setText neither
        // recomputes the return nor re-saves the stake.
        edtBetAmount.setText(sBetAmount);

        Dialog alertDialog;

        alertDialog = new Dialog(MainActivity.this);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is transparent, so only the inflated layout's own drawing shows
        // around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertDialog.setContentView(alertView);

        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;

        alertDialog.show();

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        loadMultipleBet();

        edtBetAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                float fTotalOdds, fBetAmount, fEstimatedReturn = 0;

                // With a stake, the return is stake × total odds. With no stake, the return equals
                // the total odds, as if the stake were 1. With no odds, it is 0. For example,
                // stake "1,000" at odds 11.66 gives 11,660.00. A lone decimal point counts as a
                // stake of 0.
                if (!txvTotalOdds.getText().toString().equals("") && !charSequence.toString().equals("")) {
                    fTotalOdds = 0; fBetAmount = 0;
                    try {
                        fBetAmount = Float.parseFloat(charSequence.toString().replace(",",""));
                    } catch (NumberFormatException e) {}
                    fTotalOdds = Float.parseFloat(txvTotalOdds.getText().toString().replace(",",""));
                    fEstimatedReturn = fBetAmount * fTotalOdds;
                } else if (!txvTotalOdds.getText().toString().equals("")) {
                    fTotalOdds = 0; fBetAmount = 0;
                    fTotalOdds = Float.parseFloat(txvTotalOdds.getText().toString().replace(",",""));
                    fEstimatedReturn = fTotalOdds;
                } else {
                    fEstimatedReturn = 0;
                }

                txvEstimatedReturns.setText(Utils.numberFormat(String.valueOf(fEstimatedReturn), "###,###,##0.00"));

                /* Retain Bet Amount */
                Utils.setSettingValue(MainActivity.this, Utils.SETTING_BET_AMOUNT, charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        });

    }

    /**
     * Opens the local database, deletes closed bets, and builds the list rows while multiplying
     * their odds. It then shows the total odds and recomputes the estimated return from the stored
     * stake.
     */
    private void loadMultipleBet() {

        String[] aData;
        ArrayList<String[]> aMultipleBet = new ArrayList<String[]>();
        long lDateTime;
        float fOldTotalOdds = 0;

        SQLiteDatabase tmSqliteDB = null;

        // Opened fresh on each call and closed at the end, whether or not the table check passes.
        tmSqliteDB = openOrCreateDatabase("sgpools_ralrivik_com", Context.MODE_PRIVATE, null);

        // The pattern yields twelve digits, year first, so numeric order matches time order and
        // the DELETE below can compare against salesclosingnumeric.
        lDateTime = Long.valueOf(Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmm"));

        if (DB.checkDB(MainActivity.this, tmSqliteDB, 0, false)) {

            /* Remove bets whose sales have closed */
            tmSqliteDB.execSQL("DELETE FROM tmultiple WHERE salesclosingnumeric < " + String.valueOf(lDateTime));

            String sQuery = "SELECT * FROM tmultiple ORDER BY salesclosingnumeric, matchno, bettype";
            Cursor cursor = tmSqliteDB.rawQuery(sQuery, null);

            if (cursor != null) {
                int rowCount = cursor.getCount();
                if (rowCount > 0) {

                    cursor.moveToFirst();

                    for (int i = 0; i < rowCount; i++) {

                        aData = new String[9];

                        aData[0] = cursor.getString(cursor.getColumnIndex("_id"));
                        aData[1] = cursor.getString(cursor.getColumnIndex("keyid"));

                        // A match name that already starts with the four-character match number is
                        // used as is. Otherwise the number is put in front, so "A vs B" with
                        // number "1234" becomes "1234 A vs B".
                        if (cursor.getString(cursor.getColumnIndex("matchname")).substring(0, 4).equals(cursor.getString(cursor.getColumnIndex("matchno")))) {
                            aData[2] = cursor.getString(cursor.getColumnIndex("matchname"));
                        } else {
                            aData[2] = cursor.getString(cursor.getColumnIndex("matchno")) + " " + cursor.getString(cursor.getColumnIndex("matchname"));
                        }

                        aData[3] = cursor.getString(cursor.getColumnIndex("bettype"));

                        aData[4] = cursor.getString(cursor.getColumnIndex("selectedodd"));
                        aData[5] = cursor.getString(cursor.getColumnIndex("selectedoddpara"));

                        // Odds are rounded to two places before they enter the product, so the
                        // total uses the displayed values.
                        aData[6] = Utils.numberFormat(cursor.getString(cursor.getColumnIndex("oddvalue")), "##0.00");

                        // Zero marks the first row, which seeds the product. Odds 2.00, 1.80 and
                        // 3.24 give 2.00 → 3.60 → 11.664, shown as "11.66".
                        if (fOldTotalOdds == 0) {
                            fOldTotalOdds = Float.parseFloat(aData[6].replace(",", ""));
                        } else {
                            fOldTotalOdds = fOldTotalOdds * Float.parseFloat(aData[6].replace(",", ""));
                        }

                        aData[7] = cursor.getString(cursor.getColumnIndex("selectiondescription"));

                        aData[8] = cursor.getString(cursor.getColumnIndex("bettypename"));

                        aMultipleBet.add(aData);

                        cursor.moveToNext();

                    }

                    txvTotalOdds.setText(Utils.numberFormat(String.valueOf(fOldTotalOdds), "###,##0.00"));
                    txvEstimatedReturns.setText(Utils.numberFormat(String.valueOf(fOldTotalOdds), "###,##0.00"));
                } else {

                    // With no rows, a single row whose first field is "-1" stands in for the list,
                    // and both totals show "0.00". The same happens when the cursor is null or the
                    // table check fails.
                    aData = new String[6];
                    aData[0] = "-1";
                    aMultipleBet.add(aData);

                    txvTotalOdds.setText("0.00");
                    txvEstimatedReturns.setText("0.00");
                }
            } else {

                aData = new String[6];
                aData[0] = "-1";
                aMultipleBet.add(aData);

                txvTotalOdds.setText("0.00");
                txvEstimatedReturns.setText("0.00");
            }

            try {
                cursor.close();
            } catch (Throwable e) {
            }

        } else {

            aData = new String[6];
            aData[0] = "-1";
            aMultipleBet.add(aData);

            txvTotalOdds.setText("0.00");
            txvEstimatedReturns.setText("0.00");
        }

        try {
            tmSqliteDB.close();
        } catch (Throwable e) {
        }

        MultipleBetAdapter getMatchOver = new MultipleBetAdapter(MainActivity.this, aMultipleBet);
        lvMultiple.setAdapter(getMatchOver);

        /* Estimated Return */
        float fTotalEstimatedOdds = 0;

        // The estimate is recomputed here with the stored stake, overriding the odds-only value
        // set above. A freshly opened or reloaded dialog then agrees with the watcher's result, so
        // a stored lone decimal point gives 0.
        if (!txvTotalOdds.getText().toString().equals("") && !edtBetAmount.getText().toString().equals("")) {
            try {
                fTotalEstimatedOdds = Float.parseFloat(edtBetAmount.getText().toString().replace(",","")) * Float.parseFloat(txvTotalOdds.getText().toString().replace(",",""));
            } catch (NumberFormatException e) {}
        } else if (!txvTotalOdds.getText().toString().equals("")) {
            fTotalEstimatedOdds = Float.parseFloat(txvTotalOdds.getText().toString().replace(",",""));
        } else {
            fTotalEstimatedOdds = 0;
        }

        txvEstimatedReturns.setText(Utils.numberFormat(String.valueOf(fTotalEstimatedOdds), "###,###,##0.00"));

    }

    /**
     * Deletes a stored multiple by id, then clears the selection mark on the first list row whose
     * keyID matches sKeyID. It then recounts and reloads the open dialog list.
     */
    public void removeMultipleBetLine(String sID, String sKeyID) {

        if (DB.removeMultipleByID(MainActivity.this, sID)) {

            String sTabLastOpen = Utils.getSettingValue(getBaseContext(), Utils.TAB_LAST_OPEN);
            int iTabLastOpen = Integer.valueOf(sTabLastOpen.equals("") ? "0" : sTabLastOpen);

            final RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rcvData01);

            int iNoOfRows = 0;
            try {
                iNoOfRows = mRecyclerView.getAdapter().getItemCount();
            } catch (Throwable t) {
                iNoOfRows = 0;
            }

            AdapterMain adapterMain = (AdapterMain) mRecyclerView.getAdapter();
            DataMain data = null;

            // Row 0 is never examined, and the search stops at the first match; only rows of list
            // view type 0, 10 or 888 are checked.
            if (iNoOfRows > 1) {

                for (int i = 1; i < iNoOfRows; i++) {

                    data = adapterMain.getData(i);
                    
                    if (data.listViewType == 0 || data.listViewType == 10 || data.listViewType == 888) {

                        boolean bMultiple = false;

                        try {
                            bMultiple = data.multipleSelected;
                            bMultiple = true;
                        } catch (Exception e) {}

                        if (bMultiple) {

                            if (data.multipleSelected) {

                                if (data.keyID.equals(sKeyID)) {

                                    data.multipleSelected = false;
                                    data.multipleSelectedOdd = "";

                                    try {
                                        adapterMain.notifyItemChanged(i);
                                    } catch (Throwable t) {}

                                    break;

                                }

                            }

                        }

                    }

                }

            }

            updateMultipleCounter();
            // Reloading writes into the dialog views from showMultiple, so this relies on the
            // dialog having been built first.
            loadMultipleBet();

        }

    }

    /**
     * Fetches the announcement in urlRequest mode 2 and shows it through showAnnouncementContent.
     * The request form depends on the stored API server request.
     */
    private void loadAnnouncement() {

        /* Is there any internet connection? */
        if (!Utils.isNetworkConnected(MainActivity.this, true)) {
            // Without a connection, the loading state raised by selectItem is lowered here,
            // because no response will arrive to clear it.
            Utils.showHideProgressBarAction(MainActivity.this, false);
            REFRESH_IN_PROGRESS = false;
            invalidateOptionsMenu();
            return;
        }

        // Messages passed to urlRequest: the downloading text, a blank, the failure text, a blank,
        // and the current subtitle.
        String[] aMessage = {
                getResources().getString(R.string.message_downloading_data),
                "",
                getResources().getString(R.string.message_download_data_failed),
                "",
                Utils.getCustomViewWindowSubTitle(MainActivity.this)
        };

        setProgressBarIndeterminateVisibility(true);
        Utils.showHideProgressBarAction(this, true);
        Utils.setCustomViewWindowSubTitle(this, aMessage[0]);

        /* Get Server Request */
        String[] aAPIServerRequest = Utils.getAPIServerRequest(MainActivity.this);

        urlRequest urlRequestFilterByCategory = new urlRequest(
                MainActivity.this,
                aMessage,
                2,
                new AsyncTaskCompleteListener<String>() {

                    @Override
                    public void onTaskComplete(String result) {
                        showAnnouncementContent(result);
                    }

                });

        // When the second field of the server request is "1", the new announcement path is used
        // with no parameters. Otherwise the v1 path gets a json parameter such as
        // {"data":{"req":"sgpoolmsg","ver":"<app version>"}}.
        if (aAPIServerRequest[1].equals("1")) {

            urlRequestFilterByCategory.execute(aAPIServerRequest[0] + Utils.NEW_URL_ANNOUNCEMENT);
        } else {

            JSONObject jOuterObject = new JSONObject();
            JSONObject jInnerObject = new JSONObject();

            try {

                jInnerObject.put("req", "sgpoolmsg");
                jInnerObject.put("ver", Utils.getAppVersion(MainActivity.this));

                jOuterObject.put("data", jInnerObject);

            }
            catch(Exception e){}

            urlRequestFilterByCategory.execute(aAPIServerRequest[0] + Utils.V1_URL_ANNOUNCEMENT + "json=" + jOuterObject.toString());
        }

    }

    /**
     * Expects a JSON array whose first object has "rst". "1" shows "mttl" and "mmsg" in a
     * MaterialAlert, and any other value shows a fixed no-announcement alert. If parsing fails, no
     * alert appears, but the loading flag is still cleared.
     */
    private void showAnnouncementContent(String result) {

        JSONArray jObject;

        try {

            jObject = new JSONArray(result);

            JSONObject jPrimary = jObject.getJSONObject(0);

            if (jPrimary.getString("rst").equals("1")) {

                MaterialAlert materialAlert = new MaterialAlert(MainActivity.this, jPrimary.getString("mttl"), jPrimary.getString("mmsg"));

            } else {

                MaterialAlert materialAlert = new MaterialAlert(MainActivity.this, "Annoucement", "No Announcement found at this moment");

            }

        } catch (Exception e) {}

        REFRESH_IN_PROGRESS = false;
        invalidateOptionsMenu();

    }

    /**
     * The stored server request is cleared on every creation. It is refilled only when
     * Utils.GET_RESTAPI is set and a connection exists, with the request id set to "-1" first.
     */
    private void runAPIServerThread() {

        Utils.setSettingValue(MainActivity.this, Utils.SETTING_API_SERVER_REQUEST, "");

        if (Utils.GET_RESTAPI) {

            Utils.setSettingValue(MainActivity.this, Utils.SETTING_API_SERVER_REQUEST_ID, "-1");

            // The request runs from a separate thread started in onCreate. Its result is stored
            // under SETTING_API_SERVER_REQUEST when the mode-99 request completes, with no
            // ordering against later requests.
            Thread getAPIServerRequest = new Thread() {

                String[] aMessage = {"", "", ""};

                @Override
                public void run() {

                    if (Utils.isNetworkConnected(MainActivity.this, false)) {

                        urlRequest urlRequestAPIServerRequest = new urlRequest(
                                MainActivity.this,
                                aMessage,
                                99,
                                new AsyncTaskCompleteListener<String>() {

                                    @Override
                                    public void onTaskComplete(String result) {
                                        Utils.setSettingValue(MainActivity.this, Utils.SETTING_API_SERVER_REQUEST, result);
                                    }

                                });
                        urlRequestAPIServerRequest.execute(Utils.getAPIServer(MainActivity.this));

                    }

                }

            };
            getAPIServerRequest.start();

        }


    }

    /**
     * Re-applies the stored multiple selection to the matching list row after returning to this
     * screen. It needs more than one row; a missing adapter counts as zero rows.
     */
    private void refreshMultiSelectedItem() {

        String sTabLastOpen = Utils.getSettingValue(getBaseContext(), Utils.TAB_LAST_OPEN);
        int iTabLastOpen = Integer.valueOf(sTabLastOpen.equals("") ? "0" : sTabLastOpen);

        String sBetType = Utils.getSettingValue(this, Utils.SETTING_MULTIPLE_BETTYPE);
        /*
            Check here the item selected by multiple
        */
        final RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rcvData01);

        int iNoOfRows2 = 0;
        try {
            iNoOfRows2 = mRecyclerView.getAdapter().getItemCount();
        } catch (Throwable t) {
            iNoOfRows2 = 0;
        }

        /* Active Multiple ? */

        String sBetTypeName = "01"; // Default bet type when no match row is found

        int iActiveMultiple = 0;

        AdapterMain adapterMain = (AdapterMain) mRecyclerView.getAdapter();
        DataMain data = null;

        if (iNoOfRows2 > 1) {

            for (int i = 0; i < iNoOfRows2; i++) {

                if (((AdapterMain) mRecyclerView.getAdapter()).getData(i).listViewType == 0 ||
                        ((AdapterMain) mRecyclerView.getAdapter()).getData(i).listViewType == 10 ||
                        ((AdapterMain) mRecyclerView.getAdapter()).getData(i).listViewType == 888
                ) {
                    iActiveMultiple = ((AdapterMain) mRecyclerView.getAdapter()).getData(i).multiple;
                    sBetTypeName = ((AdapterMain) mRecyclerView.getAdapter()).getData(i).mapBetTypeName;
                    break;
                }

            }

            // Only when that row has multiple set to 1 is the row whose keyID equals
            // SETTING_MULTIPLE_MATCH_NO updated, and the search stops after it.
            if (iActiveMultiple == 1) {

                String sMatchNo = Utils.getSettingValue(this, Utils.SETTING_MULTIPLE_MATCH_NO);

                for (int i = 0; i < iNoOfRows2; i++) {

                    data = adapterMain.getData(i);

                    if (data.listViewType == 0 || data.listViewType == 10 || data.listViewType == 888) {

                        if (data.keyID.equals(sMatchNo)) {

                            String sSelectedODD = "";

                            // For example, a stored bet type "01" matching the list's "01" with
                            // SETTING_MULTIPLE_SELECTED "1" marks the row with the stored odd. Any
                            // other stored bet type, or a selected value other than "1", clears
                            // the mark.
                            if (sBetType.equals(sBetTypeName)) {

                                sSelectedODD = Utils.getSettingValue(this, Utils.SETTING_MULTIPLE_SELECTED);
                                data.multipleSelected = sSelectedODD.equals("1") ? true : false;
                                data.multipleSelectedOdd = sSelectedODD.equals("1") ? Utils.getSettingValue(this, Utils.SETTING_MULTIPLE_SELECTEDODD) : "";

                            } else {

                                data.multipleSelected = false;
                                data.multipleSelectedOdd = "";

                            }

                            try {
                                adapterMain.notifyItemChanged(i);
                            } catch (Throwable t) {
                            }

                            break;

                        }

                    }

                }

            }

        }

    }

    /**
     * Requests the league list in urlRequest mode 0 and passes the response to loadTypeList. Both
     * server modes use the same path; only the "req" value differs ("league" when the second field
     * is "1", otherwise empty).
     */
    private void loadTypeSelection() {

        /* Is there any internet connection? */
        if (!Utils.isNetworkConnected(MainActivity.this, true)) {
            Utils.showHideProgressBarAction(MainActivity.this, false);
            invalidateOptionsMenu();
            return;
        }

        invalidateOptionsMenu();

        String[] aMessage = {
                getResources().getString(R.string.message_downloading_data),
                "",
                getResources().getString(R.string.message_download_data_failed)
        };

        urlRequest urlRequestFilterByCategory = new urlRequest(
                MainActivity.this,
                aMessage,
                0,
                new AsyncTaskCompleteListener<String>() {

                    @Override
                    public void onTaskComplete(String result) {
                        loadTypeList(result);
                    }

                });

        /* Get Server Request */
        String[] aAPIServerRequest = Utils.getAPIServerRequest(MainActivity.this);

        if (aAPIServerRequest[1].equals("1")) {

            JSONObject jOuterObject = new JSONObject();
            JSONObject jInnerObject = new JSONObject();

            try {

                jInnerObject.put("req", "league");
                jInnerObject.put("ver", Utils.getAppVersion(MainActivity.this));

                jOuterObject.put("data", jInnerObject);

            }
            catch(Exception e){}

            urlRequestFilterByCategory.execute(aAPIServerRequest[0] + Utils.NEW_URL_TYPE_SELECTION + "json=" + jOuterObject.toString());
        } else {

            JSONObject jOuterObject = new JSONObject();
            JSONObject jInnerObject = new JSONObject();

            try {

                jInnerObject.put("req", "");
                jInnerObject.put("ver", Utils.getAppVersion(MainActivity.this));

                jOuterObject.put("data", jInnerObject);

            }
            catch(Exception e){}

            urlRequestFilterByCategory.execute(aAPIServerRequest[0] + Utils.NEW_URL_TYPE_SELECTION + "json=" + jOuterObject.toString());
        }

    }

    /**
     * Expects a JSON array whose first object holds "data", itself parsed as an array of leagues
     * with "cd", "nm" and "tot". Each entry becomes a DataLeague in the selection dialog; an empty
     * list shows an error toast, and parse errors are ignored.
     */
    private void loadTypeList(String result) {

        try {

            JSONArray jObject = new JSONArray(result);

            JSONObject jPrimary = jObject.getJSONObject(0);

            JSONArray jData = new JSONArray(jPrimary.getString("data"));

            final int iNoOfLeagues = jData.length();

            if (iNoOfLeagues > 0) {

                ArrayList<DataLeague> listData; // Data array for list view

                /* Create ArrayList and add objects into the array */
                listData = new ArrayList<>();

                for (int i=0; i<iNoOfLeagues; i++) {

                    JSONObject jResult2 = jData.getJSONObject(i);

                    DataLeague data = new DataLeague();

                    data.LEAGUE_CODE = jResult2.getString("cd");

                    data.LEAGUE_NAME = jResult2.getString("nm");
                    // The title pluralises by count: "tot" 3 gives "3 " plus title_match plus
                    // "es", while 1 adds no suffix.
                    data.LEAGUE_TITLE = jResult2.getString("tot") + " " + getResources().getString(R.string.title_match);
                    data.LEAGUE_TITLE += jResult2.getInt("tot") > 1 ? "es" : "";

                    listData.add(data);

                }

                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                View view = inflater.inflate(R.layout.material_dialog_recycleview, null);
                RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rcvData);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                /**
                 * Creating a RecyclerView data adapter with one parameter which contains data to fill in the list
                 */
                mRecyclerView.setAdapter(new AdapterSelectType(MainActivity.this, listData));

                // Kept in dialogSelect so refreshList can dismiss it; the CANCEL button does
                // nothing beyond the default dismissal.
                dialogSelect = new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getResources().getString(R.string.title_select_type))
                        .setView(view)
                        .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {}
                        })
                        .create();

                dialogSelect.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
                dialogSelect.show();

            } else {
                Toasty.error(MainActivity.this, getResources().getString(R.string.league_match_selection_blank), Toast.LENGTH_SHORT, true).show();
            }

        } catch (Exception e) {}

    }

    /**
     * Requests an interstitial from AdController with a single unit id from resources; the
     * completion result is ignored.
     */
    private void loadInterstitial() {
        AdController adController = new AdController(MainActivity.this, adContainerView, new AsyncTaskCompleteListener<String>() {

            @Override
            public void onTaskComplete(String result) {}

        });
        adController.execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
    }

    /**
     * Saves the tab as TAB_LAST_OPEN so resumes and later reloads reuse it. It then may load an
     * interstitial and refetches that tab's data into the shared list.
     */
    private void loadPage(int tabPos) {

        Utils.setSettingValue(MainActivity.this, Utils.TAB_LAST_OPEN, String.valueOf(tabPos));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        boolean bLoadInterstitial = Utils.adInterstitialCheck(this, bInit);
        if (bLoadInterstitial) {
            loadInterstitial();
        }

        /* Swipe adapter to correct position */
        try {
            FetchData fetchData = new FetchData(MainActivity.this, R.id.rcvData01, tabPos, swipeRefreshLayout, 0);
        } catch (Exception e) {}

    }

    /**
     * Starts activities for this class. A null intent is dropped without error. Any other intent
     * is logged, then started through the given activity.
     */
    public static void safedkStartActivity(MainActivity activity, Intent intent) {
        // A fixed message is logged through the SafeDK Logger before the null check, so it is
        // written even for a null intent.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ralrivik/bolasingapore/MainActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
