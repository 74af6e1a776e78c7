package com.carameladslib;

/**
 * Stand-in for the ad server's own interstitial listener.
 */
public interface AdListener {
  void onAdLoaded();

  void onAdFailedToLoad(String error);

  void onAdOpened();

  void onAdClosed();

  void onAdClicked();

  void onAdRealImpression();

  void onAdRefreshRedirect();
}
