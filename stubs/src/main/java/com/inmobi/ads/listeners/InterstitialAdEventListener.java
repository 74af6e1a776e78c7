package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

/**
 * Stand-in for InMobi's interstitial listener.
 */
public interface InterstitialAdEventListener {
  /**
   * Interface here; InMobi's is an abstract class with empty methods.
   */
  void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info);

  void onAdDismissed(InMobiInterstitial ad);

  void onAdDisplayFailed(InMobiInterstitial ad);

  void onAdWillDisplay(InMobiInterstitial ad);

  void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards);

  void onUserLeftApplication(InMobiInterstitial ad);

  void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

  void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params);
}
