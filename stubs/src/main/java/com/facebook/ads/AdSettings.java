package com.facebook.ads;

/**
 * Stand-in for Audience Network's settings: keeps the test mode.
 */
public final class AdSettings {
  public static boolean testMode;

  private AdSettings() {}

  public static void setTestMode(boolean testMode) {
    AdSettings.testMode = testMode;
  }
}
