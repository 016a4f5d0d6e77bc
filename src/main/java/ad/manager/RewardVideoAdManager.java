/*
 * Keeps at most one loaded reward video ad. loadAd asks the mediation SDK for one, and
 * rewardListener either stores it in rewardAd or posts an error to errorLiveData. showAd consumes
 * the stored ad and clears rewardAd, so each show needs a fresh load. When no ad is ready, showAd
 * starts a load, completes the shared reward handler with 1 and shows a retry toast.
 */
package ad.manager;

import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.shiny.base.CallbackHolder;
import com.shiny.config.AdConfig;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import sdk.ad.log.LogUtil;
import sdk.ad.util.AppContextHolder;

/**
 * Loads and shows reward video ads through the Xiaomi mediation SDK.
 */
public class RewardVideoAdManager {
    /**
     * Stays null until a load succeeds, and again once the ad is shown or destroyed; showAd uses it
     * to decide between showing and reloading.
     */
    private MMRewardVideoAd rewardAd;
    /**
     * Receives each load error, plus a code -100 error when a load reports success with a null ad;
     * postValue allows posting from any thread.
     */
    private MutableLiveData<MMAdError> errorLiveData = new MutableLiveData<>();

    /**
     * Built from the activity held in GalleFenSdkManager at construction, so that activity must
     * already be set.
     */
    private MMAdRewardVideo rewardVideo = new MMAdRewardVideo(GalleFenSdkManager.mActivity, AdConfig.rewardVideoAdId);

    public RewardVideoAdManager() {
        // Runs the SDK's onCreate on the new MMAdRewardVideo before any load can use it.
        rewardVideo.onCreate();
    }

    public void destroyAd() {
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

    public void loadAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setRewardVideoActivity(GalleFenSdkManager.mActivity);
        // The result arrives later through rewardListener, so rewardAd is still unset when this
        // returns.
        rewardVideo.load(adConfig, rewardListener);
    }

    public void showAd(MMRewardVideoAd.RewardVideoAdInteractionListener listener) {
        if (rewardAd != null) {
            rewardAd.setInteractionListener(listener);
            rewardAd.showAd(GalleFenSdkManager.mActivity);
            // Cleared right after showing, so a second call cannot replay the same ad and starts a
            // load instead.
            rewardAd = null;
        } else {
            loadAd();
            // When no ad was ready, reports 1 to the registered reward handler, if there is one.
            CompletionHandler<Integer> completionHandler = CallbackHolder.rewardCompletionHandler;
            if (completionHandler != null) {
                completionHandler.complete(1);
            }
            Toast.makeText(AppContextHolder.appContext, "视频广告加载中，请重试", Toast.LENGTH_SHORT).show();
        }

    }

    private MMAdRewardVideo.RewardVideoAdListener rewardListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
            if (rewardVideoAd != null) {
                rewardAd = rewardVideoAd;
            } else {
                errorLiveData.postValue(new MMAdError(-100));
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            errorLiveData.postValue(error);
            LogUtil.debug("videoAd error-" + error.toString());
        }
    };


}
