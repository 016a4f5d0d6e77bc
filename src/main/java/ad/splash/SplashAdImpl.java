/*
 * Coordinates loading one splash ad and handing it to the UI controller. After SplashLoadCallback
 * picks the ad, showAd is called either directly for a cached image or from SplashResourceListener
 * when the image download finishes. A failed image download instead reports ERROR_3000 to the
 * splash listener. showAd calls onAdLoaded, copies listener, container and ad into the controller
 * with a start timestamp, and posts SplashViewRenderer to the UI thread to build the view.
 */
package ad.splash;

import sdk.data.model.AdInfo;
import sdk.util.Logger;
import sdk.util.ThreadUtils;
import sdk.util.error.AdError;
import sdk.util.error.AdErrorCode;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;

import ad.config.Environment;
import ad.load.resource.ResourceCache;
import ad.load.resource.ResourceCacheHolder;

import util.text.StringHelper;

public class SplashAdImpl {

    public ViewGroup container;
    /**
     * Shared holder instance, used both for path lookups and for registering download listeners.
     */
    public ResourceCache resourceCache;
    public SplashResourceListener downloadListener;
    public SplashAd.SplashAdListener listener;
    public SplashAdUIController uiController;

    public SplashAdImpl() {
        this.uiController = new SplashAdUIController();
        resourceCache = ResourceCacheHolder.instance;
    }

    /**
     * Handles downloads for one splash ad. It reacts only to that ad's image URL and ignores other
     * URLs coming from the shared cache.
     */
    public class SplashResourceListener implements ResourceCache.ResourceListener {

        /**
         * Bound at construction; a null ad makes both callbacks ignore every URL.
         */
        public AdInfo ad;

        public SplashResourceListener(AdInfo ad) {
            this.ad = ad;
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger.info("SplashAdImpl", "Resource download successful: ", url);
            if (ad != null && TextUtils.equals(url, ad.getImageUrl())) {
                ad.setImagePath(resourceCache.get(url));
                // The image path has to be set before showAd, because SplashViewRenderer reports
                // ERROR_3000 when the path is empty.
                SplashAdImpl.this.showAd(ad);
                // Removing itself after the first matching outcome means each listener serves a
                // single download.
                resourceCache.removeListener(this);
                downloadListener = null;
            }
        }

        @Override
        public void onDownloadFailed(String url) {
            Logger.error("SplashAdImpl", "Resource download failed: " + url);
            if (ad != null) {
                if (TextUtils.equals(url, ad.getImageUrl())) {
                    AdErrorCode errorCode = AdErrorCode.ERROR_3000;
                    int code = errorCode.code;
                    String message = errorCode.message;
                    Logger.error("SplashAdImpl", "notifyLoadFailed error.code=" + code + ",error.msg=" + message);
                    SplashAd.SplashAdListener adListener = listener;
                    if (adListener != null) {
                        adListener.onAdLoadFailed(code, message);
                    }
                    resourceCache.removeListener(this);
                    downloadListener = null;
                }
            }
        }
    }

    /**
     * container must be set before this runs, since the controller captures it and the renderer
     * adds the view to it; showStartTime is later passed to AdTracker in both success and failure
     * reports.
     */
    public final void showAd(AdInfo ad) {
        if (listener != null) {
            listener.onAdLoaded();
        }
        SplashAdUIController controller = uiController;
        Logger.debug("SplashAdUIController", "showAd");
        controller.showStartTime = System.currentTimeMillis();
        controller.listener = listener;
        controller.container = container;
        controller.ad = ad;
        ad.setEnvironment(Environment.Holder.instance.get());
        ThreadUtils.runOnUiThread(new SplashViewRenderer(controller));
    }

    /**
     * Used for loader failures from SplashLoadCallback; it logs the error and forwards the code
     * and message unchanged.
     */
    public final void notifyLoadFailed(AdError error) {
        Logger.error("SplashAdImpl", StringHelper.newBuilderFromText("notifyLoadFailed error.code=").append(error.code)
                .append(",error.msg=").append(error.message).toString());
        if (listener != null) {
            listener.onAdLoadFailed(error.code, error.message);
        }
    }
}
