/*
 * Tests AdSession directly against a new AdServer per test, started in @Before and stopped in
 * @After, so consent call counts start at zero. config builds a ConfigResult from name, app id and
 * ad id triples. ready constructs a session, attaches the StatusListener, waits for sdkReady and
 * clears what was heard, so later checks see only ad events. One test runs every network through
 * load, show, click and dismiss; the others drive the consent dialog by its button texts and check
 * the stored answer and the callback order.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.AdaptersTest;
import consent.ConsentProvider;
import remote.AdConfig;
import remote.ConfigPayload;
import remote.ConfigResult;
import sdk.core.TestHost;
import standin.AdScreen;
import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Listener calls may come from other threads while until polls, hence the CopyOnWriteArrayList.
   */
  private final List<String> heard = new CopyOnWriteArrayList<>();
  private final AdSession.StatusListener listener = new AdSession.StatusListener() {
    @Override public void onRetry() { heard.add("retry"); }
    @Override public void onSdkFailed() { heard.add("sdkFailed"); }
    @Override public void onSdkReady() { heard.add("sdkReady"); }
    @Override public void onAdClicked() { heard.add("clicked"); }
    @Override public void onAdClosed() { heard.add("closed"); }
    @Override public void onAdLoaded() { heard.add("loaded"); }
    @Override public void onAdOpened() { heard.add("opened"); }
    @Override public void onAdFailed(Throwable cause) { heard.add("failed"); }
  };
  private AdServer server;

  @Before
  public void startServer() throws Exception {
    server = TestHost.server();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** A config of networks given as name, app id and ad id, three strings each. */
  static ConfigResult config(String... networks) {
    ConfigPayload payload = new ConfigPayload();
    payload.networks = new ArrayList<>();
    // The loop steps by three, so an argument count not divisible by three throws
    // ArrayIndexOutOfBoundsException; config() with no arguments gives an empty network list, e.g.
    // config("AdColony", "app", "zone") yields one AdConfig.
    for (int i = 0; i < networks.length; i += 3) {
      AdConfig network = new AdConfig();
      network.name = networks[i];
      network.appId = networks[i + 1];
      network.adId = networks[i + 2];
      payload.networks.add(network);
    }
    return new ConfigResult(payload);
  }

  private AdSession ready(ConfigResult config) throws Exception {
    AdSession session = new AdSession(config);
    session.setCallback(listener);
    // Readiness arrives through the callback set after construction, so the test waits for it.
    TestHost.until(() -> heard.contains("sdkReady"));
    // Clearing here leaves only the load-to-close events for the exact comparison later.
    heard.clear();
    return session;
  }

  @Test
  public void eachNetworkLoadsOpensClicksAndCloses() throws Exception {
    String[][] networks = {
        {"AdColony", "app", "zone"}, {"AppLovin", "key", "unit"}, {"Caramel", "", "banner"},
        {"Criteo", "B-1", "unit"}, {"Facebook", "app", "placement"}, {"Fyber", "app", "spot"},
        {"InMobi", "account", "42"}};
    // Each pass builds its own session configured with only that network, so a failure points at
    // one adapter.
    for (String[] network : networks) {
      // The Criteo SDK's instance is kept in a static field that outlives a session, and
      // resetCriteo runs before every pass.
      AdaptersTest.resetCriteo();
      AdSession session = ready(config(network));
      session.load(activity);
      // For Criteo the first load ends in onRetry, so the test waits for that, clears it and loads
      // again before expecting loaded.
      if (network[0].equals("Criteo")) {
        TestHost.until(() -> heard.contains("retry"));
        heard.clear();
        session.load(activity);
      }
      TestHost.until(() -> heard.contains("loaded"));
      session.show();
      TestHost.adScreen().performClick();
      AdScreen.current.dismiss();
      TestHost.until(() -> heard.contains("closed"));
      // The network name is the failure message, and the list must match exactly, with no failed
      // or retry entries.
      assertEquals(network[0], Arrays.asList("loaded", "opened", "clicked", "closed"), heard);
      assertEquals(false, session.isAdLoaded());
      heard.clear();
    }
  }

  private final List<String> consentHeard = new CopyOnWriteArrayList<>();
  private final AdSession.ConsentFormCallback consentCallback = new AdSession.ConsentFormCallback() {
    @Override public void onConsentFormOpened() { consentHeard.add("opened"); }
    @Override public void onError(String message) { consentHeard.add("error"); }
  };

  /**
   * A decline then an agree on the same session: each answer posts once to "consent", so the fresh
   * server's count goes 1 then 2, and the stored value goes 2 then 1, the later answer overwriting
   * the earlier.
   */
  @Test
  public void agreeStoresOneAndDeclineTwo() throws Exception {
    AdSession session = new AdSession(config());
    session.showConsentDialog(activity, true, consentCallback);
    TestHost.view(ShadowDialog.getLatestDialog(), "NO, THANK YOU").performClick();
    TestHost.until(() -> server.calls("consent").size() == 1);
    assertEquals(2, ConsentProvider.getInstance(activity).getConsent());
    session.showConsentDialog(activity, true, consentCallback);
    TestHost.view(ShadowDialog.getLatestDialog(), "YES, I AGREE").performClick();
    TestHost.until(() -> server.calls("consent").size() == 2);
    assertEquals(1, ConsentProvider.getInstance(activity).getConsent());
    assertEquals(Arrays.asList("opened", "opened"), consentHeard);
  }

  /**
   * The policy text holds a ClickableSpan; clicking it opens a further dialog whose first content
   * child is a WebView, and the test checks the page that WebView last loaded.
   */
  @Test
  public void thePolicyLinkOpensThePolicyInAWebView() throws Exception {
    new AdSession(config()).showConsentDialog(activity, true, consentCallback);
    TextView policy = (TextView) TestHost.view(ShadowDialog.getLatestDialog(), "Policy and partners list");
    Spanned text = (Spanned) policy.getText();
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);
    WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("https://acmeco.example/privacy-policy.html", shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void withoutNeedNoFormOpensAndTheStateIsZero() throws Exception {
    // Storing 2 first makes the reset to 0 visible.
    ConsentProvider.getInstance(activity).setConsent(2);
    // With the need flag false no dialog opens and no callback fires, yet the stored consent still
    // goes back to 0.
    new AdSession(config()).showConsentDialog(activity, false, consentCallback);
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(0, ConsentProvider.getInstance(activity).getConsent());
    assertTrue(consentHeard.isEmpty());
  }

  @Test
  public void anAnswerThatCannotBeSentIsAnError() throws Exception {
    // Stopping the server before the answer makes the consent post fail, which the callback
    // reports as onError after onConsentFormOpened.
    server.stop();
    new AdSession(config()).showConsentDialog(activity, true, consentCallback);
    TestHost.view(ShadowDialog.getLatestDialog(), "YES, I AGREE").performClick();
    TestHost.until(() -> consentHeard.contains("error"));
    assertEquals(Arrays.asList("opened", "error"), consentHeard);
  }
}
