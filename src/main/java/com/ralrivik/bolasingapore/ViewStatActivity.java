/*
 * Shows a statistics page from the "url" intent extra in a WebView that is created in code and
 * added to the main layout, with an ad spacer below it. The WebViewClient's page start and finish
 * callbacks set the static REFRESH_IN_PROGRESS flag and rebuild the menu, so refresh is hidden
 * while a page loads. Links the user follows are kept in urls, and the back key steps back through
 * that list with wvCanGoBack before it closes the screen.
 */
package com.ralrivik.bolasingapore;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ralrivik.bolasingapore.Ad.AdController;

import java.util.ArrayList;

public class ViewStatActivity extends AppCompatActivity {
    /**
     * Static and shared with every instance of this class; set at the start and end of each page
     * load to hide or show refresh.
     */
    public static boolean REFRESH_IN_PROGRESS = false;
    private Toolbar toolbar;
    private WebView mWebView;
    /**
     * Holds only the links followed through shouldOverrideUrlLoading; the first URL loaded
     * directly is not added.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private int adType = 0;

    private AdView adView;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_stat);


        // Keeps refresh hidden until the first onPageFinished lowers the flag.
        REFRESH_IN_PROGRESS = true;


        // Set status bar and color
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(),
                    R.color.setting_title_background));
        }

        // Set Action Bar
        toolbar = findViewById(R.id.toolbar);
        if(toolbar != null){ setSupportActionBar(toolbar); }
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.window_title_no_subtitle, null);
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);

        Utils.showHideMultipleCounter(false, this);

        Utils.setCustomViewMainWindowTitleCaption(ViewStatActivity.this,
                getResources().getString(R.string.caption_sgpools_stat));

        adContainerView = findViewById(R.id.ad_view_container);
        adType = Utils.getAdType(this);

        // interstitial ad only when the check allows it
        if (Utils.adInterstitialCheck(this, false)) {

            new AdController(this, adContainerView, new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String result) {
                }
            }).execute("interstitial", getResources().getString(R.string.applovin_interstitial_id));
        }

        new AdController(this, adContainerView, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskComplete(String result) {
            }
        }).execute("banner", getResources().getString(R.string.applovin_banner_id));

        final ProgressBar pbWebProgress = (ProgressBar) findViewById(R.id.pbWebProgress);
        Bundle extras = getIntent().getExtras();

        // getExtras() is used without a null check, so callers must put extras holding "url" on
        // the intent.
        String team = extras.getString("mn");
        String url = extras.getString("url");

        // If the activity context throws Resources.NotFoundException while the WebView is built,
        // the application context is used instead.
        try {
            mWebView = new WebView(this);

        } catch (android.content.res.Resources.NotFoundException ex) {
            mWebView = new WebView(getApplicationContext());
        }

        LinearLayoutCompat lnlMain = findViewById(R.id.lnlMain);

        lnlMain.addView(mWebView);

        // The spacer goes in after the WebView so it sits below the page in lnlMain.
        int resourceId = getResources().getIdentifier("ad_spacer_extrabig", "layout", getPackageName());

        LayoutInflater vi = getLayoutInflater();
        View v = vi.inflate(resourceId, null);

        lnlMain.addView(v);

        // Wide viewport and overview mode make pages fit the screen width; zoom controls let the
        // user enlarge them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each followed link is loaded here and recorded so back can step through this
                // list; true keeps the WebView from loading it a second time.
                view.loadUrl(url);
                urls.add(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Runs for every page, including ones started by reload or by back, so refresh is
                // hidden during each load.
                pbWebProgress.setVisibility(View.VISIBLE);

                Utils.showHideProgressBarAction(ViewStatActivity.this, true);
                REFRESH_IN_PROGRESS = true;
                invalidateOptionsMenu();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                pbWebProgress.setVisibility(View.GONE);

                Utils.showHideProgressBarAction(ViewStatActivity.this, false);
                REFRESH_IN_PROGRESS = false;
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * Loads the second-last recorded URL, drops the last entry and returns true. Example: after
     * following A then B the list is [A, B]; back loads A and leaves [A]. The next back finds one
     * entry, returns false and the caller closes the screen.
     */
    private boolean wvCanGoBack() {
        boolean bRC;

        if (urls.size() <= 1) {
            bRC = false;
        } else {
            mWebView.loadUrl(urls.get(urls.size() - 2));
            urls.remove(urls.size() - 1);
            bRC = true;
        }

        return bRC;
    }

    @Override
    protected void onDestroy() {

        try {
            adView.destroy();
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always reported as handled; the screen closes only when wvCanGoBack has no
        // earlier entry to load.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            if (!wvCanGoBack()) {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // Only used when back is not handled in onKeyDown above.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        if(REFRESH_IN_PROGRESS) {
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
                // Reloading triggers onPageStarted, which hides refresh again until the page
                // finishes.
                mWebView.reload();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
