/*
 * Callbacks the app implements to learn whether the SDK is ready and what happens to each ad.
 */
package com.caramelads.sdk;

/**
 * The app's listener for the SDK's state and its ads.
 */
public interface CaramelAdListener {
  void sdkReady();

  void sdkFailed();

  void adLoaded();

  void adOpened();

  void adClicked();

  void adClosed();

  void adFailed();
}
