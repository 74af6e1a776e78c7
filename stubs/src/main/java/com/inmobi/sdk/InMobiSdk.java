package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi SDK: initialisation succeeds for a non-empty account id, and the
 * consent it is given is kept.
 */
public final class InMobiSdk {
  /**
   * The GDPR consent object the app initialised with.
   */
  public static JSONObject consent;
  private static boolean initialized;

  private InMobiSdk() {}

  /**
   * Any non-empty account id succeeds, and the listener is called before init returns.
   */
  public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
    InMobiSdk.consent = consent;
    initialized = accountId != null && !accountId.isEmpty();
    listener.onInitializationComplete(initialized ? null : new Error("no account id"));
  }

  public static boolean isInitialized() {
    return initialized;
  }
}
