/*
 * Drives the public AdsSdk API end to end against one AdServer that TestHost.readySdk starts once
 * per process and re-registers each time, waiting for sdkReady before a test goes on. Each test
 * then checks two sides: what the server received (registration headers, event code and text
 * pairs, the consent body) and what the app's Recorder or log listener heard. Anything the library
 * delivers later is awaited through TestHost.until, which also runs the main looper. The core and
 * server outlive single tests, so checks use containsAll or a count taken beforehand rather than
 * exact totals of server calls.
 */
package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adscreenshot.AdScreenshoter;
import com.caramelads.sdk.ConsentDialogListener;

import com.sun.net.httpserver.Headers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import api.client.AdIds;
import consent.ConsentProvider;

import standin.AdScreen;
import standin.AdServer;

/**
 * The app's jobs, through AdsSdk.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest {
  /**
   * JUnit builds a new test instance per test, so each test gets an empty Recorder; readySdk hands
   * it to AdsSdk.setListener, and only this test's callbacks land in it.
   */
  private final TestHost.Recorder app = new TestHost.Recorder();

  @Test
  public void initializeReportsReady() throws Exception {
    AdServer server = TestHost.readySdk(app);
    assertEquals(1, server.calls("registration").size());
    assertFalse(AdsSdk.isAdLoaded());
    // The identity facts travel as headers of the first registration request, and each is compared
    // with what the library itself derives from the application.
    Headers ids = server.calls("registration").get(0).headers;
    assertEquals(AdIds.deviceId, ids.getFirst("Device-Id"));
    assertEquals(DeviceUtils.getUserAgent(RuntimeEnvironment.getApplication()), ids.getFirst("User-Agent"));
    assertEquals(RuntimeEnvironment.getApplication().getPackageName(), ids.getFirst("Package-Name"));
    assertEquals("10.10.6.1", ids.getFirst("Sdk-Version"));
    assertEquals("session-1", ids.getFirst("Session"));
  }

  @Test
  public void logLinesReachTheListenerAndEventsTheServer() throws Exception {
    final List<String> lines = new CopyOnWriteArrayList<>();
    // A CopyOnWriteArrayList lets log lines be added from another thread while the test reads the
    // list.
    AdsSdk.setLogListener(lines::add);
    final AdServer server = TestHost.readySdk(app);
    AdsSdk.show();
    // The listener is cleared before any waiting and the check below has no wait, so both expected
    // lines must already have been logged during readySdk and show.
    AdsSdk.setLogListener(null);
    // TestHost.events turns each server event into "code text", so containsAll here ignores order
    // and any events left on the shared server by other tests.
    TestHost.until(() -> TestHost.events(server).containsAll(Arrays.asList(
        "17 injected", "18 config is done", "27 initialized", "31 show")));
    assertTrue(lines.containsAll(Arrays.asList("AdsSdk: set ads listener", "AdsSdk: show")));
  }

  @Test
  public void cacheAndShowAnAd() throws Exception {
    final AdServer server = TestHost.readySdk(app);
    // cache needs a live Activity; setup takes the Robolectric activity through create, start and
    // resume.
    AdsSdk.cache(Robolectric.buildActivity(Activity.class).setup().get());
    TestHost.until(() -> app.events.contains("adLoaded"));
    assertTrue(AdsSdk.isAdLoaded());
    AdsSdk.show();
    // "unit" is the AppLovin ad id that readySdk configured on the server, so the screenshot
    // reporter was handed the id of the ad that actually showed.
    assertEquals("unit", AdScreenshoter.instance().shownAdId);
    // The click goes to the TextView inside the open ad screen, and dismissing that screen is what
    // makes the ad report closed.
    TestHost.adScreen().performClick();
    AdScreen.current.dismiss();
    TestHost.until(() -> app.events.contains("adClosed"));
    // An exact list: sdkReady comes from readySdk and each later callback appears once, in
    // lifecycle order.
    assertEquals(Arrays.asList("sdkReady", "adLoaded", "adOpened", "adClicked", "adClosed"), app.events);
    // Showing uses up the cached ad, so nothing stays loaded after it closes.
    assertFalse(AdsSdk.isAdLoaded());
    TestHost.until(() -> TestHost.events(server).containsAll(Arrays.asList("38 ad loaded", "39 ad opened")));
  }

  @Test
  public void theConsentFormKeepsAndSendsTheAnswer() throws Exception {
    AdServer server = TestHost.readySdk(app);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final StringBuilder heard = new StringBuilder();
    AdsSdk.showConsentDialog(activity, true, new ConsentDialogListener() {
      @Override public void onConsentFormOpened() { heard.append("opened"); }
      @Override public void onError(String message) { heard.append(message); }
    });
    assertEquals("opened", heard.toString());
    // Consent calls from earlier tests may already sit on the shared server, so the count before
    // the click marks where this answer will land.
    int sent = server.calls("consent").size();
    TestHost.view(ShadowDialog.getLatestDialog(), "YES, I AGREE").performClick();
    TestHost.until(() -> server.calls("consent").size() > sent);
    // Agreeing sends consent 1 as the JSON body and stores the same value locally; the dialog then
    // closes.
    assertEquals("{\"consent\":1}", server.calls("consent").get(sent).body);
    assertEquals(1, ConsentProvider.getInstance(activity).getConsent());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }
}
