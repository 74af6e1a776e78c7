package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for a Fyber ad request.
 */
public class InneractiveAdRequest {
  final String spotId;

  public InneractiveAdRequest(String spotId) {
    this.spotId = spotId;
  }
}
