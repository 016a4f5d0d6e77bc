/*
 * Holds the view state of one splash ad and the actions its renderer shares: tracking events,
 * reporting render failures and dismissing. SplashAdImpl.showAd fills in ad, listener, container
 * and showStartTime before SplashViewRenderer inflates splashView. The renderer then schedules
 * timeoutTask and wires the skip and click handlers, and each of these paths ends in
 * dismissSplash.
 */
package ad.splash;

import sdk.action.AdCache;
import sdk.data.model.AdInfo;
import sdk.util.AppContext;
import sdk.util.Logger;
import sdk.util.task.GuardedRunnable;
import sdk.util.track.AdEvent;
import sdk.util.track.AdTracker;
import sdk.util.error.AdErrorCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.feedback.AdFeedbackTracker;

import util.text.StringHelper;

public class SplashAdUIController {

    public AdFeedbackTracker<AdInfo> feedbackTracker;
    public AdCache<AdInfo> adCache;
    public EventRecordFrameLayout splashView;
    public AdInfo ad;
    public SplashAd.SplashAdListener listener;
    public ViewGroup container;
    public LayoutInflater inflater;
    public long showStartTime;

    /**
     * AppContext.init runs first because the context it provides is needed by the feedback
     * tracker, the ad cache and the inflater.
     */
    public SplashAdUIController() {
        AppContext.init();
        Context context = AppContext.context;
        feedbackTracker = new AdFeedbackTracker<AdInfo>(context, "mimosdk_adfeedback");
        adCache = new AdCache<>(context, feedbackTracker);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Posted with a 5000 ms delay by the renderer; it is kept in a field so dismissSplash can
     * cancel the same instance.
     */
    public Runnable timeoutTask = new GuardedRunnable("SplashAdUIController", "Splash time guard exception:") {
        @Override
        public void execute() {
            SplashAdUIController.this.dismissSplash();
        }
    };

    public final void dismissSplash() {
        Logger.debug("SplashAdUIController", "notifyAdViewDismiss");
        Logger.debug("SplashAdUIController", "dismissSplash");
        // Removing the pending timeout first means a skip or click dismissal is not followed by a
        // second dismissal from the timer.
        AppContext.handler.removeCallbacks(timeoutTask);

        AlphaAnimation unShow = new AlphaAnimation(1.0f, 0.0f);
        unShow.setDuration(250);
        unShow.setAnimationListener(new DismissAnimationListener(this));
        // The fade-out runs on the container over 250 ms with DismissAnimationListener attached,
        // while onAdDismissed is called right away rather than after the animation.
        container.startAnimation(unShow);

        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    public static void trackAdEvent(SplashAdUIController controller, AdEvent event) {
        Logger.info("SplashAdUIController", "trackAdEvent ", event.name(), ",", event.getValue());

        // Only clicks carry the view's recorded event info, so splashView must already exist for
        // them; all other events pass null.
        if (event == AdEvent.CLICK) {
            controller.feedbackTracker.track(event, controller.ad, controller.splashView.getViewEventInfo());
        } else {
            controller.feedbackTracker.track(event, controller.ad, null);
        }
    }

    /**
     * Used for rendering failures; besides the listener callback it records a create_view_fail
     * LOAD event with showStartTime, so ad must already be set.
     */
    public static void notifyLoadFailed(SplashAdUIController controller, AdErrorCode error) {
        Logger.error("SplashAdUIController", StringHelper.newBuilderFromText("notifyLoadFailed error.code=").append(error.code)
                .append(",error.msg=").append(error.message).toString());
        AdTracker.track(controller.ad.getAdId(), controller.ad, "LOAD", "create_view_fail",
                controller.showStartTime, "createViewFailed");
        if (controller.listener != null) {
            controller.listener.onAdLoadFailed(error.code, error.message);
        }
    }

}
