package com.applovin.sdk;

/**
 * Stand-in for the configuration AppLovin hands over once initialised.
 */
public class AppLovinSdkConfiguration {}
