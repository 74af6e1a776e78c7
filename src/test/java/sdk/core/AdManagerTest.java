/*
 * Tests AdManager directly, with a new instance per test, against a fresh AdServer; the Recorder
 * collects the app-facing callbacks in order by name. initialize and cache wait for the next
 * callback, and settle gives stray calls time to arrive before server calls are counted.
 */
package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.adcolony.sdk.AdColony;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.screenshot.AdScreenshotHelper;
import api.client.ApiEndpoints;
import standin.AdScreen;
import standin.AdServer;

/**
 * The rules of initialise, cache and show, each on a fresh core.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
  private final AdManager core = new AdManager();
  private final TestHost.Recorder app = new TestHost.Recorder();
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private AdServer server;

  @Before
  public void startServer() throws Exception {
    server = TestHost.server();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private void initialize() throws Exception {
    core.setListener(app);
    core.initialize(RuntimeEnvironment.getApplication());
    TestHost.until(() -> !app.events.isEmpty());
  }

  private void cache() throws Exception {
    int before = app.events.size();
    core.loadAd(activity);
    TestHost.until(() -> app.events.size() > before);
  }

  /** Waits a little, so that a call that should not come would have come. */
  private void settle() throws Exception {
    // The sleep lets calls already in flight reach the server before counts are checked.
    Thread.sleep(300);
    TestHost.until(() -> true);
  }

  @Test
  public void aHostThatIsDownIsPassedOver() throws Exception {
    AdServer down = new AdServer(0);
    // Stopped at once, so its URL refuses connections and initialize must fall through to the
    // second host.
    down.stop();
    ApiEndpoints.hosts = new String[] {down.url(), server.url()};
    initialize();
    assertEquals(Collections.singletonList("sdkReady"), app.events);
    // Fifteen minutes of main-looper time pass, yet the live server still sees only one config
    // call.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
    settle();
    assertEquals(1, server.calls("config").size());
  }

  @Test
  public void theScreenshotSwitchReachesTheHelper() throws Exception {
    AdScreenshotHelper.INSTANCE.setConfigScreenValue(false);
    server.screenshot = true;
    initialize();
    assertTrue(AdScreenshotHelper.INSTANCE.getConfigScreenValue());
  }

  @Test
  public void aListenerSetAfterReadyIsToldAtOnce() throws Exception {
    initialize();
    TestHost.Recorder late = new TestHost.Recorder();
    // Set after ready, the new listener gets sdkReady at once instead of waiting for a new event.
    core.setListener(late);
    assertEquals(Collections.singletonList("sdkReady"), late.events);
  }

  @Test
  public void aSecondInitializeDoesNothing() throws Exception {
    initialize();
    // The second call starts nothing: one config call and one registration call in all.
    core.initialize(RuntimeEnvironment.getApplication());
    settle();
    assertEquals(1, server.calls("config").size());
    assertEquals(1, server.calls("registration").size());
  }

  @Test
  public void aRefusedRegistrationFailsAndStopsCacheAndShow() throws Exception {
    // A refused registration gives only sdkFailed and no settings call, so cache stops before
    // asking the server and nothing loads.
    server.network("AdColony", "app", "zone").refuseRegistration = true;
    initialize();
    core.loadAd(activity);
    core.show();
    settle();
    assertEquals(Collections.singletonList("sdkFailed"), app.events);
    assertTrue(server.calls("settings").isEmpty());
    assertFalse(core.isAdLoaded());
  }

  @Test
  public void aNegativeAdStatusFailsWithoutAskingANetwork() throws Exception {
    server.network("AdColony", "app", "zone").adStatus = -1;
    // Nulled first, so a null afterwards proves AdColony was never started.
    AdColony.options = null;
    initialize();
    cache();
    settle();
    assertEquals(Arrays.asList("sdkReady", "adFailed"), app.events);
    assertNull(AdColony.options);
  }

  @Test
  public void aNetworkThatFailsHandsOverToTheNext() throws Exception {
    // AdColony's empty ad id makes it fail, so Fyber fills and show opens Fyber's screen.
    server.network("AdColony", "app", "").network("Fyber", "app", "spot");
    initialize();
    cache();
    assertEquals(Arrays.asList("sdkReady", "adLoaded"), app.events);
    core.show();
    assertEquals("Fyber", TestHost.adScreen().getText().toString());
  }

  @Test
  public void whenAllFailTheRefreshedConfigReachesTheSession() throws Exception {
    server.network("AdColony", "app", "");
    initialize();
    // The server's config changes after initialize: the first cache runs the old, failing entry
    // and fails, which brings a second config fetch; the next cache then runs the new entry and
    // loads.
    server.networks.clear();
    server.network("AdColony", "app", "zone");
    cache();
    assertEquals(Arrays.asList("sdkReady", "adFailed"), app.events);
    TestHost.until(() -> server.calls("config").size() == 2);
    settle();
    cache();
    assertEquals(Arrays.asList("sdkReady", "adFailed", "adLoaded"), app.events);
  }

  @Test
  public void showWhileOfflineDoesNothing() throws Exception {
    server.network("AdColony", "app", "zone");
    initialize();
    cache();
    // Cleared so that any show would set it again; with no active network, show leaves it null and
    // the ad stays loaded for later.
    AdScreen.current = null;
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    core.show();
    assertNull(AdScreen.current);
    assertEquals(Arrays.asList("sdkReady", "adLoaded"), app.events);
    assertTrue(core.isAdLoaded());
  }
}
