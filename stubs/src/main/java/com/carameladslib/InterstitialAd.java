package com.carameladslib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

/**
 * Stand-in for the ad server's own interstitial SDK, whose ad service can't be reached here: a
 * load for a non-empty ad id with a registered id fills, on the main thread as the SDK answers
 * later, and hands the ad's banner info to the info listener; showing opens the stand-in ad
 * screen.
 */
public class InterstitialAd implements AdScreen.Events {
  private final Activity activity;
  private final String appId;
  private AdListener adListener;
  private InfoListener infoListener;

  public InterstitialAd(Activity activity, String appId, int type) {
    this.activity = activity;
    this.appId = appId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void setInfoListener(InfoListener infoListener) {
    this.infoListener = infoListener;
  }

  public void loadAd(final String adId) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (appId == null || appId.isEmpty() || adId.isEmpty()) {
          adListener.onAdFailedToLoad("no fill for ad id '" + adId + "'");
          return;
        }
        adListener.onAdLoaded();
        if (infoListener != null) {
          infoListener.onInfoLoaded("Stand-in ad", adId, null, null, 0f, 0, 0, null, null);
        }
      }
    });
  }

  public void show() {
    AdScreen.show(activity, "House ad", this);
  }

  @Override
  public void opened() {
    adListener.onAdOpened();
  }

  @Override
  public void clicked() {
    adListener.onAdClicked();
  }

  @Override
  public void closed() {
    adListener.onAdClosed();
  }
}
