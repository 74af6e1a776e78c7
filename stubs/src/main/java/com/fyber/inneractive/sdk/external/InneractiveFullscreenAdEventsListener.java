package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's fullscreen events listener.
 */
public interface InneractiveFullscreenAdEventsListener {
  void onAdImpression(InneractiveAdSpot adSpot);

  void onAdClicked(InneractiveAdSpot adSpot);

  void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot);

  void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error);

  void onAdDismissed(InneractiveAdSpot adSpot);

  void onAdWillOpenExternalApp(InneractiveAdSpot adSpot);
}
