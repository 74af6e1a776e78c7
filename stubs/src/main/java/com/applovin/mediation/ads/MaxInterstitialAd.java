package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import standin.AdScreen;

/**
 * Stand-in for AppLovin MAX's interstitial, whose ad service can't be reached here: it fills for
 * a non-empty ad unit id of an SDK with a non-empty key, and shows the stand-in ad screen.
 */
public class MaxInterstitialAd implements MaxAd, AdScreen.Events {
  /**
   * No fill, as AppLovin numbers it.
   */
  private static final int NO_FILL = 204;

  private final String adUnitId;
  private final AppLovinSdk sdk;
  private final Activity activity;
  private MaxAdListener listener;
  private boolean ready;

  public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
    this.adUnitId = adUnitId;
    this.sdk = sdk;
    this.activity = activity;
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  /**
   * The result is reported before the method returns, whereas AppLovin MAX loads over the network
   * and calls the listener later.
   */
  public void loadAd() {
    ready = !adUnitId.isEmpty() && sdk.isInitialized();
    if (ready) {
      listener.onAdLoaded(this);
    } else {
      listener.onAdLoadFailed(adUnitId, new MaxError(NO_FILL));
    }
  }

  public boolean isReady() {
    return ready;
  }

  public void showAd() {
    ready = false;
    AdScreen.show(activity, "AppLovin", this);
  }

  public void destroy() {
    ready = false;
  }

  @Override
  public void opened() {
    listener.onAdDisplayed(this);
  }

  @Override
  public void clicked() {
    listener.onAdClicked(this);
  }

  @Override
  public void closed() {
    listener.onAdHidden(this);
  }
}
