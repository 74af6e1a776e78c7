/*
 * Runs the SDK's ad waterfall and its consent form. update turns each config network into an
 * adapter found by name, setCallback registers the device and reports readiness, and load starts
 * the adapters one at a time, moving on only when the running one reports failure. The session is
 * every adapter's listener, so adapter events come back here and go on to the StatusListener,
 * which must be set before load. The first adapter to fill is kept for show until its ad closes.
 * The consent form stands apart: it stores the answer locally and posts it.
 */
package session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caramelads.model.Empty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.model.AdConfig;
import ad.model.AdUnit;
import ads.AdAdapter;
import api.client.AdIds;
import api.client.ApiCallback;
import api.client.ApiClient;
import consent.ConsentProvider;
import consent.ui.ConsentViews;
import logging.Logger;
import remote.ApiResponse;
import remote.ConfigResult;
import remote.RegistrationResponse;
import request.ConsentRequest;
import request.RegistrationRequest;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers with the ad server, runs the config's networks one after another until one fills,
 * shows the filled ad and shows the consent form.
 */
public class AdSession implements AdAdapter.Listener {
  public interface StatusListener {
    void onRetry();

    void onSdkFailed();

    void onSdkReady();

    void onAdClicked();

    void onAdClosed();

    void onAdLoaded();

    void onAdOpened();

    void onAdFailed(Throwable cause);
  }

  public interface ConsentFormCallback {
    void onConsentFormOpened();

    void onError(String message);
  }

  private Logger log = Logger.forClass(AdSession.class);

  private StatusListener listener;
  /**
   * One adapter per network of the config, kept across loads.
   */
  private List<AdAdapter> adapters;
  /**
   * Index of the next adapter to try; load resets it to 0 and each start advances it.
   */
  private int next;
  /**
   * The adapter now running; onAdLoaded takes it as the filled one, which holds only while one
   * adapter runs at a time.
   */
  private AdAdapter current;
  private WeakReference<Activity> activity;
  private AdAdapter loaded;

  public AdSession(ConfigResult config) {
    update(config);
  }

  public void update(ConfigResult config) {
    List<AdAdapter> created = new ArrayList<>();
    for (AdConfig network : config.networks) {
      try {
        // A network named Fyber resolves to ads.FyberAdapter, which needs a public (AdConfig,
        // AdAdapter.Listener) constructor; a remote.AdConfig fits the AdConfig parameter because
        // it extends that class.
        created.add((AdAdapter) Class.forName("ads." + network.name + "Adapter")
            .getConstructor(AdConfig.class, AdAdapter.Listener.class)
            .newInstance(network, this));
      } catch (Exception e) {
        // Any failure, whether a missing class, a missing constructor or a constructor that
        // throws, drops only that network from the waterfall.
        log.log("no adapter for " + network);
      }
    }
    adapters = created;
  }

  public void setCallback(final StatusListener listener) {
    this.listener = listener;
    // The registration body is empty because the ids travel as headers.
    ApiClient.postRegistration(new RegistrationRequest()).enqueue(new ApiCallback<RegistrationResponse>() {
      @Override
      protected void onSuccess(ApiResponse<RegistrationResponse> body, Response response) {
        // Once stored, ApiFactory's interceptor adds it as Registration-Id to every later request.
        AdIds.caramelId = body.data.caramelId;
        listener.onSdkReady();
      }

      @Override
      public void onFailure(Call<ApiResponse<RegistrationResponse>> call, Throwable t) {
        log.log("registration failed: " + t);
        listener.onSdkFailed();
      }
    });
  }

  /**
   * Starts the waterfall over the config's networks, in order.
   */
  public void load(Activity activity) {
    this.activity = new WeakReference<>(activity);
    // Each load walks the whole list again from the start, including adapters that failed last
    // time.
    next = 0;
    loadNext();
  }

  private void loadNext() {
    // With two adapters: the first starts and next becomes 1; it fails, so the second starts and
    // next becomes 2; it fails, and 2 >= 2 sends the app a failure with no cause, then onRetry.
    // With no adapters this happens at once.
    if (next >= adapters.size()) {
      listener.onAdFailed(null);
      listener.onRetry();
      return;
    }
    current = adapters.get(next++);
    current.start(activity, new AdUnit(current.getConfig().adId));
  }

  public boolean isAdLoaded() {
    return loaded != null;
  }

  public void show() {
    if (loaded != null) {
      loaded.show();
    }
  }

  @Override
  public void onAdLoaded(AdUnit adUnit) {
    // Takes current rather than the unit passed in, so the filled adapter is the last one started.
    loaded = current;
    listener.onAdLoaded();
  }

  @Override
  public void onAdFailed(AdUnit adUnit) {
    // A failure goes straight to the next adapter; the app hears of it only when every adapter has
    // failed.
    loadNext();
  }

  @Override
  public void onAdOpened(AdUnit adUnit, String currency) {
    listener.onAdOpened();
  }

  @Override
  public void onAdClicked(AdUnit adUnit) {
    listener.onAdClicked();
  }

  @Override
  public void onAdClosed(AdUnit adUnit) {
    // Destroying and clearing the shown adapter turns isAdLoaded false, and show then does nothing
    // until a new load fills.
    loaded.destroy();
    loaded = null;
    listener.onAdClosed();
  }

  /**
   * Without the need for consent the state becomes 0. Otherwise the form asks the user, keeps the
   * answer (1 agree, 2 decline) and sends it to the server.
   */
  public void showConsentDialog(final Context context, boolean necessary, final ConsentFormCallback callback) {
    final ConsentProvider consent = ConsentProvider.getInstance(context);
    // When consent is not needed, state 0 is stored, nothing is shown and no callback is called.
    if (!necessary) {
      consent.setConsent(0);
      return;
    }
    try {
      final ConsentViews views = new ConsentViews();
      final Dialog dialog = new Dialog(context);
      LinearLayout root = new LinearLayout(context);
      root.setOrientation(LinearLayout.VERTICAL);
      views.createTitleView(root);
      views.createDescriptionView(root);
      views.createPolicyView(root, new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          // The clicked link's own span range in the TextView's text is used as the URL, so the
          // link's visible text must be the address; the page opens in its own dialog over the
          // form.
          Spanned text = (Spanned) ((TextView) widget).getText();
          String url = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)).toString();
          Dialog policy = new Dialog(context);
          policy.setContentView(views.createWebView(context, url));
          policy.show();
        }
      });
      views.createAgreeButton(root).setOnClickListener(answer(dialog, consent, 1, callback));
      views.createDeclineView(root).setOnClickListener(answer(dialog, consent, 2, callback));
      ScrollView scroll = new ScrollView(context);
      scroll.addView(root);
      dialog.setContentView(scroll);
      dialog.show();
      // Called only after show returns; an exception anywhere above skips it and reaches onError
      // as its string form.
      callback.onConsentFormOpened();
    } catch (Exception e) {
      callback.onError(String.valueOf(e));
    }
  }

  private View.OnClickListener answer(final Dialog dialog, final ConsentProvider consent, final int state,
                                      final ConsentFormCallback callback) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Stored before posting, so the choice holds even if the post fails; that failure only
        // reaches onError, and the dialog is dismissed without waiting.
        consent.setConsent(state);
        ApiClient.postConsent(new ConsentRequest(state)).enqueue(new ApiCallback<Empty>() {
          @Override
          protected void onSuccess(ApiResponse<Empty> body, Response response) {
            log.log("consent " + state + " sent");
          }

          @Override
          public void onFailure(Call<ApiResponse<Empty>> call, Throwable t) {
            callback.onError("consent not sent: " + t);
          }
        });
        dialog.dismiss();
      }
    };
  }
}
