package com.inmobi.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the facts InMobi gives of a loaded ad: its creative and its bid.
 */
public class AdMetaInfo {
  private final long placementId;

  AdMetaInfo(long placementId) {
    this.placementId = placementId;
  }

  public String getCreativeID() {
    return "creative-" + placementId;
  }

  public JSONObject getBidInfo() {
    try {
      return new JSONObject().put("placementId", placementId);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
