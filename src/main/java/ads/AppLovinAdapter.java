package ads;

import ad.model.AdConfig;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import consent.ConsentProvider;

/**
 * Adapter to show Max Ad by Applovin
 */
public final class AppLovinAdapter extends AdAdapter {
    AppLovinSdk sdk;
    private MaxInterstitialAd interstitialAd;

    /**
     * Both load errors and display errors go to notifyFailed with the SDK's error code.
     */
    MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(final MaxAd ad) {
           AppLovinAdapter.this.notifyLoaded();
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            AppLovinAdapter.this.notifyClicked();
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            AppLovinAdapter.this.notifyClosed();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            AppLovinAdapter.this.notifyFailed(error.getCode());
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            AppLovinAdapter.this.notifyOpened();
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            notifyFailed(error.getCode());
        }
    };

    public AppLovinAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    public void setup(String sdkKey) {
        // If an earlier interstitial is already loaded, loaded is reported at once and the
        // existing sdk and interstitial are kept: requestAd then loads nothing new.
        if (interstitialAd != null && interstitialAd.isReady()) {
            this.notifyLoaded();
        }
        else  {
            final AppLovinSdkSettings settings = new AppLovinSdkSettings(getActivity());
            sdk = AppLovinSdk.getInstance(sdkKey, settings, getActivity());
            sdk.setMediationProvider("max");
        }
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();
            }
        }
    }

    @Override
    protected void requestAd(final String adId) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            return;
        }
        // Privacy consent is set and the interstitial is created only after SDK initialization
        // completes. Until then show is a no-op.
        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Consent state 2 means no user consent. Any other state grants it.
                if (ConsentProvider.getInstance(getContext()).getConsent() == 2) {
                    AppLovinPrivacySettings.setHasUserConsent(false, getActivity());
                } else {
                    AppLovinPrivacySettings.setHasUserConsent(true, getActivity());
                }

                interstitialAd = new MaxInterstitialAd(adId, sdk, getActivity());
                interstitialAd.setListener(adListener);
                interstitialAd.loadAd();
            }
        });
    }

    @Override
    public void destroy() {
        // Nulling makes show and the ready check in setup treat the adapter as unloaded.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
