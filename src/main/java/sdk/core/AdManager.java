/*
 * Drives the SDK through four states: initial, preparing, show (ready) and failed. initialize
 * fills AdIds with device data and starts ConfigManager. When the config yields an AdSession, its
 * status callbacks move the state to show or failed and are relayed to the app's
 * CaramelAdListener. show, loadAd and isAdLoaded act only in the show state. A session retry
 * becomes a forced config refresh.
 */
package sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.caramelads.sdk.CaramelAdListener;
import com.caramelads.sdk.ConsentDialogListener;

import session.AdSession;
import api.client.AdIds;
import api.client.ApiCallback;
import api.client.ApiClient;
import logging.LogListener;
import logging.Logger;
import remote.AdSettings;
import remote.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

final class AdManager {
  private static final int STATUS_INITIAL = 0;
  private static final int STATUS_PREPARING = 1;
  private static final int STATUS_SHOW = 2;
  private static final int STATUS_FAILED = 3;

  private Logger log = Logger.forClass(AdManager.class);

  /**
   * Moves from initial to preparing only in initialize, and callbacks later set show or failed.
   * Nothing resets it to initial, so initialize does its work once per instance.
   */
  private int state = STATUS_INITIAL;

  private AdSession adSession;
  private CaramelAdListener listener;
  private ConfigManager configManager;

  AdManager() {
    // Field initializers run before the constructor body, so configCallback is already set when it
    // is handed to ConfigManager here.
    configManager = new ConfigManager(configCallback);
  }

  private ConfigManager.ConfigCallback configCallback = new ConfigManager.ConfigCallback() {
    @Override
    public void onConfigLoaded(AdSession adSession) {
      AdManager.this.adSession = adSession;
      // Loading the config does not change state; only the session's later onSdkReady moves it to
      // show.
      AdManager.this.adSession.setCallback(sdkCallback);
    }

    @Override
    public void onConfigFailed() {
      state = STATUS_FAILED;
      log.log("failed");
      log.log(28, "failed");
      if (listener != null) {
        listener.sdkFailed();
      }
    }
  };

  void initialize(Context context) {
    if (state == STATUS_INITIAL) {
      state = STATUS_PREPARING;
      configureDevice(context);
      configManager.start(context);
      log.log("preparing...");
    }
  }

  private void configureDevice(Context context) {
    AdIds.packageName = context.getPackageName();
    AdIds.deviceId = DeviceUtils.getDeviceId(context);
    AdIds.userAgent = DeviceUtils.getUserAgent(context);
    // osVersion is the numeric API level, e.g. "30", not the release name.
    AdIds.osVersion = String.valueOf(Build.VERSION.SDK_INT);
    AdIds.sdkVersion = "10.10.6.1";
  }

  void show() {
    if (state != STATUS_SHOW) {
      return;
    }
    // When offline, show does nothing and fires no listener callback.
    if (!NetworkUtils.isOnline()) {
      return;
    }
    adSession.show();
  }

  private AdSession.StatusListener sdkCallback = new AdSession.StatusListener() {
    @Override
    public void onRetry() {
      // A forced request that succeeds delivers message 2, which updates the existing session
      // instead of building a new one.
      configManager.refresh();
    }

    @Override
    public void onSdkFailed() {
      state = STATUS_FAILED;
      log.log("failed");
      log.log(28, "failed");
      if (listener != null) {
        listener.sdkFailed();
      }
    }

    @Override
    public void onSdkReady() {
      state = STATUS_SHOW;
      log.log("initialized");
      log.log(27, "initialized");
      if (listener != null) {
        listener.sdkReady();
      }
    }

    @Override
    public void onAdClicked() {
      if (listener != null) {
        listener.adClicked();
      }
    }

    @Override
    public void onAdClosed() {
      if (listener != null) {
        listener.adClosed();
      }
    }

    @Override
    public void onAdLoaded() {
      if (listener != null) {
        listener.adLoaded();
      }
    }

    @Override
    public void onAdOpened() {
      if (listener != null) {
        listener.adOpened();
      }
    }

    @Override
    public void onAdFailed(Throwable cause) {
      if (listener != null) {
        // The cause is dropped, so the app's listener gets no details.
        listener.adFailed();
      }
    }
  };

  void loadAd(final Activity activity) {
    if (state == STATUS_SHOW) {
      // Settings are fetched asynchronously on every load request, and their adStatus decides
      // whether this load goes ahead.
      ApiClient.fetchSettings().enqueue(new ApiCallback<AdSettings>() {
        @Override
        protected void onSuccess(ApiResponse<AdSettings> body, Response response) {
          int status = body.data.adStatus;
          // Any adStatus of 0 or more loads. A negative value, e.g. -1, reports adFailed without
          // loading.
          if (status >= 0) {
            adSession.load(activity);
          } else {
            sdkCallback.onAdFailed(null);
          }
        }

        @Override
        public void onFailure(Call<ApiResponse<AdSettings>> call, Throwable t) {
          // A failed settings call is reported the same way as a negative adStatus.
          sdkCallback.onAdFailed(null);
        }
      });
    }
  }

  void setListener(CaramelAdListener listener) {
    this.listener = listener;

    // A listener set after the SDK is already ready gets sdkReady replayed once, so it is not left
    // waiting.
    if (state == STATUS_SHOW) {
      if (listener != null) {
        listener.sdkReady();
      }
    }
  }

  void showConsentDialog(Context context, boolean necessary, final ConsentDialogListener dialogListener) {
    // Before the first session exists the request is dropped and dialogListener hears nothing.
    if (adSession != null) {
      adSession.showConsentDialog(context, necessary,new AdSession.ConsentFormCallback() {
        @Override
        public void onConsentFormOpened() {
          if (dialogListener != null) {
            dialogListener.onConsentFormOpened();
          }
        }

        @Override
        public void onError(String message) {
          if (dialogListener != null) {
            dialogListener.onError(message);
          }
        }
      });
    }
  }

  void setLogListener(LogListener listener) {
    Logger.setListener(listener);
  }

  boolean isAdLoaded() {
    // The state check comes first, so adSession is never read before it is set.
    return state == STATUS_SHOW && adSession.isAdLoaded();
  }
}
