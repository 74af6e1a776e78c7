package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's privacy settings: keeps the user's consent.
 */
public final class AppLovinPrivacySettings {
  public static Boolean hasUserConsent;

  private AppLovinPrivacySettings() {}

  public static void setHasUserConsent(boolean consent, Context context) {
    hasUserConsent = consent;
  }
}
