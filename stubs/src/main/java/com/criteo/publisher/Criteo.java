package com.criteo.publisher;

import android.app.Application;

import com.criteo.publisher.model.AdUnit;

import java.util.List;

/**
 * Stand-in for the Criteo SDK, whose ad service can't be reached here: initialisation succeeds
 * for a non-empty publisher id and keeps the ad units it is given.
 */
public class Criteo {
  private static Criteo instance;

  final List<AdUnit> adUnits;
  /**
   * The US privacy opt-out the app set.
   */
  public boolean usPrivacyOptOut;

  private Criteo(List<AdUnit> adUnits) {
    this.adUnits = adUnits;
  }

  public static Criteo getInstance() {
    return instance;
  }

  public void setUsPrivacyOptOut(boolean optOut) {
    usPrivacyOptOut = optOut;
  }

  public static class Builder {
    private final String publisherId;
    private List<AdUnit> adUnits;

    public Builder(Application application, String publisherId) {
      this.publisherId = publisherId;
    }

    public Builder adUnits(List<AdUnit> adUnits) {
      this.adUnits = adUnits;
      return this;
    }

    public Criteo init() throws CriteoInitException {
      if (publisherId == null || publisherId.isEmpty()) {
        throw new CriteoInitException("no publisher id");
      }
      instance = new Criteo(adUnits);
      return instance;
    }
  }
}
