/*
 * Holds the ad id that one adapter start is made for; it never changes.
 */
package ad.model;

/**
 * The unit an adapter is started with.
 */
public class AdUnit {
  public final String adId;

  public AdUnit(String adId) {
    this.adId = adId;
  }
}
