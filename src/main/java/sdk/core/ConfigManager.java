/*
 * Fetches the ad configuration on a dedicated background thread and hands results to the main
 * thread. start records the context and posts a first ConfigRequest. Each request walks
 * ApiEndpoints.hosts in order, switching ApiClient's base URL for each host. resultHandler gets
 * message 1 for a first config, passed to AdInjector, or 2 for a forced refresh, applied to the
 * session. It gets 3 when no host succeeded, which triggers a delayed retry. AdInjector replies
 * through injectHandler, which stores the session and notifies the callback.
 */
package sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import session.AdSession;
import api.client.AdIds;
import api.client.ApiClient;
import api.client.ApiEndpoints;
import api.client.SessionStore;
import logging.Logger;
import remote.AdConfig;
import remote.ApiResponse;
import remote.ConfigPayload;
import remote.ConfigResult;

import retrofit2.Call;

final class ConfigManager {
  private Logger log = Logger.forClass(ConfigManager.class);

  private final AdInjector injector;
  private final Handler backgroundHandler;
  private Context context;
  private AdSession adSession;
  private ConfigCallback callback;

  ConfigManager(final ConfigCallback callback) {
    this.callback = callback;
    // injectHandler has a field initializer, so it is already set before the constructor body
    // runs.
    injector = new AdInjector(injectHandler);

    // One HandlerThread per manager runs ConfigRequests one after another, so two requests never
    // switch ApiClient's base URL at once.
    HandlerThread handlerThread = new HandlerThread("BACKGROUND");
    handlerThread.start();
    backgroundHandler = new Handler(handlerThread.getLooper());
    log.log("initialized");
  }

  void start(Context context) {
    this.context = context;
    scheduleConfig(false, 0L);
  }

  void refresh() {
    scheduleConfig(true, 0);
  }

  private void scheduleConfig(boolean force, long delay) {
    log.log("config request");
    backgroundHandler.postDelayed(new ConfigRequest(force), delay);
  }

  interface ConfigCallback {
    void onConfigLoaded(AdSession adSession);

    void onConfigFailed();
  }

  private class ConfigRequest implements Runnable {
    private Logger log = Logger.forClass(getClass());

    private boolean forced;

    ConfigRequest(boolean forced) {
      this.forced = forced;
    }

    @Override
    public void run() {
      boolean done = false;

      // Hosts are tried in order. A non-forced request stops at the first one that succeeds, and
      // a retry is asked for only when every host failed.
      for (int i = 0; i < ApiEndpoints.hosts.length; i++) {
        String base = ApiEndpoints.hosts[i];

        ApiClient.setBaseUrl(base);

        try {
          Call<ApiResponse<ConfigPayload>> config = ApiClient.fetchConfig();
          retrofit2.Response<ApiResponse<ConfigPayload>> result = config.execute();
          ApiResponse<ConfigPayload> response = result.body();
          // A null body or data throws inside the try, counts as a failed host and moves on to the
          // next one.
          SessionStore.update(response.data.session, response.data.sessionFlag == 1);

          if (response.data.networks == null || response.data.networks.isEmpty()) {
            log.log("config response networks empty");
          } else {
            StringBuilder builder = new StringBuilder();
            for (AdConfig cfg : response.data.networks) {
              builder.append(cfg.toString());
            }
            log.log("config response networks " + builder.toString());
          }
          // The session id comes from the outer response, not from its data.
          AdIds.sessionId = response.sessionId;
          ConfigResult configResult = new ConfigResult(response.data);
          done = true;
          if (!forced) {
            resultHandler.sendMessage(Message.obtain(null, 1, configResult));
            log.log("config is done");
            log.log(18, "config is done");
            return;
          } else {
            resultHandler.sendMessage(Message.obtain(null, 2, configResult));
            log.log("config updated");
            log.log(19, "config updated");
          }
        } catch (Exception e) {
          log.log("config is failed");
          log.log(20, "config is failed");
        }
      }
      // done is true when at least one host succeeded.
      if (!done) {
        resultHandler.sendEmptyMessage(3);
      }
    }
  }

  // 1: first config received, 2: refreshed config received, 3: request failed
  private Handler resultHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 3:
          // retry in 15 minutes
          scheduleConfig(adSession != null, 900000L);
          break;
        case 2:
          // adSession is set only by injectHandler. Message 2 comes only from forced requests,
          // which start from refresh or from a retry after a session existed.
          adSession.update((ConfigResult) msg.obj);
          break;

        case 1:
          // context must already be set by start; the injector builds the session on the
          // DeviceUtils thread pool.
          injector.inject(context, (ConfigResult) msg.obj);
          break;
      }

    }
  };

  // 101: ad session created, anything else: creation failed
  private Handler injectHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 101:
          adSession = (AdSession) msg.obj;
          callback.onConfigLoaded(adSession);
          break;
        default:
          // AdInjector sends 100 when it cannot submit the build job, and any code other than 101
          // lands here.
          callback.onConfigFailed();
          break;
      }
    }
  };
}
