package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's initialisation, which needs no id and always succeeds.
 */
public final class AudienceNetworkAds {
  private static boolean initialized;

  private AudienceNetworkAds() {}

  public interface InitListener {
    void onInitialized(InitResult result);
  }

  public static class InitResult {
    public boolean isSuccess() {
      return true;
    }

    public String getMessage() {
      return "initialized";
    }
  }

  public static class InitSettingsBuilder {
    private InitListener listener;

    public InitSettingsBuilder withInitListener(InitListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Every initialisation succeeds here, because InitResult is fixed to success, where the real
     * SDK can report failure.
     */
    public void initialize() {
      initialized = true;
      listener.onInitialized(new InitResult());
    }
  }

  public static boolean isInitialized(Context context) {
    return initialized;
  }

  public static InitSettingsBuilder buildInitSettings(Context context) {
    return new InitSettingsBuilder();
  }
}
