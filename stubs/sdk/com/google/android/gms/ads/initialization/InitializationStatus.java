// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads
// SDK), which no registry here serves. The app only uses it as a parameter type.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
