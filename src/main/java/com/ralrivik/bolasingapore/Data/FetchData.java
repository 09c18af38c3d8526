/*
 * Downloads the match list for the main screen or the live screen and hands the response to
 * ParsingData, keeping the screen's refresh indicators and its static REFRESH_IN_PROGRESS flag in
 * step. Either constructor turns on the swipe spinner and schedules the work on a Handler. The
 * plain constructor calls getMainSGPoolsData after one second; the one with loading views calls
 * checkAPIServer after half a second. checkAPIServer may first fetch and store the API server
 * setting, then calls getMainSGPoolsData. That method builds the URL, runs urlRequest and, on
 * completion, parses the result, stops the spinner and installs a swipe listener that starts a new
 * plain FetchData.
 */
package com.ralrivik.bolasingapore.Data;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrivik.bolasingapore.AsyncTaskCompleteListener;
import com.ralrivik.bolasingapore.LiveBetActivity;
import com.ralrivik.bolasingapore.MainActivity;
import com.ralrivik.bolasingapore.R;
import com.ralrivik.bolasingapore.Utils;
import com.ralrivik.bolasingapore.urlRequest;

import org.json.JSONObject;

public class FetchData {
    /**
     * listViewID and tabPos are passed through to ParsingData; tabPos also becomes the ord value
     * of the main request.
     */
    private int listViewID = 0;
    private int tabPos = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppCompatActivity activity;

    /**
     * Optional loading views, set only by the second constructor and null-checked before every
     * use.
     */
    private TextView txtLoadingMsg;
    private ProgressBar progressBar;
    /**
     * 0 selects the main screen (MainActivity flag and filtered main URL); any other value selects
     * the live screen.
     */
    private int liveMatch = 0;

    /**
     * Plain refresh used by the swipe listener, with no loading views and no API server check. new
     * Handler() binds to the calling thread's Looper, so this must be constructed on a thread that
     * has one, normally the UI thread.
     */
    public FetchData (AppCompatActivity _activity
            , int _listViewID
            , int _tabPos
            , SwipeRefreshLayout _SwiperefreshLayout
            , int _liveMatch) {

        this.listViewID = _listViewID;
        this.tabPos = _tabPos;
        this.swipeRefreshLayout = _SwiperefreshLayout;
        this.activity = _activity;
        this.liveMatch = _liveMatch;

        swipeRefreshLayout.setRefreshing(true);

        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        getMainSGPoolsData();
                    }
                },1000L);
    }

    /**
     * Initial-load variant: it shows the given loading views while downloading and checks the API
     * server setting first.
     */
    public FetchData (AppCompatActivity _activity
            , int _listViewID
            , int _tabPos
            , SwipeRefreshLayout _SwiperefreshLayout
            , int _liveMatch , TextView _txtLoadingMsg, ProgressBar _progressBar) {

        this.listViewID = _listViewID;
        this.tabPos = _tabPos;
        this.swipeRefreshLayout = _SwiperefreshLayout;
        this.activity = _activity;
        this.txtLoadingMsg = _txtLoadingMsg;
        this.progressBar = _progressBar;
        this.liveMatch = _liveMatch;

        swipeRefreshLayout.setRefreshing(true);

        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        checkAPIServer();
                    }
                },500L );
    }

    /**
     * Fetches the API server only when GET_RESTAPI is on and no value is stored yet. The returned
     * status is saved as-is, so once a non-empty value is stored, later calls go straight to
     * getMainSGPoolsData.
     */
    public  void checkAPIServer() {
        // Check Server...
        if(Utils.GET_RESTAPI) {
            String apiValue = Utils.getSettingValue(activity, Utils.SETTING_API_SERVER_REQUEST);

            if (apiValue.equals("")) {
                // Offline: stops the spinner, clears the refresh flag of the screen that started
                // this (liveMatch 0 means main) and rebuilds the options menu.
                if (Utils.isNetworkConnected(activity, true) == false) {
                    Utils.showHideProgressBarAction(activity, false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (liveMatch == 0) {
                        MainActivity.REFRESH_IN_PROGRESS = false;
                    } else {
                        LiveBetActivity.REFRESH_IN_PROGRESS = false;
                    }

                    activity.invalidateOptionsMenu();
                    return;
                }

                String[] statusMessages = new String[]{"", "", ""};
                // Mode 99 with empty status messages. Whatever status string comes back is stored
                // as the setting, and the data load runs next.
                new urlRequest(activity, statusMessages, 99,
                        new AsyncTaskCompleteListener() {
                            @Override
                            public void onTaskComplete(String status) {
                                Utils.setSettingValue(activity, Utils.SETTING_API_SERVER_REQUEST, status);

                                getMainSGPoolsData();
                            }
                        }).execute(Utils.getAPIServer(activity));
            } else {
                getMainSGPoolsData();
            }
        } else {
            getMainSGPoolsData();
        }
    }

    /**
     * Builds and runs one data request. The active screen's static REFRESH_IN_PROGRESS flag is set
     * here, and the options menu is rebuilt so it can reflect that flag.
     */
    public  void getMainSGPoolsData() {
        // Same offline reset as in checkAPIServer. It is needed again because the plain
        // constructor reaches this method directly.
        if (Utils.isNetworkConnected(this.activity, true) == false) {
            Utils.showHideProgressBarAction(this.activity, false);
            swipeRefreshLayout.setRefreshing(false);
            if(liveMatch == 0) {
                MainActivity.REFRESH_IN_PROGRESS = false;
            } else {
                LiveBetActivity.REFRESH_IN_PROGRESS = false;
            }

            this.activity.invalidateOptionsMenu();
            return;
        }

        if(liveMatch == 0) {
            MainActivity.REFRESH_IN_PROGRESS = true;
        } else {
            LiveBetActivity.REFRESH_IN_PROGRESS = true;
        }

        this.activity.invalidateOptionsMenu();

        if(this.txtLoadingMsg != null) {
            this.txtLoadingMsg.setVisibility(View.VISIBLE);
        }

        if(this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        String progressMessage = this.activity.getResources().getString(R.string.message_downloading_data);
        String okMessage = "";
        String errorMessage = this.activity.getResources().getString(R.string.message_download_data_failed);
        // urlRequest receives the progress, success and error texts in that order; the success
        // text is empty.
        String[] statusMessages = new String[]{progressMessage, okMessage, errorMessage};

        String[] apiSrv = Utils.getAPIServerRequest(this.activity);

        String url = "";
        if(liveMatch == 0) {
            // URL Main
            String betTypeTab = Utils.getSettingValue(this.activity, Utils.SETTING_BETTYPE);
            // A missing or "0" bet type setting falls back to "1".
            if(betTypeTab.equals("") || betTypeTab.equals("0")) {
                betTypeTab = "1";
            }

            String[] filterVal = Utils.getLeagueFilterSettings(activity);

            // The main request sends its filters as JSON in the json query parameter. For filter
            // values A and B, bet type 1 and tab 2, the URL ends with
            // json={"data":{"ft":"A","fv":"B","tp":"1","ord":"2"}}.
            JSONObject mainObj = new JSONObject();
            JSONObject dataObj00 = new JSONObject();
            try {
                dataObj00.put("ft", filterVal[0]);
                dataObj00.put("fv", filterVal[1]);
                dataObj00.put("tp", betTypeTab);
                dataObj00.put("ord", String.valueOf(tabPos));

                mainObj.put("data",dataObj00);
            } catch (Exception e) {
            }

            url = apiSrv[0]+ Utils.NEW_URL_MAIN+"json="+mainObj.toString();
        } else {
            // The live request carries no filters, bet type or tab position.
            url = apiSrv[0] + Utils.NEW_URL_MAIN_LIVE;
        }

        new urlRequest(activity, statusMessages, 2,
                new AsyncTaskCompleteListener() {
                    @Override
                    public void onTaskComplete(String status) {
                        if(txtLoadingMsg != null) {
                            txtLoadingMsg.setVisibility(View.GONE);
                        }

                        if(progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                        // ParsingData receives the raw status string along with the same list, tab
                        // and live identifiers.
                        new ParsingData(activity, status, listViewID, tabPos, liveMatch);
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        // The listener is set after each completed download, replacing any
                        // previous one. Each later swipe starts a new FetchData through the plain
                        // constructor.
                        swipeRefreshLayout.setOnRefreshListener(
                                new SwipeRefreshLayout.OnRefreshListener() {
                                    @Override
                                    public void onRefresh() {
                                        new FetchData(activity, listViewID, tabPos, swipeRefreshLayout, liveMatch);
                                    }
                                }
                        );
                    }
                }).execute(url);
    }
}
