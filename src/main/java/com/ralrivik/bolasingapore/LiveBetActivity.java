/*
 * Shows the live betting fixtures list with a custom action bar, a banner ad and, when one is due,
 * an interstitial ad. onCreate sets up the bar and the ads, looks up the refresh and loading
 * widgets, then calls loadData, which hands those widgets to FetchDataList to fill the list view.
 * The static REFRESH_IN_PROGRESS flag, set true at the start, decides whether onCreateOptionsMenu
 * shows the refresh item. Back, whether it arrives as a key or as the back callback, finishes the
 * activity.
 */
package com.ralrivik.bolasingapore;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrivik.bolasingapore.Ad.AdController;

public class LiveBetActivity extends AppCompatActivity {
    //Global
    private Toolbar toolbar;
    private TextView txtLoading;
    private ProgressBar prgLoading;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Public and static, so every instance shares it and other classes can read or set it; while
     * it is true, the refresh menu item is hidden.
     */
    public static boolean REFRESH_IN_PROGRESS = false;
    //Ads
    private int adType = 0;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liveodds);
        // Set before the options menu is built, so the refresh item starts hidden while the first
        // load runs.
        REFRESH_IN_PROGRESS = true;

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        LayoutInflater inflator = this.getLayoutInflater();
        // Inflated without a parent and then given MATCH_PARENT width below, so the custom title
        // spans the whole action bar.
        View v = inflator.inflate(R.layout.window_title_smaller_font, null);
        //set the custom ActionBar view
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        getSupportActionBar().setCustomView(v, layout);
        // DISPLAY_SHOW_CUSTOM makes the bar draw the custom view, and DISPLAY_HOME_AS_UP adds the
        // up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM| ActionBar.DISPLAY_HOME_AS_UP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(),R.color.theme_3_primary_dark));
        }

        //**Change the ActionBar background graphic
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the drawable is resolved against the activity theme; older releases
            // use the unthemed call.
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_3_primary,getTheme()));
        }else{
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_3_primary));
        }

        Utils.setCustomViewMainWindowTitleCaption(this,getResources().getString(R.string.title_live_betting_fixtures));

        LayoutInflater li = LayoutInflater.from(this);
        View vProgress = li.inflate(R.layout.progress_dialog, null);
        TextView txvMessage = vProgress.findViewById(R.id.txvMessage);
        TextView txvPopupTitle = vProgress.findViewById(R.id.txvPopupTitle);
        txvMessage.setText(getResources().getString(R.string.message_downloading_data));
        String[] stringArray = getResources().getStringArray(R.array.slide_menu_array);
        // The popup title is the second entry of slide_menu_array.
        txvPopupTitle.setText(stringArray[1]);
        adContainerView = findViewById(R.id.ad_view_container);
        adType = Utils.getAdType(this);

        //Load Interstitial Ad
        if(Utils.adInterstitialCheck(this,false)){
            // The interstitial is requested only when Utils.adInterstitialCheck returns true, and
            // its completion listener does nothing with the result.
            AsyncTaskCompleteListener listener;
            listener = new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String result) {
                }
            };
            new AdController(this, adContainerView, listener).execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
        }

        AsyncTaskCompleteListener listener;
        listener = new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String result) {
            }
        };
        // The banner is requested on every create, into the same ad_view_container that the
        // interstitial controller is given.
        new AdController(this, adContainerView, listener).execute("banner", getResources().getString(R.string.applovin_banner_id));

        // These lookups must come before loadData, because loadData passes these views to
        // FetchDataList.
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        txtLoading = findViewById(R.id.txvLoading);
        prgLoading = findViewById(R.id.pbLoadingPrg);

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Back is consumed here by returning true without reaching super; every other key goes to
        // the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        // The flag is read each time the menu is built, so a change in visibility shows only after
        // the menu is rebuilt.
        if (REFRESH_IN_PROGRESS) {
            menu.findItem(R.id.action_refresh).setVisible(false);
        } else {
            menu.findItem(R.id.action_refresh).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_refresh:

                // When an interstitial is due, the ad is requested and the list is reloaded too.
                if(Utils.adInterstitialCheck(this,false)){

                    AsyncTaskCompleteListener listener;
                    listener = new AsyncTaskCompleteListener() {
                        @Override
                        public void onTaskComplete(String result) {
                        }
                    };
                    new AdController(this, adContainerView, listener).execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
                    loadData();

                }else{
                    loadData();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each call creates a new FetchDataList bound to the lsvLiveScore list view, the swipe layout,
     * and the loading text and bar; no reference to it is kept here.
     */
    public void loadData(){
        new FetchDataList(this, R.id.lsvLiveScore, 0, swipeRefreshLayout, 1, txtLoading, prgLoading);
    }

}
