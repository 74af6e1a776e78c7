package com.adscreenshot;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad screenshot reporter: keeps the shown ad's id, the banner infos it is
 * handed and the config screen value.
 */
public final class AdScreenshoter {
  private static final AdScreenshoter instance = new AdScreenshoter();

  private volatile boolean configScreenValue;
  /**
   * The id of the ad on show; null once it closed.
   */
  public volatile String shownAdId;
  /**
   * Each banner info as its network followed by the other values, in the order handed in.
   */
  public final List<List<Object>> bannerInfos = new CopyOnWriteArrayList<>();

  private AdScreenshoter() {}

  public static AdScreenshoter instance() {
    return instance;
  }

  public void takeAdScreenshot(String adId) {
    shownAdId = adId;
  }

  public void didClose() {
    shownAdId = null;
  }

  public boolean isConfigScreenValue() {
    return configScreenValue;
  }

  public void setConfigScreenValue(boolean value) {
    configScreenValue = value;
  }

  public void addBannerInfo(String network, String dspId, String bidCid, String bidCrid, String bidId,
                            String nurl, String bannerHtml, int width, int height) {
    bannerInfos.add(Arrays.<Object>asList(network, dspId, bidCid, bidCrid, bidId, nurl, bannerHtml, width, height));
  }
}
