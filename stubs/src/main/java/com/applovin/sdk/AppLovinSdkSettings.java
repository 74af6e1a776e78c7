package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's SDK settings.
 */
public class AppLovinSdkSettings {
  public AppLovinSdkSettings(Context context) {}
}
