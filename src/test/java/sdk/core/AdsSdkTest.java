package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest {
  @Test
  public void initializeReportsReady() throws Exception {
    AdServer server = TestHost.server().network("AdColony", "app", "zone");
    final TestHost.Recorder app = new TestHost.Recorder();
    AdsSdk.setListener(app);
    AdsSdk.initialize(RuntimeEnvironment.getApplication());
    TestHost.until(() -> app.events.contains("sdkReady"));
    assertEquals(1, server.calls("registration").size());
    assertFalse(AdsSdk.isAdLoaded());
    server.stop();
  }
}
