/*
 * Snapshot of the config's networks and screenshot switch.
 */
package remote;

import java.util.ArrayList;
import java.util.List;

/**
 * What the ad session needs of a config.
 */
public class ConfigResult {
  public final List<AdConfig> networks;
  public final boolean screenshot;

  public ConfigResult(ConfigPayload payload) {
    // A missing list becomes empty, so AdSession builds no adapters and a load fails at once.
    this.networks = payload.networks == null ? new ArrayList<AdConfig>() : payload.networks;
    this.screenshot = payload.screenshot;
  }
}
