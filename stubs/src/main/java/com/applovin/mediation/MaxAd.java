package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad, handed to the listener.
 */
public interface MaxAd {}
