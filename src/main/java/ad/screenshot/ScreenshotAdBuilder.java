/*
 * The config's screenshot flag goes to the shared AdScreenshotHelper before the session is made,
 * so every adapter it builds sees the switch.
 */
package ad.screenshot;

import remote.ConfigResult;
import session.AdSession;

/**
 * Builds the ad session for a config and passes the config's screenshot switch on.
 */
public class ScreenshotAdBuilder {
  public AdSession build(ConfigResult config) {
    AdScreenshotHelper.INSTANCE.setConfigScreenValue(config.screenshot);
    return new AdSession(config);
  }
}
