package com.criteo.publisher;

/**
 * Stand-in for Criteo's error codes.
 */
public enum CriteoErrorCode {
  ERROR_CODE_NO_FILL
}
