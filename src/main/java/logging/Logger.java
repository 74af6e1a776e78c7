/*
 * Logs text lines to logcat under the class's simple name and echoes them, tag-prefixed, to one
 * listener shared by every Logger because the field is static. Numbered events are posted to the
 * ad server instead, asynchronously; a refused or failed post returns as an ordinary text line
 * through the same path.
 */
package logging;

import android.util.Log;

import com.caramelads.model.Empty;

import api.client.ApiClient;
import remote.ApiResponse;
import request.EventRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes lines to android.util.Log under the class's name and hands them to the LogListener.
 * Numbered events go to the ad server.
 */
public final class Logger {
  private static volatile LogListener listener;

  private final String tag;

  private Logger(Class<?> cls) {
    this.tag = cls.getSimpleName();
  }

  public static Logger forClass(Class<?> cls) {
    return new Logger(cls);
  }

  public static void setListener(LogListener listener) {
    Logger.listener = listener;
  }

  public void log(String line) {
    Log.d(tag, line);
    // Read once into a local so that a concurrent setListener(null) between the check and the call
    // cannot leave it null.
    LogListener current = listener;
    if (current != null) {
      current.onLog(tag + ": " + line);
    }
  }

  /**
   * Sends the event to the server. A failure is only logged.
   */
  public void log(final int code, String text) {
    ApiClient.postEvent(new EventRequest(code, text)).enqueue(new Callback<ApiResponse<Empty>>() {
      @Override
      public void onResponse(Call<ApiResponse<Empty>> call, Response<ApiResponse<Empty>> response) {
        if (!response.isSuccessful()) {
          // Only a non-2xx answer is logged; a successful post is silent.
          log("event " + code + " refused: " + response.code());
        }
      }

      @Override
      public void onFailure(Call<ApiResponse<Empty>> call, Throwable t) {
        log("event " + code + " not sent: " + t);
      }
    });
  }
}
