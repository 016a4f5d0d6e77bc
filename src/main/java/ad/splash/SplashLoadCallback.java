/*
 * Receives the loader's result for a splash ad and decides how the ad reaches SplashAdImpl.showAd.
 * An empty list reports ERROR_2001, and a cached image path shows the first ad at once. Otherwise
 * a per-ad SplashResourceListener is registered before the download starts, so that it can call
 * showAd when the download completes. Loader failures are logged and passed to
 * SplashAdImpl.notifyLoadFailed.
 */
package ad.splash;

import sdk.data.model.AdInfo;
import sdk.util.Logger;
import sdk.util.error.AdError;
import sdk.util.error.AdErrorCode;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.SplashAd;

import ad.load.LoadCallback;

import java.util.List;

import util.text.StringHelper;

/**
 * 广告加载结果回调
 */
public class SplashLoadCallback implements LoadCallback {

    /**
     * Splash loads fetch the image URL resource, the one rendering shows.
     */
    public final SplashAdImpl adImpl;

    public SplashLoadCallback(SplashAdImpl adImpl) {
        this.adImpl = adImpl;
    }

    @Override
    public void onLoadSuccess(List<AdInfo> ads) {
        Logger.debug("SplashAdImpl", "onLoad() onSuccess()");
        // Only the first ad is used; an empty list goes straight to the listener instead of
        // through notifyLoadFailed, with the same log format.
        if (ads.size() == 0) {
            AdErrorCode errorCode = AdErrorCode.ERROR_2001;
            int code = errorCode.code;
            String message = errorCode.message;
            Logger.error("SplashAdImpl", "notifyLoadFailed error.code=" + code + ",error.msg=" + message);
            SplashAd.SplashAdListener listener = adImpl.listener;
            if (listener != null) {
                listener.onAdLoadFailed(code, message);
            }
        } else {
            AdInfo ad = ads.get(0);
            String resourceUrl = ad.getImageUrl();
            String resourcePath = adImpl.resourceCache.get(resourceUrl);

            if (!TextUtils.isEmpty(resourcePath)) {
                Logger.info("SplashAdImpl", "Resource is cached: ", resourceUrl);
                ad.setImagePath(resourcePath);
                adImpl.showAd(ad);
            } else {
                Logger.info("SplashAdImpl", "Start download resource: ", resourceUrl);
                // A new listener is created for each load and bound to this ad. The SplashAdImpl's
                // downloadListener field is not assigned here.
                SplashAdImpl.SplashResourceListener downloadListener = adImpl.new SplashResourceListener(ad);
                // The listener is added before the download is started so that it is registered
                // whenever the cache reports this URL's outcome.
                adImpl.resourceCache.addListener(downloadListener);
                adImpl.resourceCache.download(resourceUrl);
            }
        }
    }

    @Override
    public void onLoadFailure(AdError error) {
        Logger.error("SplashAdImpl", StringHelper.newBuilderFromText("loadAndShow onFailure errorCode=").append(error.code).toString());
        adImpl.notifyLoadFailed(error);
    }
}
