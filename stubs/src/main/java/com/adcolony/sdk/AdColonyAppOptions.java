package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AdColony's app options: keeps the privacy consent strings it is given.
 */
public class AdColonyAppOptions {
  public final Map<String, String> privacyConsent = new HashMap<>();

  public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
    privacyConsent.put(framework, consent);
    return this;
  }
}
