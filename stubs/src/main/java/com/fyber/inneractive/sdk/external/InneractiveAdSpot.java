package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for a Fyber ad spot, whose ad service can't be reached here: a request for a
 * non-empty spot id fills.
 */
public class InneractiveAdSpot {
  public interface RequestListener {
    void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

    void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
  }

  private InneractiveFullscreenUnitController controller;
  private RequestListener requestListener;
  private boolean ready;

  InneractiveAdSpot() {}

  public void addUnitController(InneractiveFullscreenUnitController controller) {
    this.controller = controller;
    controller.spot = this;
  }

  public InneractiveUnitController getSelectedUnitController() {
    return controller;
  }

  public void setRequestListener(RequestListener requestListener) {
    this.requestListener = requestListener;
  }

  /**
   * Answers on the calling thread from the spot id alone, and NO_FILL is the only failure it ever
   * reports.
   */
  public void requestAd(InneractiveAdRequest request) {
    ready = !request.spotId.isEmpty();
    if (ready) {
      requestListener.onInneractiveSuccessfulAdRequest(this);
    } else {
      requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
    }
  }

  public boolean isReady() {
    return ready;
  }

  void shown() {
    ready = false;
  }

  public void destroy() {
    ready = false;
  }
}
