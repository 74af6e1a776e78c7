/*
 * Connects Audience Network interstitials to the adapter base. setup turns the SDK test mode on
 * only for the app id "test". requestAd either starts SDK initialization, with
 * FacebookInitListener loading the ad after a successful init, or, once the SDK is initialized,
 * destroys any previous interstitial and loads a new one for the ad id. SDK events map onto the
 * base notify methods, and show plays the ad only once it is loaded.
 */
package ads;

import ad.model.AdConfig;
import android.util.Log;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import logging.Logger;

/**
 * Adapter for Facebook Audience Network interstitial ads
 */
public final class FacebookAdapter extends AdAdapter {
    private InterstitialAd interstitialAd;
    private Logger logger = Logger.forClass(FacebookAdapter.class);
    InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            FacebookAdapter.this.notifyLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            FacebookAdapter.this.notifyClicked();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            FacebookAdapter.this.notifyFailed(adError.getErrorCode());
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            FacebookAdapter.this.notifyOpened();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            FacebookAdapter.this.notifyClosed();
        }

        // Impression logging events are ignored.
        @Override
        public void onLoggingImpression(Ad ad) {

        }


    };

    public FacebookAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    public void show() {
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
            logger.log("open");
        }
    }

    @Override
    protected void setup(String appId) {
        // An exact, case-sensitive match; any other id sets test mode to false, so an earlier test
        // setting does not carry over.
        if (appId.equals("test")) {
            AdSettings.setTestMode(true);
        } else {
            AdSettings.setTestMode(false);
        }
    }

    @Override
    protected void requestAd(String adId) {
        // In this branch the ad loads asynchronously inside the init listener, and requestAd
        // returns before any load starts.
        if (!AudienceNetworkAds.isInitialized(getContext())) {
            AudienceNetworkAds.buildInitSettings(getContext()).withInitListener(new FacebookInitListener(adId)).initialize();
        } else {
            // The previous interstitial is destroyed before the field is overwritten.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }

            this.interstitialAd = new InterstitialAd(this.getContext(), adId);

            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();

            this.interstitialAd.loadAd(loadAdConfig);
        }
    }

    @Override
    public void destroy() {
        // Destroy, then null, so show skips until the next load.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
            logger.log("clear");
        }
    }

    /**
     * Holds the ad id across the asynchronous initialization, because requestAd has already
     * returned when onInitialized runs.
     */
    class FacebookInitListener implements AudienceNetworkAds.InitListener {
        private String unitId;

        FacebookInitListener(String unitId) {
            this.unitId = unitId;
        }

        @Override
        public void onInitialized(AudienceNetworkAds.InitResult result) {
            Log.d("FBAudienceNetwork", result.getMessage());
            if (result.isSuccess()) {
                // Unlike the initialized branch of requestAd, this path does not destroy an
                // earlier interstitial before assigning the field.
                FacebookAdapter.this.interstitialAd = new InterstitialAd(FacebookAdapter.this.getContext(), this.unitId);

                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = FacebookAdapter.this.interstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build();

                FacebookAdapter.this.interstitialAd.loadAd(loadAdConfig);
                FacebookAdapter.this.logger.log("load unit with id = " + this.unitId);
            } else {
                // A failed init is reported with code 1, while load errors from adListener carry
                // the SDK's own error codes.
                FacebookAdapter.this.notifyFailed(1);
            }
        }
    }
}
