/*
 * Connects the Caramel interstitial SDK to the adapter base. requestAd builds a new InterstitialAd
 * for the current activity, attaches the event listener and loads the ad id, and show displays the
 * instance built last. Load, open, close and click events go to the base notify methods. When the
 * screenshot helper's config flag is set, the ad's text, image and link details from the info
 * listener go to that helper under this adapter's config name.
 */
package ads;

import ad.model.AdConfig;
import ad.screenshot.AdScreenshotHelper;
import android.util.Log;
import api.client.AdIds;
import com.carameladslib.AdListener;
import com.carameladslib.InfoListener;
import com.carameladslib.InterstitialAd;

/**
 * Adapter to show Caramel Ad
 */
public class CaramelAdapter extends AdAdapter {
    private InterstitialAd interstitialAd;

    /**
     * Attached only when the screenshot flag is on at request time, and it checks the flag again
     * on each callback before forwarding.
     */
    private InfoListener infoListener = new InfoListener() {
        @Override
        public void onInfoLoaded(String title, String text, String iconUrl, String clickURL, float rating, int moderated, int revision, String imageUrl, String rawText) {
            if (AdScreenshotHelper.INSTANCE.getConfigScreenValue()) {
                AdScreenshotHelper.INSTANCE.addBannerInfo(getConfig().name, title, text, iconUrl, clickURL, imageUrl, rawText, moderated, revision);
            }
        }
    };

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            CaramelAdapter.this.notifyLoaded();
        }

        @Override
        public void onAdFailedToLoad(String error) {
            CaramelAdapter.this.notifyFailed(0);
            Log.d("####", "error = " + error);
        }

        @Override
        public void onAdOpened() {
            CaramelAdapter.this.notifyOpened();
        }

        @Override
        public void onAdClosed() {
            CaramelAdapter.this.notifyClosed();
        }

        @Override
        public void onAdClicked() {
            CaramelAdapter.this.notifyClicked();
        }

        // Impression and refresh-redirect events are ignored; the opened event comes only from
        // onAdOpened.
        @Override
        public void onAdRealImpression() {

        }

        @Override
        public void onAdRefreshRedirect() {

        }
    };

    public CaramelAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    protected void requestAd(String adId) {
        // Each request builds a fresh instance that replaces the field, so show always targets the
        // most recent request.
        interstitialAd = new InterstitialAd(getActivity(), AdIds.caramelId, 1);
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(adId);

        if (AdScreenshotHelper.INSTANCE.getConfigScreenValue()) {
            // The info listener is attached after loadAd has already been called.
            interstitialAd.setInfoListener(infoListener);
        }
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {

    }
}
