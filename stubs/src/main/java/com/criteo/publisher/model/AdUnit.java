package com.criteo.publisher.model;

/**
 * Stand-in for a Criteo ad unit.
 */
public class AdUnit {
  public final String adUnitId;

  AdUnit(String adUnitId) {
    this.adUnitId = adUnitId;
  }
}
