/*
 * Drives Criteo interstitials in two phases, using state shared across all instances. The first
 * requestAd in the process initializes the SDK with one ad unit built from that call's ad id,
 * applies the US privacy opt-out from the consent value, and reports a failure. Every later call,
 * on any instance, creates an interstitial for that stored unit and loads it. setup supplies the
 * publisher id for the initializing builder, and show plays the ad only once it is loaded.
 */
package ads;

import ad.model.AdConfig;
import android.util.Log;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInitException;
import com.criteo.publisher.CriteoInterstitial;
import com.criteo.publisher.CriteoInterstitialAdListener;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;
import consent.ConsentProvider;
import java.util.ArrayList;
import java.util.List;
import logging.Logger;

/**
 * An adapter to show Criteo interstitial ads.
 * The first request only initializes the Criteo SDK and reports a failure,
 * later requests load an ad for the ad unit created during initialization.
 */
public final class CriteoAdapter extends AdAdapter {
    /**
     * Static, so it is set once per process: after the first call, requestAd on any adapter takes
     * the load branch and never initializes again.
     */
    private static boolean initialized = false;
    /**
     * setup replaces this default, and the base start calls setup before requestAd.
     */
    private String publisherId = "B-000000";
    /**
     * Static like the flag, so every instance loads the unit the SDK was initialized with.
     */
    private static InterstitialAdUnit interstitialAdUnit;
    private Logger logger = Logger.forClass(CriteoAdapter.class);
    private CriteoInterstitial interstitialAd;

    CriteoInterstitialAdListener adListener = new CriteoInterstitialAdListener() {
        @Override
        public void onAdReceived() {
            CriteoAdapter.this.notifyLoaded();
        }

        @Override
        public void onAdFailedToReceive(CriteoErrorCode criteoErrorCode) {
            // The error enum's ordinal serves as the failure code.
            CriteoAdapter.this.notifyFailed(criteoErrorCode.ordinal());
        }

        @Override
        public void onAdOpened() {
            CriteoAdapter.this.notifyOpened();
        }

        @Override
        public void onAdClosed() {
            CriteoAdapter.this.notifyClosed();
        }

        @Override
        public void onAdLeftApplication() {
            CriteoAdapter.this.notifyClosed();
        }

        @Override
        public void onAdClicked() {
            CriteoAdapter.this.notifyClicked();
        }
    };

    public CriteoAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    protected void requestAd(String adId) {
        if (!initialized) {
            // The first call's ad id becomes the unit for the whole process; ad ids passed in
            // later calls are not used.
            interstitialAdUnit = new InterstitialAdUnit(adId);
            List<AdUnit> adUnits = new ArrayList<>();
            adUnits.add(interstitialAdUnit);
            try {
                Criteo.Builder builder = new Criteo.Builder(this.getActivity().getApplication(), this.publisherId)
                        .adUnits(adUnits);
                builder.init();

            } catch (CriteoInitException e) {
                // An initialization failure is only logged; the flag below is still set, so later
                // calls go to the load branch.
                Log.d("Ads", "Failed to initialize Criteo SDK", e);
            }

            // The opt-out is applied only when an instance is available, for example after a
            // failed init. A consent value of 2 opts out, and any other value does not.
            if (Criteo.getInstance() != null) {
                if (ConsentProvider.getInstance(getContext()).getConsent() == 2) {
                    Criteo.getInstance().setUsPrivacyOptOut(true);
                } else {
                    Criteo.getInstance().setUsPrivacyOptOut(false);
                }

            }

            initialized = true;
            // The first request reports a failure with code 0. For example, starting with ad id X
            // initializes and fails, and a second start on any instance then loads unit X.
            this.notifyFailed(0);
        } else {
            Log.d("###", "load");
            // Uses the activity's base context and the static unit from the initializing call.
            this.interstitialAd = new CriteoInterstitial(this.getActivity().getBaseContext(), interstitialAdUnit);
            this.interstitialAd.setCriteoInterstitialAdListener(adListener);
            this.interstitialAd.loadAd();
        }
    }

    @Override
    protected void setup(String publisherId) {
        super.setup(publisherId);
        logger.log("preload");
        this.publisherId = publisherId;
    }

    @Override
    public void show() {
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
            logger.log("open");
        }
    }

    @Override
    public void destroy() {
        if (this.interstitialAd != null) {
            // This only drops the reference. show does nothing until another load.
            this.interstitialAd = null;
            logger.log("clear");
        }
    }
}
