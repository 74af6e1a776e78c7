/*
 * Gathers what every test needs to run the library on a JVM. readySdk and server point both
 * ApiEndpoints.hosts and ApiClient's base URL at an AdServer; they must do so before the library
 * makes any request. The view helpers find the open ad screen or a dialog button by text. until
 * pumps the main looper between checks, so work the library posts there can run.
 */
package sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caramelads.sdk.CaramelAdListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

import api.client.ApiClient;
import api.client.ApiEndpoints;
import standin.AdScreen;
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
    /**
     * The list is a CopyOnWriteArrayList because callbacks may be added off the main thread while
     * until's condition reads the list.
     */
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
   * The shared server is held in a static field for the whole JVM and never stopped here.
   */
  private static AdServer shared;

  /**
   * AdsSdk keeps one core for the whole process, so its tests share one server: this starts it
   * once, points the library at it and waits until the app's listener hears sdkReady.
   */
  public static AdServer readySdk(Recorder app) throws Exception {
    if (shared == null) {
      // Port 0 lets the server pick a free port; AppLovin is given key "key" and ad id "unit", the
      // id AdsSdkTest later expects to be shown.
      shared = new AdServer(0).network("AdColony", "app", "").network("AppLovin", "key", "unit");
    }
    // The endpoints are re-pointed on every call because server() may have pointed them at another
    // test's server in the meantime.
    ApiEndpoints.hosts = new String[] {shared.url()};
    ApiClient.setBaseUrl(shared.url());
    // The listener is set before initialize so an early sdkReady is not missed.
    AdsSdk.setListener(app);
    AdsSdk.initialize(RuntimeEnvironment.getApplication());
    until(() -> app.events.contains("sdkReady"));
    return shared;
  }

  /**
   * Starts an ad server stand-in on a free port and points the library at it.
   */
  public static AdServer server() throws IOException {
    // Each call starts a new server, and the caller must stop it; AdSessionTest does this in
    // @After.
    AdServer server = new AdServer(0);
    ApiEndpoints.hosts = new String[] {server.url()};
    ApiClient.setBaseUrl(server.url());
    return server;
  }

  /**
   * The stand-in ad on show.
   */
  public static TextView adScreen() {
    // This expects AdScreen.current to be open with the ad's TextView as the first child of its
    // content view; otherwise the cast or lookup throws.
    return (TextView) ((ViewGroup) AdScreen.current.findViewById(android.R.id.content)).getChildAt(0);
  }

  /**
   * The events the server received, as their code and text.
   */
  public static List<String> events(AdServer server) {
    List<String> events = new ArrayList<>();
    for (AdServer.Call call : server.calls("event")) {
      // Each event body is JSON with an integer "code" and a string "text"; for example, code 31
      // with text "show" becomes "31 show".
      JsonObject event = JsonParser.parseString(call.body).getAsJsonObject();
      events.add(event.get("code").getAsInt() + " " + event.get("text").getAsString());
    }
    return events;
  }

  /**
   * The view of the dialog that shows the text.
   */
  public static View view(Dialog dialog, String text) {
    ArrayList<View> found = new ArrayList<>();
    dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    // This throws IndexOutOfBoundsException when no view in the dialog shows the text.
    return found.get(0);
  }

  /**
   * Runs the main looper until the condition holds; fails after ten seconds.
   */
  public static void until(Callable<Boolean> condition) throws Exception {
    // The condition is tested before any idling, so a condition that already holds returns at
    // once.
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      // idle runs the tasks posted to the main looper, such as the interstitial load posted in
      // carameladslib; the short sleep gives background threads, like HTTP calls, time to finish.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }
}
