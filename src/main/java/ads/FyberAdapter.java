/*
 * Connects Fyber Marketplace fullscreen video ads to the adapter base. setup stores the app id.
 * requestAd sets GDPR consent and initializes the SDK with that id; on success it replaces any
 * previous ad spot with a new one holding a fullscreen controller and a video content controller,
 * then requests the ad. The request listener reports load or failure, and the events listener
 * reports impression as opened, along with click, display error and dismissal. show displays the
 * ad through the spot's selected unit controller on the current activity.
 */
package ads;

import ad.model.AdConfig;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import consent.ConsentProvider;

/**
 * Adapter for Fyber fullscreen ad Ad with video content
 */
public final class FyberAdapter extends AdAdapter {
    private InneractiveAdSpot adSpot;
    /**
     * Filled by setup, which the base start calls before requestAd, so initialize receives it.
     */
    private String appId;

    InneractiveFullscreenAdEventsListener eventsListener = new InneractiveFullscreenAdEventsListener() {
        @Override
        public void onAdImpression(InneractiveAdSpot adSpot) {
            // The impression is what this adapter reports as the ad opening.
            FyberAdapter.this.notifyOpened();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot adSpot) {
            FyberAdapter.this.notifyClicked();
        }

        // Internal-browser and external-app events are ignored.
        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {

        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            // A display error is reported as failure code 0, the same code used for load failures.
            FyberAdapter.this.notifyFailed(0);
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot adSpot) {
            FyberAdapter.this.notifyClosed();
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

        }

    };

    public FyberAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    public void setup(String appId) {
        this.appId = appId;
    }

    @Override
    public void show() {
        // Displays only when the spot reports ready. The cast relies on requestAd having added an
        // InneractiveFullscreenUnitController to the spot.
        if (adSpot.isReady()) {
            InneractiveFullscreenUnitController fullscreenUnitController = (InneractiveFullscreenUnitController) adSpot.getSelectedUnitController();
            fullscreenUnitController.show(getActivity());
        }
    }

    @Override
    protected void requestAd(final String adId) {
        // A value of 2 sets consent to false and 1 sets it to true; any other value leaves the
        // SDK's consent setting unchanged.
        int consentState = ConsentProvider.getInstance(getContext()).getConsent();
        if (consentState == 2) {
            InneractiveAdManager.setGdprConsent(false);
        }
        else if (consentState == 1) {
            InneractiveAdManager.setGdprConsent(true);
        }
        // Initialization runs on every request, and the spot is built and requested only inside
        // this callback.
        InneractiveAdManager.initialize(getContext(), appId, new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus fyberInitStatus) {
                // Any status other than SUCCESSFULLY fails with code 0, and no spot is created.
                if (fyberInitStatus != OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY) {
                    FyberAdapter.this.notifyFailed(0);
                    return;
                }

                // The previous spot is destroyed before a new one replaces it.
                if (adSpot != null) {
                    adSpot.destroy();
                }
                adSpot = InneractiveAdSpotManager.get().createSpot();

                InneractiveFullscreenUnitController fullscreenController = new InneractiveFullscreenUnitController();
                InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
                fullscreenController.addContentController(videoController);
                fullscreenController.setEventsListener(eventsListener);
                adSpot.addUnitController(fullscreenController);

                InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
                    @Override
                    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                        FyberAdapter.this.notifyLoaded();
                    }

                    @Override
                    public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                        FyberAdapter.this.notifyFailed(0);
                    }
                };

                // The request listener is set before requestAd, so the load result reaches
                // notifyLoaded or notifyFailed.
                adSpot.setRequestListener(requestListener);
                InneractiveAdRequest request = new InneractiveAdRequest(adId);
                adSpot.requestAd(request);
            }
        });

    }

    @Override
    public void destroy() {
        if (adSpot != null) {
            adSpot.destroy();
            // Nulling the field means a later init callback does not destroy the same spot again.
            adSpot = null;
        }
    }
}
