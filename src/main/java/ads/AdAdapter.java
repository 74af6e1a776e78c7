package ads;

import ad.model.AdConfig;
import ad.model.AdUnit;
import ad.screenshot.AdScreenshotHelper;
import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;
import logging.Logger;

/**
 * Base for one ad network's interstitial. Subclasses implement setup, requestAd, show and
 * destroy, and turn SDK callbacks into the notify methods, which forward them to the listener with
 * the current ad unit.
 */
public abstract class AdAdapter {
    private final AdConfig config;
    private final Listener listener;

    private Logger logger;

    protected AdUnit adUnit;

    /**
     * Inner listener for delivering ads events
     */
    public interface Listener {
        void onAdFailed(AdUnit adUnit);

        void onAdOpened(AdUnit adUnit, String currency);

        void onAdLoaded(AdUnit adUnit);

        void onAdClosed(AdUnit adUnit);

        void onAdClicked(AdUnit adUnit);
    }

    private WeakReference<Activity> activityRef;

    /**
     * The listener may be null. The notify methods skip the call when it is.
     */
    AdAdapter(AdConfig config, Listener listener) {
        this.logger = Logger.forClass(this.getClass());
        this.listener = listener;
        this.config = config;
    }

    // region internal logic

    final void notifyClicked() {
        AdScreenshotHelper.INSTANCE.notifyClosed();
        if (listener != null)
            listener.onAdClicked(adUnit);
    }

    final void notifyClosed() {
        AdScreenshotHelper.INSTANCE.notifyClosed();

        if (listener != null)
            listener.onAdClosed(adUnit);

    }

    final void notifyLoaded() {
        if (listener != null)
            listener.onAdLoaded(adUnit);

        logger.log(38, "ad loaded");
    }

    final void notifyOpened() {
        if (listener != null)
            listener.onAdOpened(adUnit, "1");

        logger.log(39, "ad opened");

        // The screenshot is taken after the listener has been told and the event logged.
        AdScreenshotHelper.INSTANCE.takeScreenshot(this);
    }

    /**
     * The activity is held only weakly, so this returns null once it has been collected.
     */
    final Activity getActivity() {
        return activityRef.get();
    }

    /**
     * A method that returns the current activity.
     *
     * @return an activity that is on the screen at the moment or null
     * if the activity could not be obtained
     */
    Activity findCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null) return null;

            // Returns the first record whose paused flag is false, in the map's iteration order.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    final Context getContext() {
        // Always the application context, never the activity itself, also once the activity has
        // been collected.
        Reference<Activity> currentActivityRef = activityRef;
        Activity activity = currentActivityRef != null ? currentActivityRef.get() : null;
        return activity != null ? activity.getApplicationContext()
                : currentActivityRef != null ? ActivityThread.currentApplication() : null;
    }

    public AdConfig getConfig() {
        return this.config;
    }

    public abstract void show();

    public abstract void destroy();

    // endregion

    // region abstract

    protected void setup(String appId) {
    }

    /**
     * Template method that must be implemented in subclasses,
     * entry point - all logic related to adIds goes here
     */
    protected abstract void requestAd(String adId);

    // endregion

    final void notifyFailed(int errorCode) {
        if (listener != null)
            listener.onAdFailed(adUnit);
        logger.log(41, getClass().getName() + " ad failed | " + errorCode);
    }

    /**
     * Starting the adapter on the UI thread of the given activity
     *
     * @param adUnit      ad unit to request
     * @param activityRef activity the adapter works with
     */
    public final void start(final WeakReference<Activity> activityRef, final AdUnit adUnit) {
        this.activityRef = activityRef;
        // setup and requestAd run later on the activity's UI thread, after start has returned.
        this.activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // adUnit is assigned before setup so that callbacks fired during setup, such
                    // as AppLovin's early notifyLoaded, report this unit.
                    AdAdapter.this.adUnit = adUnit;
                    AdAdapter.this.setup(AdAdapter.this.config.appId);
                    AdAdapter.this.requestAd(adUnit.adId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
