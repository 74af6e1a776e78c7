/*
 * App callback told when the consent form opens or fails.
 */
package com.caramelads.sdk;

public interface ConsentDialogListener {
  void onConsentFormOpened();

  void onError(String message);
}
