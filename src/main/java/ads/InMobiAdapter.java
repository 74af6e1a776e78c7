/*
 * Connects InMobi interstitials to the adapter base. setup stores the account id and builds a GDPR
 * JSON object from the consent value. requestAd parses the ad id as a numeric placement and
 * initializes the SDK with that account and JSON; on success it creates and loads an interstitial
 * whose event listener drives the base notify methods. When the screenshot helper's config flag is
 * on, a successful load also passes the creative id and bid info to that helper.
 */
package ads;

import ad.model.AdConfig;
import ad.screenshot.AdScreenshotHelper;
import android.util.Log;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import consent.ConsentProvider;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to show InMobi ads
 */
public class InMobiAdapter extends AdAdapter {
    private String accountId;
    private JSONObject gdprJson;
    private InMobiInterstitial interstitial;

    private final String tag = "h";
    private final InterstitialAdEventListener eventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            InMobiAdapter.this.notifyLoaded();
            Log.d("####","onAdLoadSucceeded");
            if (AdScreenshotHelper.INSTANCE.getConfigScreenValue()) {
                // Only the creative id and bid info are known here: the creative id fills the
                // fourth detail slot and the bid info's string fills the seventh, while the other
                // slots get null or 0.
                AdScreenshotHelper.INSTANCE.addBannerInfo(getConfig().name,
                        null, null, adMetaInfo.getCreativeID(),
                        null, null, adMetaInfo.getBidInfo().toString(),
                        0, 0
                );
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            Log.d("####","onAdDismissed");
            InMobiAdapter.this.notifyClosed();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            InMobiAdapter.this.notifyFailed(0);
            Log.d("####","onAdDisplayFailed");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            // The ad opens here. Rewards and leave-application events are only logged.
            InMobiAdapter.this.notifyOpened();
            Log.d("####","onAdWillDisplay");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            Log.d("####","onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            Log.d("####","onUserLeftApplication");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            InMobiAdapter.this.notifyFailed(0);
            Log.d("####","onAdLoadFailed" + inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            InMobiAdapter.this.notifyClicked();
            Log.d("####","onAdClicked");
        }
    };

    public InMobiAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    public void show() {
        // Plays the interstitial that the init callback in requestAd created.
        interstitial.show();
    }

    @Override
    public void setup(String accountId) {
        // A new object on each setup, so keys from an earlier consent value do not carry over.
        gdprJson = new JSONObject();
        this.accountId = accountId;

        try {
            int consent = ConsentProvider.getInstance(getContext()).getConsent();

            // Consent 0 gives gdpr "0" with consent available true; consent 1 gives gdpr "1" and
            // true; any other value, such as 2, gives gdpr "1" and false.
            if (consent == 0) {
                gdprJson.put("gdpr", "0");
                gdprJson.put("gdpr_consent_available", true);
            } else {
                gdprJson.put("gdpr", "1");
                if (consent == 1) {
                    gdprJson.put("gdpr_consent_available", true);
                } else {
                    gdprJson.put("gdpr_consent_available", false);
                }
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and gdprJson keeps the keys put before it.
            e.printStackTrace();
        }
    }

    @Override
    protected void requestAd(String adId) {
        // A non-numeric id such as "abc" throws NumberFormatException before init starts; the
        // catch in the base start handles it, and the listener gets no failure.
        final long placementId = Long.parseLong(adId);

        InMobiSdk.init(getContext(), accountId, gdprJson, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // A null error means init succeeded; any error is reported as failure code 0, and
                // no interstitial is created.
                if (null == error) {
                    interstitial = new InMobiInterstitial(getContext(), placementId, eventListener);
                    interstitial.load();
                } else {
                    InMobiAdapter.this.notifyFailed(0);
                }
            }
        });
    }

    /**
     * Nothing is released here, and interstitial keeps its last instance.
     */
    @Override
    public void destroy() {
    }
}
