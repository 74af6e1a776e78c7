package ad.model;

/**
 * The unit an adapter is started with.
 */
public class AdUnit2 {
  public final String adId;

  public AdUnit2(String adId) {
    this.adId = adId;
  }
}
