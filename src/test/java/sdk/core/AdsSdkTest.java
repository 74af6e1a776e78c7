package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adscreenshot.AdScreenshoter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdScreen;
import standin.AdServer;

/**
 * The app's jobs, through AdsSdk.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest {
  private final TestHost.Recorder app = new TestHost.Recorder();

  @Test
  public void initializeReportsReady() throws Exception {
    AdServer server = TestHost.readySdk(app);
    assertEquals(1, server.calls("registration").size());
    assertFalse(AdsSdk.isAdLoaded());
  }

  @Test
  public void cacheAndShowAnAd() throws Exception {
    TestHost.readySdk(app);
    AdsSdk.cache(Robolectric.buildActivity(Activity.class).setup().get());
    TestHost.until(() -> app.events.contains("adLoaded"));
    assertTrue(AdsSdk.isAdLoaded());
    AdsSdk.show();
    assertEquals("unit", AdScreenshoter.instance().shownAdId);
    TestHost.adScreen().performClick();
    AdScreen.current.dismiss();
    TestHost.until(() -> app.events.contains("adClosed"));
    assertEquals(Arrays.asList("sdkReady", "adLoaded", "adOpened", "adClicked", "adClosed"), app.events);
    assertFalse(AdsSdk.isAdLoaded());
  }
}
