/*
 * A plain holder for one network's name, app id and ad id, printed with all three by toString.
 */
package ad.model;

/**
 * One ad network: its name, the app id it is set up with and the ad id it requests.
 */
public class AdConfig {
  public String name;
  public String appId;
  public String adId;

  @Override
  public String toString() {
    return name + " [appId=" + appId + ", adId=" + adId + "]";
  }
}
