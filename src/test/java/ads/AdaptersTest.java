/*
 * Robolectric tests that start each ad adapter directly, without a session, and check what it
 * tells its listener and what it sets in its network's SDK classes. A shared listener records
 * events in order as plain words, and start waits until a new one arrives, so each start counts as
 * one answer. SDK state is static and lasts between starts, which is why Criteo's flag is reset by
 * reflection and Fyber's consent is cleared before each check.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adscreenshot.AdScreenshoter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.criteo.publisher.Criteo;
import com.facebook.ads.AdSettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.model.AdConfig;
import ad.model.AdUnit;
import ad.screenshot.AdScreenshotHelper;
import api.client.AdIds;
import consent.ConsentProvider;
import sdk.core.TestHost;
import standin.AdServer;

/**
 * Each adapter's own rules, against its network's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Copy-on-write, so the polling test thread can read the list while adapter callbacks append to
   * it.
   */
  private final List<String> heard = new CopyOnWriteArrayList<>();
  private final AdAdapter.Listener listener = new AdAdapter.Listener() {
    @Override public void onAdFailed(AdUnit adUnit) { heard.add("failed"); }
    @Override public void onAdOpened(AdUnit adUnit, String currency) { heard.add("opened"); }
    @Override public void onAdLoaded(AdUnit adUnit) { heard.add("loaded"); }
    @Override public void onAdClosed(AdUnit adUnit) { heard.add("closed"); }
    @Override public void onAdClicked(AdUnit adUnit) { heard.add("clicked"); }
  };

  /** Criteo's SDK initialises once per process; this undoes it. */
  public static void resetCriteo() throws Exception {
    // Clears the adapter's static initialized field; null works as the target only because the
    // field is static.
    Field initialized = CriteoAdapter.class.getDeclaredField("initialized");
    initialized.setAccessible(true);
    initialized.setBoolean(null, false);
  }

  private static AdConfig config(String name, String appId, String adId) {
    AdConfig config = new AdConfig();
    config.name = name;
    config.appId = appId;
    config.adId = adId;
    return config;
  }

  /** Starts the adapter and waits for its answer. */
  private <T extends AdAdapter> T start(final T adapter) throws Exception {
    // Counted before starting, so an answer that arrives during start itself is still seen.
    final int before = heard.size();
    adapter.start(new WeakReference<>(activity), new AdUnit(adapter.getConfig().adId));
    TestHost.until(() -> heard.size() > before);
    return adapter;
  }

  @Test
  public void criteosFirstRequestOnlyInitialisesAndTheNextLoads() throws Exception {
    // A first start after the reset only initialises and reports failed; a second start of the
    // same adapter loads; a new adapter then loads at once, because initialisation is per process,
    // not per adapter.
    resetCriteo();
    CriteoAdapter criteo = start(new CriteoAdapter(config("Criteo", "B-1", "unit"), listener));
    assertEquals(Arrays.asList("failed"), heard);
    start(criteo);
    assertEquals(Arrays.asList("failed", "loaded"), heard);
    start(new CriteoAdapter(config("Criteo", "B-1", "unit"), listener));
    assertEquals(Arrays.asList("failed", "loaded", "loaded"), heard);
  }

  @Test
  public void aFailureWithNoListenerIsStillReported() throws Exception {
    AdServer server = TestHost.server();
    AdIds.caramelId = "registered";
    // With no listener at all the failure must still reach the server as an event, so the test
    // waits on the server's event calls instead of on heard.
    new CaramelAdapter(config("Caramel", "", ""), null).start(new WeakReference<>(activity), new AdUnit(""));
    TestHost.until(() -> !server.calls("event").isEmpty());
    assertEquals(Arrays.asList("41 ads.CaramelAdapter ad failed | 0"), TestHost.events(server));
    server.stop();
  }

  @Test
  public void facebooksAppIdTestTurnsTestModeOn() throws Exception {
    // App id test turns test mode on and any other app id turns it back off, so the adapter sets
    // the mode on every start.
    start(new FacebookAdapter(config("Facebook", "test", "placement"), listener));
    assertTrue(AdSettings.testMode);
    start(new FacebookAdapter(config("Facebook", "app", "placement"), listener));
    assertFalse(AdSettings.testMode);
  }

  @Test
  public void inMobisAdIdIsANumber() throws Exception {
    AdScreenshotHelper.INSTANCE.setConfigScreenValue(true);
    // Ad id 0042 is read as the number 42, so the leading zeros are gone from the reported
    // creative.
    start(new InMobiAdapter(config("InMobi", "account", "0042"), listener));
    assertEquals("loaded", heard.get(0));
    List<Object> info = AdScreenshoter.instance().bannerInfos.get(AdScreenshoter.instance().bannerInfos.size() - 1);
    assertEquals("creative-42", info.get(3));
  }

  @Test
  public void theConsentStateReachesEachNetworkAsItsAdapterMapsIt() throws Exception {
    // Expected per state (0 not applicable, 1 granted, 2 refused): AdColony and AppLovin deny only
    // on 2, Criteo opts out only on 2, Fyber stays unset on 0 and is true or false otherwise, and
    // InMobi marks gdpr as applying unless 0 and consent as available unless 2.
    for (int state = 0; state <= 2; state++) {
      ConsentProvider.getInstance(activity).setConsent(state);
      // Cleared so that a null after the round shows Fyber left it unset; Criteo is reset so every
      // round passes through its first start again.
      InneractiveAdManager.gdprConsent = null;
      resetCriteo();
      start(new AdColonyAdapter(config("AdColony", "app", "zone"), listener));
      start(new AppLovinAdapter(config("AppLovin", "key", "unit"), listener));
      start(new CriteoAdapter(config("Criteo", "B-1", "unit"), listener));
      start(new FyberAdapter(config("Fyber", "app", "spot"), listener));
      start(new InMobiAdapter(config("InMobi", "account", "42"), listener));
      assertEquals(state == 2 ? "0" : "1", AdColony.options.privacyConsent.get("GDPR"));
      assertEquals(state != 2, AppLovinPrivacySettings.hasUserConsent);
      assertEquals(state == 2, Criteo.getInstance().usPrivacyOptOut);
      assertEquals(state == 0 ? null : state == 1, InneractiveAdManager.gdprConsent);
      assertEquals(state == 0 ? "0" : "1", InMobiSdk.consent.getString("gdpr"));
      assertEquals(state != 2, InMobiSdk.consent.getBoolean("gdpr_consent_available"));
    }
  }

  @Test
  public void bannerInfoReachesTheReporterOnlyWithTheScreenshotSwitchOn() throws Exception {
    AdIds.caramelId = "registered";
    List<List<Object>> infos = AdScreenshoter.instance().bannerInfos;
    // The reporter's list is shared across tests, so it is emptied first.
    infos.clear();
    AdScreenshotHelper.INSTANCE.setConfigScreenValue(false);
    start(new CaramelAdapter(config("Caramel", "", "banner"), listener));
    start(new InMobiAdapter(config("InMobi", "account", "42"), listener));
    assertTrue(infos.isEmpty());
    AdScreenshotHelper.INSTANCE.setConfigScreenValue(true);
    start(new CaramelAdapter(config("Caramel", "", "banner"), listener));
    // Caramel's info arrives on its own; waiting for it fixes the order to Caramel first and
    // InMobi second.
    TestHost.until(() -> infos.size() == 1);
    start(new InMobiAdapter(config("InMobi", "account", "42"), listener));
    assertEquals(Arrays.<Object>asList("Caramel", "Stand-in ad", "banner", null, null, null, null, 0, 0), infos.get(0));
    assertEquals(Arrays.<Object>asList("InMobi", null, null, "creative-42", null, null, "{\"placementId\":42}", 0, 0),
        infos.get(1));
  }
}
