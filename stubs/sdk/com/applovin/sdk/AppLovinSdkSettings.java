// Stand-in for com.applovin.sdk.AppLovinSdkSettings (AppLovin MAX SDK), which no registry here
// serves. The type of AppLovinSdk.getSettings(); only setTestDeviceAdvertisingIds is called.
package com.applovin.sdk;

import java.util.List;

public class AppLovinSdkSettings {
    private List<String> testDeviceAdvertisingIds;

    AppLovinSdkSettings() {
    }

    public void setTestDeviceAdvertisingIds(List<String> testDeviceAdvertisingIds) {
        this.testDeviceAdvertisingIds = testDeviceAdvertisingIds;
    }
}
