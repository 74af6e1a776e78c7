package sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.caramelads.sdk.CaramelAdListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import api.client.ApiClient;
import api.client.ApiEndpoints;
import standin.AdServer;

/**
 * What the tests share: the host's part of running the library.
 */
public final class TestHost {
  private TestHost() {}

  /**
   * Records the app's callbacks by name.
   */
  public static final class Recorder implements CaramelAdListener {
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override public void sdkReady() { events.add("sdkReady"); }
    @Override public void sdkFailed() { events.add("sdkFailed"); }
    @Override public void adLoaded() { events.add("adLoaded"); }
    @Override public void adOpened() { events.add("adOpened"); }
    @Override public void adClicked() { events.add("adClicked"); }
    @Override public void adClosed() { events.add("adClosed"); }
    @Override public void adFailed() { events.add("adFailed"); }
  }

  /**
   * Starts an ad server stand-in on a free port and points the library at it.
   */
  public static AdServer server() throws IOException {
    AdServer server = new AdServer(0);
    ApiEndpoints.hosts = new String[] {server.url()};
    ApiClient.setBaseUrl(server.url());
    return server;
  }

  /**
   * Runs the main looper until the condition holds; fails after ten seconds.
   */
  public static void until(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }
}
