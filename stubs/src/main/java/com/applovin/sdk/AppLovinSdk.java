package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK: initialisation succeeds for a non-empty SDK key.
 */
public class AppLovinSdk {
  public interface SdkInitializationListener {
    void onSdkInitialized(AppLovinSdkConfiguration configuration);
  }

  private final String sdkKey;
  private boolean initialized;
  /**
   * The mediation provider the app chose.
   */
  public String mediationProvider;

  private AppLovinSdk(String sdkKey) {
    this.sdkKey = sdkKey;
  }

  /**
   * A new object comes back on every call, whereas AppLovin returns one shared instance per SDK
   * key.
   */
  public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
    return new AppLovinSdk(sdkKey);
  }

  public void setMediationProvider(String provider) {
    mediationProvider = provider;
  }

  public void initializeSdk(SdkInitializationListener listener) {
    initialized = sdkKey != null && !sdkKey.isEmpty();
    listener.onSdkInitialized(new AppLovinSdkConfiguration());
  }

  public boolean isInitialized() {
    return initialized;
  }
}
