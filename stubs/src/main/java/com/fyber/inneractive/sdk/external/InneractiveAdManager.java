package com.fyber.inneractive.sdk.external;

import android.content.Context;

/**
 * Stand-in for the Fyber Marketplace SDK: initialisation succeeds for a non-empty app id, and
 * the GDPR consent it is given is kept.
 */
public final class InneractiveAdManager {
  /**
   * The GDPR consent the app set; null while it set none.
   */
  public static Boolean gdprConsent;

  private InneractiveAdManager() {}

  public static void setGdprConsent(boolean consent) {
    gdprConsent = consent;
  }

  /**
   * Any non-empty app id succeeds at once; nothing is checked against Fyber's service.
   */
  public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
    listener.onFyberMarketplaceInitialized(appId != null && !appId.isEmpty()
        ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
        : OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED);
  }
}
