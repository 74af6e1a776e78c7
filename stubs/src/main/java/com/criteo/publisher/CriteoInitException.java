package com.criteo.publisher;

/**
 * Stand-in for Criteo's initialisation failure.
 */
public class CriteoInitException extends Exception {
  public CriteoInitException(String message) {
    super(message);
  }
}
