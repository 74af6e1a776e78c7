/*
 * Connects the AdColony interstitial SDK to the shared adapter base. The base start calls setup
 * first, which stores the app id, and then requestAd. requestAd configures the SDK with a privacy
 * string chosen from the stored consent value and requests an interstitial for the ad id. SDK
 * callbacks map onto the base notify methods, and a filled request stores the interstitial that
 * show later plays.
 */
package ads;

import ad.model.AdConfig;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import consent.ConsentProvider;

/**
 * Adapter for AdColony interstitial ad SDK
 */
public class AdColonyAdapter extends AdAdapter {
    /**
     * Filled by setup before requestAd runs, because the base start calls them in that order;
     * configure receives it as the app id.
     */
    String appId;
    AdColonyInterstitial interstitial;

    public AdColonyAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    protected void requestAd(final String adId) {
        AdColonyAppOptions options = new AdColonyAppOptions();
        // A consent value of 2 sends "0" under the "GDPR" key; every other value, including 0 and
        // 1, sends "1".
        if (ConsentProvider.getInstance(getContext()).getConsent() == 2) {
            options.setPrivacyConsentString("GDPR", "0");
        } else {
            options.setPrivacyConsentString("GDPR", "1");
        }
        AdColony.configure(getActivity(), options, appId, adId);

        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Kept for show. Until a request is filled, show does nothing.
                interstitial = ad;
                AdColonyAdapter.this.notifyLoaded();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
               AdColonyAdapter.this.notifyFailed(0);
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                AdColonyAdapter.this.notifyOpened();
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // Expiry reaches the listener as a failure with code 0.
                AdColonyAdapter.this.notifyFailed(0);
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                // Leaving the application is reported the same way as closing the ad.
                AdColonyAdapter.this.notifyClosed();
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                AdColonyAdapter.this.notifyClicked();
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                AdColonyAdapter.this.notifyClosed();
            }
        };

        AdColony.requestInterstitial(adId, listener);
    }

    @Override
    public void setup(String appId) {
        this.appId = appId;
    }

    @Override
    public void show() {
        if (interstitial != null){
            interstitial.show();
        }
    }

    /**
     * Nothing is released here, and interstitial keeps its last filled ad.
     */
    @Override
    public void destroy() {

    }
}
