/*
 * Runs on the task executor after a reward video load succeeds and turns the returned ad list into
 * either a failure callback or the start of resource preparation. For a non-empty list it reports
 * request success, hands DSP weights to a mediation listener when one is in use, and stores the
 * first ad as the impl's current ad. For each of the video, image and end card resources it then
 * either takes the cached path or starts a download. A resource that is cached or absent marks its
 * ready flag at once, while a download sets it later through the impl's listener.
 */
package ad.reward;

import sdk.data.model.AdInfo;
import sdk.util.Logger;
import sdk.util.error.AdErrorCode;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class LoadResultTask implements Runnable {

    public final List<AdInfo> ads;
    public final RewardVideoAdImpl adImpl;

    public LoadResultTask(RewardVideoAdImpl adImpl, List<AdInfo> ads) {
        this.adImpl = adImpl;
        this.ads = ads;
    }

    @Override
    public void run() {
        // A null or empty list is reported as ERROR_2001 straight to the load listener from this
        // executor thread rather than through FailureNotifier.
        if (ads == null || ads.size() == 0) {
            AdErrorCode errorCode = AdErrorCode.ERROR_2001;
            int code = errorCode.code;
            String message = errorCode.message;
            Logger.error("RewardVideoAdImpl", "notifyLoadFailed error.code=" + code + ",error.msg=" + message);
            RewardVideoAd.RewardVideoLoadListener listener = adImpl.loadListener;
            if (listener != null) {
                listener.onAdLoadFailed(code, message);
            }
        } else {
            if (adImpl.loadListener != null) {
                Logger.debug("RewardVideoAdImpl", "onAdRequestSuccess");
                adImpl.loadListener.onAdRequestSuccess();
            }

            // Hand the DSP weights to the mediation adapter, if that is the listener in use
            AdInfo firstAd = ads.get(0);
            if (firstAd.getDspWeights() == null) {
                Logger.debug("RewardVideoAdImpl", "callBackDataToMediation:  jsonArray is null");
            } else {
                try {
                    // The adapter is recognised only by its class name string and setDspWeight is
                    // found by reflection; a missing class, method or failed invoke is caught and
                    // only logged, so loading continues.
                    if (adImpl.loadListener.getClass().toString().contains("MiMoAdRewardVideoAdapter")) {
                        Method method = Class.forName("com.xiaomi.ad.mediation.mimo.MediationRewardVideoLoadListener")
                                .getMethod("setDspWeight", JSONArray.class);
                        method.setAccessible(true);
                        method.invoke(adImpl.loadListener, firstAd.getDspWeights());
                    }
                } catch (Exception e) {
                    Logger.exception("RewardVideoAdImpl", "callBackDataToMediation:", e);
                }
            }

            AdInfo ad = ads.get(0);
            // currentAd has to be set before any download starts, because the resource listener
            // matches each finished URL against this ad's URLs.
            adImpl.currentAd = ad;
            String videoUrl = ad.getVideoUrl();
            // An empty video URL counts as ready. Example: cached video, no image URL and no end
            // card sets all three flags in this method, so checkAllReady succeeds at once.
            if (!TextUtils.isEmpty(videoUrl)) {
                String resourcePath = adImpl.resourceCache.get(videoUrl);
                if (TextUtils.isEmpty(resourcePath)) {
                    Logger.info("RewardVideoAdImpl", "Start download resource: ", videoUrl);
                    adImpl.downloadResource(videoUrl);
                } else {
                    Logger.info("RewardVideoAdImpl", "Resource is cached: ", videoUrl);
                    ad.setVideoPath(resourcePath);
                    adImpl.videoResourceReady = true;
                }
            } else {
                adImpl.videoResourceReady = true;
            }

            String imageUrl = ad.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                String resourcePath = adImpl.resourceCache.get(imageUrl);
                if (TextUtils.isEmpty(resourcePath)) {
                    Logger.info("RewardVideoAdImpl", "Start download resource: ", imageUrl);
                    adImpl.downloadResource(imageUrl);
                } else {
                    Logger.info("RewardVideoAdImpl", "Resource is cached: ", imageUrl);
                    ad.setImagePath(resourcePath);
                    adImpl.imageResourceReady = true;
                }
            } else {
                adImpl.imageResourceReady = true;
            }

            // The end card URL is only looked up when hasEndCard is true; otherwise the flag is
            // set without touching the cache.
            if (ad.hasEndCard()) {
                String endCardUrl = ad.getEndCardUrl();
                String endCardPath = adImpl.resourceCache.get(endCardUrl);
                if (TextUtils.isEmpty(endCardPath)) {
                    Logger.info("RewardVideoAdImpl", "Start download resource: ", endCardUrl);
                    adImpl.downloadResource(endCardUrl);
                } else {
                    Logger.info("RewardVideoAdImpl", "Resource is cached: ", endCardUrl);
                    ad.setEndCardPath(endCardPath);
                    adImpl.endCardResourceReady = true;
                }
            } else {
                adImpl.endCardResourceReady = true;
            }

            // Covers the case where every resource was cached or absent, since no download
            // callback would then call checkAllReady; with downloads pending it does nothing.
            adImpl.checkAllReady();
        }
    }
}
