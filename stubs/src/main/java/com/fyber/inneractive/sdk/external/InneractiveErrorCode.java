package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's error codes.
 */
public enum InneractiveErrorCode {
  NO_FILL
}
