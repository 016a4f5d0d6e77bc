/*
 * Builds and shows the splash view on the UI thread from the ad prepared by SplashAdImpl.showAd.
 * It inflates the layout into the container, decodes the downloaded image, and fills in the ad
 * mark, title and summary. The skip button is wired to CLOSE tracking and dismissal, and the
 * custom area to click tracking, click recording, onAdClick and dismissal. It then schedules
 * automatic dismissal, fades the container in, records VIEW and a load_success LOAD event, and
 * calls onAdShow. Any exception along the way becomes ERROR_3001 followed by onAdRenderFailed.
 */
package ad.splash;

import sdk.util.AppContext;
import sdk.util.Logger;
import sdk.util.track.AdEvent;
import sdk.util.track.AdTracker;
import sdk.util.error.AdErrorCode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import activate.popup.ResourceHelper;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

public class SplashViewRenderer implements Runnable {

    public final SplashAdUIController controller;

    public SplashViewRenderer(SplashAdUIController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            controller.splashView = (EventRecordFrameLayout) controller.inflater.inflate(ResourceHelper.layoutId("mimo_splash_view_ad"), null);
            controller.container.addView(controller.splashView);

            String resourcePath = controller.ad.getImagePath();
            // An empty path means the image never reached the cache; this reports ERROR_3000 and
            // returns before the timer, the fade-in or onAdShow, and no render-failed callback
            // follows.
            if (TextUtils.isEmpty(resourcePath)) {
                SplashAdUIController.notifyLoadFailed(controller, AdErrorCode.ERROR_3000);
                return;
            }

            // Each view is looked up by name through ResourceHelper.id, so a failed lookup or cast
            // lands in the catch below as ERROR_3001.
            Bitmap image = BitmapFactory.decodeFile(resourcePath, ResourceHelper.decodeOptions());
            ((ImageView) controller.splashView.findViewById(ResourceHelper.id("mimo_splash_background"))).setImageBitmap(image);
            ((TextView) controller.splashView.findViewById(ResourceHelper.id("mimo_splash_tv_adMark"))).setText(controller.ad.getAdMark());
            ((TextView) controller.splashView.findViewById(ResourceHelper.id("mimo_splash_title"))).setText(controller.ad.getTitle());
            ((TextView) controller.splashView.findViewById(ResourceHelper.id("mimo_splash_summary"))).setText(controller.ad.getSummary());

            View.OnClickListener dismissClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashAdUIController.trackAdEvent(controller, AdEvent.CLOSE);
                    controller.dismissSplash();
                }
            };
            // Skip tracks CLOSE and then dismisses, and the dismissal also cancels the pending
            // timeout.
            controller.splashView.findViewById(ResourceHelper.id("mimo_splash_skip")).setOnClickListener(dismissClickListener);

            View clickableArea = controller.splashView.findViewById(ResourceHelper.id("mimo_splash_custom_area"));
            View.OnClickListener customAreaClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashAdUIController.trackAdEvent(controller, AdEvent.CLICK);
                    // Click tracking runs before dismissal because trackAdEvent reads splashView's
                    // recorded event info for CLICK.
                    controller.adCache.recordClick(controller.ad);
                    Logger.debug("SplashAdUIController", "notifyAdClicked");
                    SplashAd.SplashAdListener listener = controller.listener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    controller.dismissSplash();
                }
            };
            clickableArea.setOnClickListener(customAreaClickListener);

            Logger.debug("SplashAdUIController", "showSplash");
            // Dismiss the splash automatically after 5 seconds
            AppContext.handler.postDelayed(controller.timeoutTask, 5000);
            // The container becomes visible only after the timer is posted, then fades in over 250
            // ms, matching the fade-out length in dismissSplash.
            controller.container.setVisibility(View.VISIBLE);
            AlphaAnimation show = new AlphaAnimation(0.0f, 1.0f);
            show.setDuration(250);
            controller.container.startAnimation(show);

            SplashAdUIController.trackAdEvent(controller, AdEvent.VIEW);

            Logger.debug("SplashAdUIController", "notifyCreateViewSuccess");
            // showStartTime, set in showAd, is passed along so the tracker receives when showing
            // began.
            AdTracker.track(controller.ad.getAdId(), controller.ad, "LOAD", "load_success", controller.showStartTime, "");
            SplashAd.SplashAdListener listener = controller.listener;
            if (listener != null) {
                listener.onAdShow();
            }
        } catch (Exception e) {
            Logger.warn("SplashAdUIController", "showAd Exception:", e);
            // ERROR_3001 is reported first and onAdRenderFailed second, so a listener receives
            // both callbacks for one rendering exception.
            SplashAdUIController.notifyLoadFailed(controller, AdErrorCode.ERROR_3001);
            if (controller.listener != null) {
                controller.listener.onAdRenderFailed();
            }
        }
    }

}
