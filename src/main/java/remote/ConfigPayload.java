/*
 * Raw config parsed from JSON; networks may be null, which ConfigResult turns into an empty list.
 */
package remote;

import java.util.List;

public class ConfigPayload {
  public String session;
  public int sessionFlag;
  public List<AdConfig> networks;
  /**
   * Whether shown ads are reported to the screenshot reporter.
   */
  public boolean screenshot;
}
