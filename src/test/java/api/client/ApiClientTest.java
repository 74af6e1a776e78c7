/*
 * Shows that setBaseUrl moves only calls made after it, while a call built earlier still goes to
 * its first server.
 */
package api.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import remote.AdSettings;
import remote.ApiResponse;
import standin.AdServer;

public class ApiClientTest {
  @Test
  public void setBaseUrlMovesLaterCallsToTheOtherServer() throws Exception {
    AdServer first = new AdServer(0);
    AdServer second = new AdServer(0);
    second.adStatus = 5;
    ApiClient.setBaseUrl(first.url());
    retrofit2.Call<ApiResponse<AdSettings>> earlier = ApiClient.fetchSettings();
    ApiClient.setBaseUrl(second.url());
    assertEquals(5, ApiClient.fetchSettings().execute().body().data.adStatus);
    // The first server answers with its default status 0, which proves the earlier call went
    // there; each server gets exactly one settings call.
    assertEquals(0, earlier.execute().body().data.adStatus);
    assertEquals(1, first.calls("settings").size());
    assertEquals(1, second.calls("settings").size());
    first.stop();
    second.stop();
  }
}
