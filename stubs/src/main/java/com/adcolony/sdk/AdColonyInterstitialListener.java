package com.adcolony.sdk;

/**
 * Stand-in for AdColony's interstitial listener.
 */
public interface AdColonyInterstitialListener {
  /**
   * Interface here; AdColony's is an abstract class.
   */
  void onRequestFilled(AdColonyInterstitial ad);

  void onRequestNotFilled(AdColonyZone zone);

  void onOpened(AdColonyInterstitial ad);

  void onExpiring(AdColonyInterstitial ad);

  void onLeftApplication(AdColonyInterstitial ad);

  void onClicked(AdColonyInterstitial ad);

  void onClosed(AdColonyInterstitial ad);
}
