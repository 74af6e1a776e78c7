/*
 * Runs ExampleActivity end to end under Robolectric against a local AdServer: it waits for the
 * consent form and taps agree, waits for the ad, clicks it and closes it, then prints the server's
 * registration, consent and event records. Each wait depends on the app's previous step, so the
 * order of the steps matters.
 */
package example;

import android.app.Dialog;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import api.client.ApiEndpoints;
import sdk.core.AdsSdk;
import sdk.core.TestHost;
import standin.AdScreen;
import standin.AdServer;

/**
 * The host's part of running the example app: the ad server, the user's taps, and a print of what
 * the server received. Run it with: mvn -B test -Dtest=ExampleRunner
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
  /** The consent form, which the ad may cover. */
  private static Dialog consentForm() {
    // The ad's own dialog is skipped by comparing it with AdScreen.current, so the first other
    // shown dialog is taken as the form.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog != AdScreen.current) {
        return dialog;
      }
    }
    return null;
  }

  @Test
  public void run() throws Exception {
    // The AdColony entry has an empty ad id, so, as in AdManagerTest, the waterfall falls through
    // to Fyber.
    AdServer server = new AdServer(0).network("AdColony", "app", "").network("Fyber", "app", "spot");
    // Hosts are set before the activity is built, because initialize calls the server at once.
    ApiEndpoints.hosts = new String[] {server.url()};
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
        "4f0c2a9b7d1e3c58");
    Robolectric.buildActivity(ExampleActivity.class).setup();
    TestHost.until(() -> consentForm() != null);
    TestHost.view(consentForm(), "YES, I AGREE").performClick();
    TestHost.until(() -> AdScreen.current != null && AdScreen.current.isShowing());
    TestHost.adScreen().performClick();
    AdScreen.current.dismiss();
    // Waits until the closed ad is cleared, the consent post has arrived once and the opened event
    // is recorded, since all three finish asynchronously.
    TestHost.until(() -> !AdsSdk.isAdLoaded() && server.calls("consent").size() == 1
        && TestHost.events(server).contains("39 ad opened"));
    for (AdServer.Call call : server.calls("registration")) {
      System.out.println("server: registration from device " + call.headers.getFirst("Device-Id"));
    }
    for (AdServer.Call call : server.calls("consent")) {
      System.out.println("server: consent " + call.body);
    }
    for (String event : TestHost.events(server)) {
      System.out.println("server: event " + event);
    }
    server.stop();
  }
}
