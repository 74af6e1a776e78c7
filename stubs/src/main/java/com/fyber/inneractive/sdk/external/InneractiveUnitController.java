package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's unit controller.
 */
public interface InneractiveUnitController {
  class AdDisplayError {}
}
