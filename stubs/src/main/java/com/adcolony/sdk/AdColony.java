package com.adcolony.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdColony SDK, whose ad service can't be reached here: configuring with a
 * non-empty app id succeeds, and a request for a non-empty zone id fills.
 */
public final class AdColony {
  /**
   * The options the app configured with.
   */
  public static AdColonyAppOptions options;
  private static Activity activity;
  private static boolean configured;

  private AdColony() {}

  public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
    AdColony.activity = activity;
    AdColony.options = options;
    configured = appId != null && !appId.isEmpty();
    return configured;
  }

  /**
   * The listener is called before this method returns, whereas AdColony's SDK reports fill or no
   * fill later, after a network request.
   */
  public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
    if (configured && zoneId != null && !zoneId.isEmpty()) {
      listener.onRequestFilled(new AdColonyInterstitial(activity, listener));
    } else {
      listener.onRequestNotFilled(new AdColonyZone());
    }
    return true;
  }
}
