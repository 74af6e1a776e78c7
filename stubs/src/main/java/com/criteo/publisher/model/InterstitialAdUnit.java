package com.criteo.publisher.model;

/**
 * Stand-in for a Criteo interstitial ad unit.
 */
public class InterstitialAdUnit extends AdUnit {
  public InterstitialAdUnit(String adUnitId) {
    super(adUnitId);
  }
}
