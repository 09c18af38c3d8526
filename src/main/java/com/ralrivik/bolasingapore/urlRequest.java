/*
 * Runs one or more HTTP POST requests off the main thread and reports progress and outcome in one
 * of three ways picked by iMessageShownAs: 0 uses a modal progress dialog, 1 shows nothing from
 * this class, and 2 uses an action-bar progress indicator with a temporary title caption. The
 * constructor reads the message texts and registers them with Utils under a timestamp key.
 * AsyncTask then calls onPreExecute, doInBackground over the URLs with one progress update per
 * URL, and finally onPostExecute or onCancelled. Each URL's query string selects how it is sent,
 * and the text kept after the last URL is passed once to the listener. bError and bRunning carry
 * state from the background work to the UI steps.
 */
package com.ralrivik.bolasingapore;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class urlRequest extends AsyncTask<String, Integer, String> {
    /**
     * Both timeouts are in milliseconds, so each is 30 seconds; the socket value is used as the
     * read timeout.
     */
    private static final int HTTP_CONNECTION_TIMEOUT = 30000;
    private static final int HTTP_SOCKET_TIMEOUT = 30000;

    private ProgressDialog progressDialog;
    private AppCompatActivity oActivity;

    private AsyncTaskCompleteListener callback;
    private String[] aMessage;
    private int iMessageShownAs;
    /**
     * Cleared by onCancelled and by onPostExecute just before the callback, so the callback fires
     * at most once and the completion toasts are skipped after a cancel.
     */
    private boolean bRunning = true;

    private String sMessageID = "";
    private String sMessageTitle = "";
    private String sMessageProgress = "";
    private String sMessageCompleteOK = "";
    private String sMessageCompleteError = "";
    private String sOriginWindowTitle = "";
    private String sWindowSubTitle = "";

    /**
     * Set by any failing URL and never cleared, so one failure among several URLs marks the whole
     * task as failed.
     */
    private boolean bError;
    // Constructor

    public urlRequest(AppCompatActivity oActivity, String[] aMessage, int iMessageShownAs, AsyncTaskCompleteListener cb) {
        super();
        this.oActivity = oActivity;
        this.aMessage = aMessage;
        this.callback = cb;
        this.iMessageShownAs = iMessageShownAs;

        // A timestamp to the second serves as the key under which Utils stores the OK and error
        // texts; onPostExecute reads them back with the same key.
        sMessageID = Utils.getTodaysDate("yyyyMMddHHmmss");
        bError = false;
        bRunning = true;

        // aMessage needs at least one entry. Entries 1 to 4 are optional: OK text, error text,
        // title and subtitle. A missing entry stays empty.
        sMessageProgress = this.aMessage[0];
        if (this.aMessage.length > 1) {
            sMessageCompleteOK = this.aMessage[1];
        }
        if (this.aMessage.length > 2) {
            sMessageCompleteError = this.aMessage[2];
        }
        if (this.aMessage.length > 3) {
            sMessageTitle = this.aMessage[3];
        }
        if (this.aMessage.length > 4) {
            sWindowSubTitle = this.aMessage[4];
        }

        Utils.setMessageContentForHttpRequest(this.oActivity, sMessageCompleteOK, sMessageCompleteError, sMessageID);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is built from a custom layout; setContentView is called after show, so that
        // layout replaces the default progress content.
        if (iMessageShownAs == 0) {
            LayoutInflater inflater = LayoutInflater.from(oActivity);
            View progressLayout = inflater.inflate(R.layout.progress_dialog, null);
            TextView txvMessage = (TextView) progressLayout.findViewById(R.id.txvMessage);
            TextView txvTitle = (TextView) progressLayout.findViewById(R.id.txvPopupTitle);

            txvMessage.setText(sMessageProgress);
            txvTitle.setText("" + oActivity.getResources().getString(R.string.app_name));
            Context contextThemeWrapper = new ContextThemeWrapper(oActivity, R.style.CustomDialogTheme02);

            progressDialog = new ProgressDialog(contextThemeWrapper);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(progressLayout);
        }

        // The current title is saved so onPostExecute or onCancelled can restore it, and the
        // progress text is shown in its place meanwhile.
        if (iMessageShownAs == 2) {
            Utils.showHideProgressBarAction(oActivity, true);

            sOriginWindowTitle = Utils.getCustomViewWindowTitle(oActivity);

            Utils.setCustomViewWindowTitleCaption(oActivity, sOriginWindowTitle, sMessageProgress);
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        String sParameter = "";
        int len = urls.length;
        int iURLType = 0;
        BufferedInputStream bis = null;
        String result_temp = "";

        // Cleared for each URL, so each body carries only that URL's pairs.
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);

        // Progress counts from 1, so the first URL appears as #1 wherever the progress text
        // contains the #i token.
        for (int i = 0; i < len; i++) {
            publishProgress(i + 1);

            sParameter = "";
            iURLType = 0;
            params.clear();

            // indexOf greater than 0 requires a '?' after at least one character; a URL without
            // one keeps type 0 and empty parameters.
            if (urls[i].indexOf("?") > 0) {
                sParameter = urls[i].substring(urls[i].indexOf("?") + 1, urls[i].length()).trim();

                if (!sParameter.equals("")) {

                    // The keyword checks run in order and a later match overrides an earlier one,
                    // so getwhatever beats directurl, which beats json, which beats multipart; for
                    // example "a=json&directurl=x" gives type 3. Only the text after the first '?'
                    // is searched, so the ?getwhatever marker has to appear as a second '?'.
                    if (sParameter.toLowerCase().indexOf("multipart") >= 0)
                        iURLType = 2;

                    if (sParameter.toLowerCase().indexOf("json") >= 0)
                        iURLType = 1;

                    if (sParameter.toLowerCase().indexOf("directurl") >= 0)
                        iURLType = 3;

                    if (sParameter.toLowerCase().indexOf("?getwhatever") >= 0)
                        iURLType = 4;
                }
            }

            // Type 2 URLs make no request at all, and the result text from the previous URL is
            // kept.
            if (iURLType != 2) {
                String sURL = urls[i].substring(0, urls[i].indexOf("?"));

                //### instead of POST anything, the full URL is just a string
                if (iURLType == 3) {
                    // The text between the first and second '=' becomes the new query, so
                    // "directurl=page" yields sURL + "?page"; no body is posted for this type.
                    sURL += "?" + sParameter.split("=")[1];
                }

                //### specific URL - append the parameters to the URL
                if (iURLType == 4) {
                    // The marker is removed and the rest is appended to the URL; sParameter itself
                    // is unchanged, so the full parameter text, marker included, is still posted
                    // as the body.
                    sURL += "?" + sParameter.replace("?getwhatever", "");
                }

                try {
                    // Create connection
                    java.net.URL url = new URL(sURL);

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    connection.setReadTimeout(HTTP_SOCKET_TIMEOUT);
                    connection.setConnectTimeout(HTTP_CONNECTION_TIMEOUT);
                    // Headers must be set before the output stream is opened; the Authorization
                    // value comes from a string resource.
                    connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Authorization", oActivity.getString(R.string.app_token_key));
                    connection.setRequestProperty("x-Request-Source", Utils.REQUEST_SOURCE);

                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.102 Safari/537.36");

                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);

                    if (!sParameter.equals("") && iURLType != 3) {
                        // Each pair is split on '='; a pair without one is sent with an empty
                        // value, and anything after a second '=' is dropped, so "a=b=c" posts a=b.
                        String[] parameters = sParameter.split("&");
                        for (String param : parameters) {
                            String[] item = param.split("=");
                            if (item.length > 1) {
                                params.add(new BasicNameValuePair(item[0], item[1]));
                            } else {
                                params.add(new BasicNameValuePair(item[0], ""));
                            }
                        }

                        // Opening the output stream starts the request, so the body is written and
                        // closed before the response is read, and connect() below then does
                        // nothing more.
                        OutputStream os = connection.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                        writer.write(getQuery(params));
                        writer.flush();
                        writer.close();
                        os.close();
                    }

                    connection.connect();

                    StringBuffer stringBuilder = new StringBuffer();
                    bis = new BufferedInputStream(connection.getInputStream());
                    String inputLine;

                    // readLine strips line breaks, so a multi-line response is joined into one
                    // line; the reader decodes with the default charset.
                    BufferedReader inn = new BufferedReader(new InputStreamReader(bis));
                    while ((inputLine = inn.readLine()) != null)
                        stringBuilder.append(inputLine);
                    result_temp = stringBuilder.toString();

                } catch (MalformedURLException ex) {
                    bError = true;
                    result_temp = "Invalid URL"; // link problem invalid URL in the list
                } catch (IOException ex) {
                    bError = true;
                    // without a message the previous result is kept
                    if (ex.getMessage() != null) {
                        result_temp = "Error: " + ex.getMessage();
                    }
                } catch (Throwable ex) {
                    bError = true;
                    result_temp = "Error: " + ex;
                }
            }
        }

        // Each URL overwrites the result, so only the response or error text of the last URL that
        // made a request is returned.
        return result_temp;
    }


    /**
     * Joins name=value pairs with '&', each part form-encoded in UTF-8; for example (q, "a b") and
     * (n, "1") give q=a+b&n=1, and an empty list gives an empty string.
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Shows the dialog again while the task is running, whether or not it is showing now;
     * exceptions from show are ignored, and it relies on onPreExecute having created the dialog.
     */
    public void refreshStatus() {
        if (iMessageShownAs == 0) {
            boolean bShowing = progressDialog.isShowing();
            try {
                if (bShowing) {
                    if (bRunning) {
                        progressDialog.show();
                    }
                } else {
                    if (bRunning) {
                        progressDialog.show();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // Update UI
    @Override
    protected void onProgressUpdate(Integer... i) {
        if (iMessageShownAs == 1) {
            sMessageProgress.replace("#i", "#" + i[0]);
        }

        // The #i token is replaced with the 1-based URL number, so "Loading #i" becomes "Loading
        // #2" for the second URL.
        if (iMessageShownAs == 0) {
            progressDialog.setMessage(sMessageProgress.replace("#i", "#" + i[0]));
        }
    }

    @Override
    protected void onCancelled() {
        // onPostExecute does not run after a cancel, so the dialog, progress bar and title are put
        // back here; the callback is not called.
        bRunning = false;
        if (iMessageShownAs == 0) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        if (iMessageShownAs == 2) {
            Utils.showHideProgressBarAction(oActivity, false);
            Utils.setCustomViewWindowTitleCaption(oActivity, sOriginWindowTitle, sWindowSubTitle);
        }
    }

    // Finish
    @Override
    protected void onPostExecute(String result) {

        // The error box appears only if the dialog was still showing and an error text was given;
        // an error with no configured text shows nothing here but still reaches the callback.
        if (iMessageShownAs == 0) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }

                if (bError) {
                    if (!sMessageCompleteError.equals("")) {
                        CustomMessageBox customMessageBox = new CustomMessageBox();
                        customMessageBox.activity = oActivity;
                        customMessageBox.popupTitle = sMessageTitle;
                        customMessageBox.messageText = sMessageCompleteError;
                        customMessageBox.show();
                    }
                }
            }
        }

        // A missing error text is filled with the result, which after a failure holds the error
        // text set in doInBackground.
        if (iMessageShownAs == 1) {
            if (bError) {
                if (sMessageCompleteError.equals("")) {
                    sMessageCompleteError = result;
                }
            }
        }

        if (iMessageShownAs == 2) {
            try {
                oActivity.setProgressBarIndeterminateVisibility(false);
                Utils.showHideProgressBarAction(oActivity, false);

                Utils.setCustomViewWindowTitleCaption(oActivity, sOriginWindowTitle, sWindowSubTitle);

                // The stored fail text only decides whether a toast appears; the toast itself
                // shows sMessageCompleteError.
                if (bError && bRunning) {
                    String messageContent = Utils.getMessageFailContentForHttpRequest(oActivity, sMessageID);
                    if (!messageContent.equals("")) {
                        Toast.makeText(oActivity, sMessageCompleteError, Toast.LENGTH_LONG).show();
                    }
                } else {
                    String messageContent = Utils.getMessageOKContentForHttpRequest(oActivity, sMessageID);
                    if (!messageContent.equals("") && bRunning) {
                        Toast.makeText(oActivity, messageContent, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (ActivityNotFoundException ex) {
            }
        }

        // Runs in every display mode, with an empty string in place of a null result; exceptions
        // thrown by the listener are swallowed.
        try {
            if (bRunning) {
                bRunning = false;
                if (result != null) {
                    callback.onTaskComplete(result);
                } else {
                    callback.onTaskComplete("");
                }
            }
        } catch (Exception ex) {
        }
    }
}// class
