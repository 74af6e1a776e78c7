package com.adcolony.sdk;

import android.app.Activity;

import standin.AdScreen;

/**
 * Stand-in for a filled AdColony interstitial: shows the stand-in ad screen.
 */
public class AdColonyInterstitial implements AdScreen.Events {
  private final Activity activity;
  private final AdColonyInterstitialListener listener;

  AdColonyInterstitial(Activity activity, AdColonyInterstitialListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  /**
   * Always true here; AdColony's returns false once expired or already shown.
   */
  public boolean show() {
    AdScreen.show(activity, "AdColony", this);
    return true;
  }

  @Override
  public void opened() {
    listener.onOpened(this);
  }

  @Override
  public void clicked() {
    listener.onClicked(this);
  }

  @Override
  public void closed() {
    listener.onClosed(this);
  }
}
