// Stand-in for com.google.android.gms.ads.RequestConfiguration (Google Mobile Ads SDK), which no
// registry here serves. Only what the app calls: Builder().setTestDeviceIds(List).build().
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder {
        private List<String> testDeviceIds;

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
