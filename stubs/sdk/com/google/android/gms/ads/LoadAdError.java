// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK), which no registry
// here serves. Only what the app calls: getResponseInfo() and getCause(), whose results it ignores.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** No response ever arrives, so there is no response info. */
    public Object getResponseInfo() {
        return null;
    }

    /** No underlying error. */
    public AdError getCause() {
        return null;
    }
}
