/*
 * Holds the state of one reward video ad load: the load listener, the current ad, the shared
 * resource cache and three ready flags for video, image and end card. LoadResultTask sets
 * currentAd and the flags and calls downloadResource for uncached URLs. RewardResourceListener
 * then updates the flags and paths as downloads finish. checkAllReady posts SuccessNotifier to the
 * UI thread once all flags are true, a failed download of one of the ad's URLs posts
 * FailureNotifier instead, and either outcome detaches the listener from the cache.
 */
package ad.reward;

import sdk.data.model.AdInfo;
import sdk.util.Logger;
import sdk.util.ThreadUtils;
import sdk.util.error.AdError;
import sdk.util.error.AdErrorCode;

import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import ad.load.resource.ResourceCache;
import ad.load.resource.ResourceCacheHolder;

import util.text.StringHelper;

public class RewardVideoAdImpl {

    public RewardVideoAd.RewardVideoLoadListener loadListener;

    public Intent intent;
    /**
     * Taken from one shared holder instance, which is why the listener filters every callback by
     * URL.
     */
    public ResourceCache resourceCache;

    public boolean videoResourceReady = false;
    public boolean endCardResourceReady = false;
    public boolean imageResourceReady = false;
    public AdInfo currentAd;

    public RewardResourceListener resourceListener;

    public RewardVideoAdImpl() {
        resourceCache = ResourceCacheHolder.instance;
    }

    /**
     * The listener is created lazily on the first download of a load and reused for later URLs, so
     * several downloads of one load share a single registration.
     */
    public final void downloadResource(String url) {
        if (resourceListener == null) {
            resourceListener = new RewardResourceListener();
            resourceCache.addListener(resourceListener);
        }
        resourceCache.download(url);
    }

    /**
     * Called once by LoadResultTask and again after each download success; only a call with all
     * three flags true posts success.
     */
    public final void checkAllReady() {
        if (videoResourceReady && endCardResourceReady && imageResourceReady) {
            ThreadUtils.runOnUiThread(new SuccessNotifier(this));
            // Detaching after posting success ends this load's download tracking, and clearing the
            // field lets a later downloadResource register a fresh listener.
            resourceCache.removeListener(resourceListener);
            resourceListener = null;
        }
    }

    public class RewardResourceListener implements ResourceCache.ResourceListener {
        @Override
        public void onDownloadSuccess(String url) {
            Logger.info("RewardVideoAdImpl", "Resource download successful: ", url);
            // A URL matches at most one branch, checked video, then image, then end card; URLs of
            // other ads fall through and only trigger another readiness check.
            if (currentAd != null) {
                if (TextUtils.equals(url, currentAd.getVideoUrl())) {
                    videoResourceReady = true;
                    currentAd.setVideoPath(resourceCache.get(url));
                } else if (TextUtils.equals(url, currentAd.getImageUrl())) {
                    imageResourceReady = true;
                    currentAd.setImagePath(resourceCache.get(url));
                } else if (TextUtils.equals(url, currentAd.getEndCardUrl())) {
                    endCardResourceReady = true;
                    currentAd.setEndCardPath(resourceCache.get(url));
                }
            }
            checkAllReady();
        }

        @Override
        public void onDownloadFailed(String url) {
            Logger.error("RewardVideoAdImpl", "Resource download failed: " + url);
            // Only failures of this ad's own URLs abort the load, reported as ERROR_3000 on the UI
            // thread, after which the listener is detached from the cache.
            if (currentAd != null) {
                if (TextUtils.equals(url, currentAd.getVideoUrl())
                        || TextUtils.equals(url, currentAd.getEndCardUrl())
                        || TextUtils.equals(url, currentAd.getImageUrl())) {
                    AdError error = new AdError(AdErrorCode.ERROR_3000);
                    ThreadUtils.runOnUiThread(new FailureNotifier(RewardVideoAdImpl.this, error));
                    resourceCache.removeListener(this);
                    resourceListener = null;
                }
            }
        }
    }

    /**
     * Static so that FailureNotifier and RewardVideoLoadCallback can report an AdError; it logs
     * the error and forwards its code and message to the load listener if one is set.
     */
    public static void notifyLoadFailed(RewardVideoAdImpl adImpl, AdError error) {
        Logger.error("RewardVideoAdImpl", StringHelper.newBuilderFromText("notifyLoadFailed error.code=").append(error.code)
                .append(",error.msg=").append(error.message).toString());
        RewardVideoAd.RewardVideoLoadListener listener = adImpl.loadListener;
        if (listener != null) {
            listener.onAdLoadFailed(error.code, error.message);
        }
    }

}
