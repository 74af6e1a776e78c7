package com.adcolony.sdk;

/**
 * Stand-in for the AdColony zone a failed request reports.
 */
public class AdColonyZone {}
