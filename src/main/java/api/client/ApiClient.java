/*
 * Holds one static retrofit ApiService and exposes static methods that each return an unexecuted
 * retrofit Call for one endpoint: config, ad settings, registration, consent or events. setBaseUrl
 * replaces the shared service, so every Call created afterwards targets the new host.
 */
package api.client;

import com.caramelads.model.Empty;

import remote.AdSettings;
import remote.ApiResponse;
import remote.ApiService;
import remote.ConfigPayload;
import remote.RegistrationResponse;

import request.ConsentRequest;
import request.EventRequest;
import request.RegistrationRequest;

public class ApiClient {

  /**
   * Built at class load from the factory's default builder, so calls work even before any
   * setBaseUrl.
   */
  private static ApiService apiService = ApiFactory.builder().build().create(ApiService.class);

  public static void setBaseUrl(String baseUrl){
    // ConfigManager calls this from its background thread before each host attempt, rebuilding the
    // whole service for that base URL.
    apiService = ApiFactory.builderFor(baseUrl).build().create(ApiService.class);
  }
  public static retrofit2.Call<ApiResponse<ConfigPayload>> fetchConfig() {
    return apiService.fetchConfig();
  }

  public static retrofit2.Call<ApiResponse<AdSettings>> fetchSettings() {
    return apiService.fetchSettings();
  }

  public static retrofit2.Call<ApiResponse<RegistrationResponse>> postRegistration(RegistrationRequest request) {
    return apiService.postRegistration(request);
  }

  public static retrofit2.Call<ApiResponse<Empty>> postConsent(ConsentRequest request) {
    return apiService.postConsent(request);
  }

  public static retrofit2.Call<ApiResponse<Empty>> postEvent(EventRequest data) {
    return apiService.postEvent(data);
  }
}
