package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's initialisation listener.
 */
public interface OnFyberMarketplaceInitializedListener {
  enum FyberInitStatus {
    /**
     * Fewer values than Fyber's.
     */
    SUCCESSFULLY, FAILED
  }

  void onFyberMarketplaceInitialized(FyberInitStatus status);
}
