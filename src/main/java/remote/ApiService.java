/*
 * Retrofit interface whose relative paths resolve against the builder's base URL; every answer is
 * an ApiResponse envelope, and each POST sends its request object as the JSON body.
 */
package remote;

import com.caramelads.model.Empty;

import request.ConsentRequest;
import request.EventRequest;
import request.RegistrationRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The ad server's calls.
 */
public interface ApiService {
  @GET("config")
  Call<ApiResponse<ConfigPayload>> fetchConfig();

  @GET("settings")
  Call<ApiResponse<AdSettings>> fetchSettings();

  @POST("registration")
  Call<ApiResponse<RegistrationResponse>> postRegistration(@Body RegistrationRequest request);

  @POST("consent")
  Call<ApiResponse<Empty>> postConsent(@Body ConsentRequest request);

  @POST("event")
  Call<ApiResponse<Empty>> postEvent(@Body EventRequest request);
}
