/*
 * A minimal host app. On create it routes library log lines to stdout, registers itself as the
 * listener and starts the SDK; once ready it opens the consent form and caches an ad, and it shows
 * the ad as soon as one loads. Every other callback is only printed.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.caramelads.sdk.CaramelAdListener;
import com.caramelads.sdk.ConsentDialogListener;

import logging.LogListener;
import sdk.core.AdsSdk;

/**
 * An app that uses the library: it asks for consent and shows an ad once one is cached.
 */
public class ExampleActivity extends Activity implements CaramelAdListener, ConsentDialogListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set before initialize, so lines logged during start-up are printed too.
    AdsSdk.setLogListener(new LogListener() {
      @Override
      public void onLog(String line) {
        System.out.println("log: " + line);
      }
    });
    AdsSdk.setListener(this);
    AdsSdk.initialize(this);
  }

  @Override
  public void sdkReady() {
    System.out.println("app: sdkReady");
    // The dialog and the cache call are posted to the UI thread, whatever thread sdkReady arrives
    // on.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AdsSdk.showConsentDialog(ExampleActivity.this, true, ExampleActivity.this);
        AdsSdk.cache(ExampleActivity.this);
      }
    });
  }

  @Override
  public void adLoaded() {
    System.out.println("app: adLoaded");
    // Showing on load means the ad may open over the still-visible consent form.
    AdsSdk.show();
  }

  @Override public void sdkFailed() { System.out.println("app: sdkFailed"); }
  @Override public void adOpened() { System.out.println("app: adOpened"); }
  @Override public void adClicked() { System.out.println("app: adClicked"); }
  @Override public void adClosed() { System.out.println("app: adClosed"); }
  @Override public void adFailed() { System.out.println("app: adFailed"); }
  @Override public void onConsentFormOpened() { System.out.println("app: consent form opened"); }
  @Override public void onError(String message) { System.out.println("app: consent error " + message); }
}
