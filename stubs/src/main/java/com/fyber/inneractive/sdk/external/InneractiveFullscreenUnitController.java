package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import standin.AdScreen;

/**
 * Stand-in for Fyber's fullscreen unit controller: shows the stand-in ad screen.
 */
public class InneractiveFullscreenUnitController implements InneractiveUnitController, AdScreen.Events {
  InneractiveAdSpot spot;
  private InneractiveFullscreenAdEventsListener eventsListener;
  /**
   * The content controller the app added.
   */
  public InneractiveFullscreenVideoContentController contentController;

  public void addContentController(InneractiveFullscreenVideoContentController contentController) {
    this.contentController = contentController;
  }

  public void setEventsListener(InneractiveFullscreenAdEventsListener eventsListener) {
    this.eventsListener = eventsListener;
  }

  public void show(Activity activity) {
    spot.shown();
    AdScreen.show(activity, "Fyber", this);
  }

  /**
   * Only impression, click and dismissal are reported; the error, browser and external-app events
   * are never sent here.
   */
  @Override
  public void opened() {
    eventsListener.onAdImpression(spot);
  }

  @Override
  public void clicked() {
    eventsListener.onAdClicked(spot);
  }

  @Override
  public void closed() {
    eventsListener.onAdDismissed(spot);
  }
}
