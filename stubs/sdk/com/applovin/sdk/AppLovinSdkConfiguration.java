// Stand-in for com.applovin.sdk.AppLovinSdkConfiguration (AppLovin MAX SDK), which no registry here
// serves. The app only uses it as a callback parameter type.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
