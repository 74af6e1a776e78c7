package com.facebook.ads;

import android.content.Context;

import standin.AdScreen;

/**
 * Stand-in for Audience Network's interstitial, whose ad service can't be reached here: it fills
 * for a non-empty placement id and shows the stand-in ad screen.
 */
public class InterstitialAd implements Ad, AdScreen.Events {
  private final Context context;
  private final String placementId;
  private InterstitialAdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context, String placementId) {
    this.context = context;
    this.placementId = placementId;
  }

  public class InterstitialLoadAdConfig {
    public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
      listener = adListener;
      return this;
    }

    public InterstitialLoadAdConfig build() {
      return this;
    }
  }

  public InterstitialLoadAdConfig buildLoadAdConfig() {
    return new InterstitialLoadAdConfig();
  }

  public void loadAd(InterstitialLoadAdConfig config) {
    loaded = !placementId.isEmpty();
    if (loaded) {
      listener.onAdLoaded(this);
    } else {
      listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE));
    }
  }

  public boolean isAdLoaded() {
    return loaded;
  }

  /**
   * Shows and returns true even with no ad loaded, where the real SDK returns false.
   */
  public boolean show() {
    loaded = false;
    AdScreen.show(context, "Facebook", this);
    return true;
  }

  public void destroy() {
    loaded = false;
  }

  /**
   * onLoggingImpression is never called here, unlike the real SDK.
   */
  @Override
  public void opened() {
    listener.onInterstitialDisplayed(this);
  }

  @Override
  public void clicked() {
    listener.onAdClicked(this);
  }

  @Override
  public void closed() {
    listener.onInterstitialDismissed(this);
  }
}
