// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK), which no registry here
// serves. The app only uses it as a callback parameter type.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
