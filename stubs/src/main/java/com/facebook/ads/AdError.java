package com.facebook.ads;

/**
 * Stand-in for an Audience Network error.
 */
public class AdError {
  public static final int NO_FILL_ERROR_CODE = 1001;

  private final int errorCode;

  AdError(int errorCode) {
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
