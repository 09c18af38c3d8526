// Stand-in for com.applovin.mediation.MaxError (AppLovin MAX SDK), which no registry here serves.
// The app only uses it as a callback parameter type.
package com.applovin.mediation;

public interface MaxError {
}
