/*
 * Static facade the host app calls: each method forwards to one AdManager created when the class
 * loads, and most also log the call. Calls that arrive before AdManager reaches its ready state
 * are ignored there. The exception is setListener, which stores the listener so sdkReady can reach
 * it later.
 */
package sdk.core;

import android.app.Activity;
import android.content.Context;

import com.caramelads.sdk.CaramelAdListener;
import com.caramelads.sdk.ConsentDialogListener;

import logging.LogListener;
import logging.Logger;

/**
 * Proxy between app layer and ads core.
 */
@SuppressWarnings("unused")
public final class AdsSdk {
  private static Logger logger = Logger.forClass(AdsSdk.class);

  /**
   * One core for the process, so every static method shares its state.
   */
  private static AdManager core = new AdManager();

  private AdsSdk() {}

  /**
   * Initializes SDK core
   *
   * @param context    application's context
   */
  public static void initialize(Context context) {
    core.initialize(context);
    logger.log("initialized");
  }

  public static void show() {
    // The log line is written even when core.show did nothing because the SDK was not ready or was
    // offline.
    core.show();
    logger.log("show");
    logger.log(31, "show");
  }

  /**
   * Requests ad from server.
   */
  public static void cache(Activity activity) {
      core.loadAd(activity);
      logger.log("cache");
      logger.log(30, "cache");
  }

  public static void setListener(CaramelAdListener listener) {
    core.setListener(listener);
    logger.log("set ads listener");
  }

  public static void showConsentDialog(Context context, boolean necessary, ConsentDialogListener dialogListener) {
    core.showConsentDialog(context,necessary,dialogListener);
  }

  public static void setLogListener(LogListener listener) {
    core.setLogListener(listener);
  }

  public static boolean isAdLoaded() {
    return core.isAdLoaded();
  }
}
