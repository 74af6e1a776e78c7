package com.criteo.publisher;

/**
 * Stand-in for Criteo's interstitial listener.
 */
public interface CriteoInterstitialAdListener {
  void onAdReceived();

  void onAdFailedToReceive(CriteoErrorCode code);

  void onAdOpened();

  void onAdClosed();

  void onAdLeftApplication();

  void onAdClicked();
}
