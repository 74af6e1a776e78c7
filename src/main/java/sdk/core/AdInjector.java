/*
 * Builds an ad session off the main thread and reports back through a Handler. inject stores the
 * context and config, then submits itself to the DeviceUtils thread pool. run then builds the
 * session with ScreenshotAdBuilder and posts it as message 101. If submission throws, message 100
 * is posted instead, and ConfigManager treats that as failure.
 */
package sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ad.screenshot.ScreenshotAdBuilder;
import logging.Logger;
import remote.ConfigResult;

class AdInjector implements Runnable {
  private Logger log = Logger.forClass(getClass());

  private Handler handler;
  private Context context;
  private ConfigResult config;

  AdInjector(Handler handler) {
    this.handler = handler;
  }

  private void deliverAd() {
    // Message.obtain with a null target only packs what and obj; sendMessage sets the target, so
    // the result is handled on the handler's looper.
    handler.sendMessage(Message.obtain(null, 101, new ScreenshotAdBuilder().build(config)));
  }

  void inject(Context context, ConfigResult config) {
    this.context = context;
    this.config = config;
    try {
      log.log(17, "injected");
      log.log("injected");
      DeviceUtils.execute(this);
    } catch (Exception e) {
      // The config rides along as obj, but the receiving handler only looks at what for codes
      // other than 101.
      handler.sendMessage(Message.obtain(null, 100, this.config));
      log.log(15, "can't inject");
      log.log("can't inject");
    }
  }

  @Override
  public void run() {
    log.log("Injector run");
    deliverAd();
  }
}
