/*
 * Hands out Retrofit builders that share one OkHttp client, whose interceptor stamps the current
 * ids and session onto every outgoing request as headers. The interceptor reads AdIds and
 * SessionStore when each request is sent, not when the builder is made, so values set later still
 * reach calls made later.
 */
package api.client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiFactory {
  /**
   * Adds the ids and the session to every request as headers; a value not yet known is left out.
   */
  private static final Interceptor ID_HEADERS = new Interceptor() {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
      Request.Builder request = chain.request().newBuilder();
      String[][] headers = {
          {"User-Agent", AdIds.userAgent}, {"Package-Name", AdIds.packageName},
          {"Device-Id", AdIds.deviceId}, {"Os-Version", AdIds.osVersion},
          {"Sdk-Version", AdIds.sdkVersion}, {"Session-Id", AdIds.sessionId},
          {"Registration-Id", AdIds.caramelId}, {"Session", SessionStore.session},
          {"Session-Flag", SessionStore.flag ? "1" : "0"}};
      for (String[] header : headers) {
        // Null values are skipped, so before registration no Registration-Id header goes out;
        // Session-Flag is never null and is always sent, as 1 or 0.
        if (header[1] != null) {
          // Request.Builder.header replaces any header of the same name that the call already set.
          request.header(header[0], header[1]);
        }
      }
      return chain.proceed(request.build());
    }
  };

  private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ID_HEADERS).build();

  private ApiFactory() {}

  public static Retrofit.Builder builder() {
    // Uses only the first host; builderFor takes any other base URL.
    return builderFor(ApiEndpoints.hosts[0]);
  }

  public static Retrofit.Builder builderFor(String baseUrl) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create());
  }
}
