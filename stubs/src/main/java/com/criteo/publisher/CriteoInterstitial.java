package com.criteo.publisher;

import android.content.Context;

import com.criteo.publisher.model.InterstitialAdUnit;

import standin.AdScreen;

/**
 * Stand-in for Criteo's interstitial: it fills for an ad unit with a non-empty id that the SDK
 * was initialised with, and shows the stand-in ad screen.
 */
public class CriteoInterstitial implements AdScreen.Events {
  private final Context context;
  private final InterstitialAdUnit adUnit;
  private CriteoInterstitialAdListener listener;
  private boolean loaded;

  public CriteoInterstitial(Context context, InterstitialAdUnit adUnit) {
    this.context = context;
    this.adUnit = adUnit;
  }

  public void setCriteoInterstitialAdListener(CriteoInterstitialAdListener listener) {
    this.listener = listener;
  }

  /**
   * The result is reported before the method returns, whereas Criteo's interstitial loads over the
   * network and calls its listener later.
   */
  public void loadAd() {
    Criteo criteo = Criteo.getInstance();
    loaded = criteo != null && criteo.adUnits.contains(adUnit) && !adUnit.adUnitId.isEmpty();
    if (loaded) {
      listener.onAdReceived();
    } else {
      listener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_NO_FILL);
    }
  }

  public boolean isAdLoaded() {
    return loaded;
  }

  public void show() {
    loaded = false;
    AdScreen.show(context, "Criteo", this);
  }

  @Override
  public void opened() {
    listener.onAdOpened();
  }

  @Override
  public void clicked() {
    listener.onAdClicked();
  }

  @Override
  public void closed() {
    listener.onAdClosed();
  }
}
