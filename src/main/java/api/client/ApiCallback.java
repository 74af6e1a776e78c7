/*
 * Narrows Retrofit's callback so that only a 2xx response whose body parsed reaches onSuccess; a
 * non-2xx answer or an empty body becomes an IOException naming the status code and goes to
 * onFailure, as a network error does.
 */
package api.client;

import java.io.IOException;

import remote.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A successful response with a body goes to onSuccess, anything else to onFailure.
 */
public abstract class ApiCallback<T> implements Callback<ApiResponse<T>> {
  @Override
  public final void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
    if (response.isSuccessful() && response.body() != null) {
      onSuccess(response.body(), response);
    } else {
      onFailure(call, new IOException("HTTP " + response.code()));
    }
  }

  protected abstract void onSuccess(ApiResponse<T> body, Response response);
}
