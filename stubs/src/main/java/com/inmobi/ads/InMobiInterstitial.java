package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

import standin.AdScreen;

/**
 * Stand-in for InMobi's interstitial, whose ad service can't be reached here: it fills for a
 * positive placement id once the SDK is initialised, and shows the stand-in ad screen.
 */
public class InMobiInterstitial implements AdScreen.Events {
  private final Context context;
  private final long placementId;
  private final InterstitialAdEventListener listener;

  public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
    this.context = context;
    this.placementId = placementId;
    this.listener = listener;
  }

  public void load() {
    if (InMobiSdk.isInitialized() && placementId > 0) {
      listener.onAdLoadSucceeded(this, new AdMetaInfo(placementId));
    } else {
      listener.onAdLoadFailed(this, new InMobiAdRequestStatus("no fill for placement " + placementId));
    }
  }

  /**
   * Shows even after a failed load; onAdDisplayFailed, onRewardsUnlocked and onUserLeftApplication
   * are never called here.
   */
  public void show() {
    AdScreen.show(context, "InMobi", this);
  }

  @Override
  public void opened() {
    listener.onAdWillDisplay(this);
  }

  @Override
  public void clicked() {
    listener.onAdClicked(this, new HashMap<Object, Object>());
  }

  @Override
  public void closed() {
    listener.onAdDismissed(this);
  }
}
