/*
 * Loads match data for one of two screens and hands it to JSONParsing, driving the swipe-refresh
 * spinner, optional loading views and a static refresh flag on MainActivity (whatData 0) or
 * LiveBetActivity (any other value). The seven-argument constructor waits 500 ms and runs
 * checkAPIServer. When Utils.GET_RESTAPI is set and no API server is stored yet, that method
 * fetches one and stores it before loading; otherwise it loads directly. getMainSGPoolsData builds
 * the request URL from the stored server settings. On completion it parses the response and
 * installs a pull-to-refresh listener that builds a five-argument FetchDataList, which waits 1000
 * ms and skips the server check.
 */
package com.ralrivik.bolasingapore;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;

public class FetchDataList {

    private AppCompatActivity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int listViewID = 0;
    private int tabPos = 0;
    /**
     * Optional loading views: only the seven-argument constructor sets them, so both stay null
     * after a pull-to-refresh and are skipped.
     */
    private TextView txtLoadingMsg;
    private ProgressBar progressBar;

    public FetchDataList (final AppCompatActivity mActivity,
                          final int lvID,
                          final int tPos,
                          SwipeRefreshLayout sRefreshLayout,
                          final int MenuID,
                          TextView mTxtLoadingMsg,
                          final ProgressBar mProgressBar) {
        listViewID = lvID;
        tabPos = tPos;
        swipeRefreshLayout = sRefreshLayout;
        activity = mActivity;

        txtLoadingMsg = mTxtLoadingMsg;
        progressBar = mProgressBar;

        // The spinner is shown right away, before the delayed load begins.
        swipeRefreshLayout.setRefreshing(true);

        // The Handler is created on the calling thread, so checkAPIServer runs there after the
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAPIServer(MenuID);
            }
        }, 500);
    }

    public FetchDataList (final AppCompatActivity mActivity,
                          final int lvID,
                          final int tPos,
                          SwipeRefreshLayout sRefreshLayout,
                          final int MenuID) {
        listViewID = lvID;
        tabPos = tPos;
        swipeRefreshLayout = sRefreshLayout;
        activity = mActivity;

        swipeRefreshLayout.setRefreshing(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMainSGPoolsData(MenuID);
            }
        }, 1000);
    }

    public void checkAPIServer(final int whatData) {
        // The server lookup happens only while the stored API server setting is empty; once a
        // response has been stored, later calls go straight to getMainSGPoolsData.
        if (Utils.GET_RESTAPI && Utils.getSettingValue(activity, Utils.SETTING_API_SERVER_REQUEST).equals("")) {
            if (Utils.isNetworkConnected(activity, true)) {
                String[] statusMessages = {"", "", ""};
                new urlRequest(activity, statusMessages, 99, new AsyncTaskCompleteListener() {
                    @Override
                    public void onTaskComplete(String response) {
                        // Whatever response arrives is stored before loading, so the next call
                        // skips this lookup.
                        Utils.setSettingValue(activity, Utils.SETTING_API_SERVER_REQUEST, response);
                        getMainSGPoolsData(whatData);
                    }
                }).execute(Utils.getAPIServer(activity));
            } else {
                // Offline: stops the spinner, clears the refresh flag of the screen chosen by
                // whatData and redraws its menu.
                Utils.showHideProgressBarAction(activity, false);
                swipeRefreshLayout.setRefreshing(false);
                if (whatData == 0) {
                    MainActivity.REFRESH_IN_PROGRESS = false;
                } else {
                    LiveBetActivity.REFRESH_IN_PROGRESS = false;
                }
                activity.invalidateOptionsMenu();
            }
        } else {
            getMainSGPoolsData(whatData);
        }
    }

    /**
     * Loads data for the chosen screen. The refresh flag is set and the menu redrawn before the
     * request starts, so the menu can reflect that a refresh is running. Offline, the flag is
     * cleared and the spinner stopped instead.
     */
    public void getMainSGPoolsData(final int whatData) {
        if (Utils.isNetworkConnected(activity, true)) {
            if (whatData == 0) {
                MainActivity.REFRESH_IN_PROGRESS = true;
            } else {
                LiveBetActivity.REFRESH_IN_PROGRESS = true;
            }
            activity.invalidateOptionsMenu();

            if (txtLoadingMsg != null) {
                txtLoadingMsg.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Status texts passed to urlRequest: a downloading message, an empty middle entry, and
            // a failure message.
            String[] statusMessages = {
                    activity.getResources().getString(R.string.message_downloading_data),
                    "",
                    activity.getResources().getString(R.string.message_download_data_failed)
            };

            String[] _APIServerRequest = Utils.getAPIServerRequest(activity);

            String JSONData = "";
            String RequestURL = "";

            // When the second server setting is "1", the URL uses NEW_URL_MAIN with the league
            // filter, or NEW_URL_MAIN_LIVE with no payload; otherwise it uses V1_URL_MAIN or
            // V1_URL_MAIN_LIVE with the app version.
            if (_APIServerRequest[1].equals("1")) {

                if (whatData == 0) {
                    String leagueFilterSettings[] = Utils.getLeagueFilterSettings(activity);

                    JSONObject oMainData = new JSONObject();
                    JSONObject oData = new JSONObject();

                    try {
                        oData.put("ft", leagueFilterSettings[0]);
                        oData.put("fv", leagueFilterSettings[1]);

                        oMainData.put("data", oData);
                    } catch (Exception ex) { }

                    // The JSON text is appended to the URL as the json parameter exactly as built,
                    // without encoding.
                    JSONData = oMainData.toString();

                    RequestURL = _APIServerRequest[0] + Utils.NEW_URL_MAIN + "json=" + JSONData;
                } else {
                    RequestURL = _APIServerRequest[0] + Utils.NEW_URL_MAIN_LIVE;
                }

            } else {

                JSONObject oMainData = new JSONObject();
                JSONObject oData = new JSONObject();

                try {
                    oData.put("req", "");
                    oData.put("ver", Utils.getAppVersion(activity));

                    oMainData.put("data", oData);
                } catch (Exception ex) { }

                JSONData = oMainData.toString();

                if (whatData == 0) {
                    RequestURL = _APIServerRequest[0] + Utils.V1_URL_MAIN + "json=" + JSONData;
                } else {
                    RequestURL = _APIServerRequest[0] + Utils.V1_URL_MAIN_LIVE + "json=" + JSONData;
                }
            }

            // The loading views are hidden before parsing so that they disappear even if
            // JSONParsing changes the screen.
            new urlRequest(activity, statusMessages, 2, new AsyncTaskCompleteListener() {
                @Override
                public void onTaskComplete(String response) {

                    if (txtLoadingMsg != null) {
                        txtLoadingMsg.setVisibility(View.GONE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    new JSONParsing(activity, response, whatData, listViewID, tabPos);

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Replaces any earlier listener. Each pull starts a new five-argument load for
                    // the same list, tab and screen.
                    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            new FetchDataList(activity, listViewID, tabPos, swipeRefreshLayout, whatData);
                        }
                    });
                }
            }).execute(RequestURL);
        } else {
            // Offline path, matching the one in checkAPIServer: stop the spinner, clear the
            // screen's refresh flag and redraw the menu.
            Utils.showHideProgressBarAction(activity, false);
            swipeRefreshLayout.setRefreshing(false);
            if (whatData == 0) {
                MainActivity.REFRESH_IN_PROGRESS = false;
            } else {
                LiveBetActivity.REFRESH_IN_PROGRESS = false;
            }
            activity.invalidateOptionsMenu();
        }
    }

}
