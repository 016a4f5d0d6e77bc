/*
 * The game's entry points post Runnables to a Handler on the main looper, so view work happens on
 * the UI thread whatever thread calls in. One native ad, loaded by NativeAdLoader into nativeAd,
 * is shared by all eight NativeAdHolders, each with its own layout and gravity, and their show
 * calls do nothing until that ad has loaded. init also loads the reward video and full-screen ads,
 * and release tears down all three. init must run before the other calls, since it creates
 * adLoader and videoAd.
 */
package ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.shiny.base.CallbackHolder;
import com.shiny.config.AD_TYPE;
import com.shiny.config.AdConfig;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitialad.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitialad.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.List;

import sdk.ad.log.LogUtil;

/**
 * The game's ads: fetches the server's config, loads the native, reward video and full-screen ads,
 * and shows or hides them on the UI thread.
 */
public class AdManager {
    final Handler handler = new Handler(Looper.getMainLooper());
    final GameConfig gameConfig = new GameConfig();

    /**
     * Each holder pairs a layout name with where it sits on screen: banners start at the bottom,
     * the top template at the top, and inserts in the centre.
     */
    final NativeAdHolder insertAd = new NativeAdHolder("native_insert_ad", Gravity.CENTER);
    final NativeAdHolder insertTempAd = new NativeAdHolder("native_insert_ad_temp_style", Gravity.CENTER);
    final NativeAdHolder insertTempTwoAd = new NativeAdHolder("native_insert_ad_temp_style_two", Gravity.CENTER);
    final NativeAdHolder bigNativeAd = new NativeAdHolder("native_big_ad", Gravity.CENTER);
    final NativeAdHolder bannerNativeAd = new NativeAdHolder("native_banner_ad", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    final NativeAdHolder twoBannerAd = new NativeAdHolder("native_banner_two_ad", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    final NativeAdHolder miniBannerAd = new NativeAdHolder("native_banner_mini_ad", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    final NativeAdHolder topTemplateAd = new NativeAdHolder("native_top_template_ad", Gravity.TOP | Gravity.CENTER_HORIZONTAL);

    /**
     * The single loaded native ad that every holder binds; it is null until the feed returns one
     * and again after release.
     */
    MMFeedAd nativeAd;
    NativeAdLoader adLoader;
    RewardVideoAdManager videoAd;
    MMFullScreenInterstitialAd fullScreenAd;
    AD_TYPE adType;
    Integer insertParam;

    /**
     * The config and key list fetches start with the shared gameConfig and are not awaited before
     * the ads load.
     */
    public void init(Activity activity) {
        new ConfigFetchThread(gameConfig, AdConfig.configUrl).start();
        new AdListThread(gameConfig, AdConfig.keyListUrl).start();
        initAds();
        adLoader.load();
    }

    void initAds() {
        adLoader = new NativeAdLoader();
        videoAd = new RewardVideoAdManager();
        videoAd.loadAd();
        // The full-screen ad is built on the game activity held by GalleFenSdkManager; the loaded
        // ad arrives later in fullScreenLoadListener.
        MMAdFullScreenInterstitial fullScreen = new MMAdFullScreenInterstitial(GalleFenSdkManager.mActivity, AdConfig.fullScreenAdId);
        fullScreen.onCreate();
        fullScreen.load(new MMAdConfig(), fullScreenLoadListener);
    }

    public void setAdType(AD_TYPE adType) {
        this.adType = adType;
    }

    /**
     * Any type but the three named ones falls to the mini banner; the new gravity is read only
     * when the holder next attaches its view.
     */
    public void setAdGravity(AD_TYPE adType, int gravity) {
        switch (adType) {
            case NATIVE_BIG:
                bigNativeAd.gravity = gravity;
                break;
            case NATIVE_BANNER:
                bannerNativeAd.gravity = gravity;
                break;
            case NATIVE_BANNER_TWO:
                twoBannerAd.gravity = gravity;
                break;
            default:
                miniBannerAd.gravity = gravity;
        }
    }

    /**
     * Uses the same mapping as setAdGravity, so any unlisted type shows the mini banner.
     */
    public void showNativeAdView(AD_TYPE adType) {
        switch (adType) {
            case NATIVE_BIG:
                handler.post(new ShowBigNativeAdRunner(this));
                break;
            case NATIVE_BANNER:
                handler.post(new ShowBannerNativeAdRunner(this));
                break;
            case NATIVE_BANNER_TWO:
                handler.post(new ShowTwoBannerAdRunner(this));
                break;
            default:
                handler.post(new ShowMiniBannerAdRunner(this));
        }
    }

    /**
     * Posted in this order, so the two template inserts come off before the plain insert, all on
     * the UI thread.
     */
    public void hideInsertAds() {
        handler.post(new HideInsertTempAdRunner(this));
        handler.post(new HideInsertTempTwoAdRunner(this));
        handler.post(new HideInsertAdRunner(this));
    }

    public void showInsertAdIfNeeded() {
        handler.post(new InsertAdRunner(this));
    }

    public void refreshInsertAd(boolean showFlag) {
        showInsertAdIfNeeded();
    }

    public void setInsertParam(int insertParam) {
        this.insertParam = insertParam;
    }

    /**
     * Runs with the insertParam last set, which is still null if setInsertParam was never called.
     */
    public void showInsertAdWithDelay(boolean showFlag) {
        new InsertAdThread(this, insertParam, showFlag).start();
    }

    public void showFullVideoInsert() {
        handler.post(new ShowBannerRunner(this));
    }

    /**
     * Stores the callback where rewardVideoListener reads it on close, then posts the video show;
     * a later call replaces the earlier callback.
     */
    public void setRewardCallback(CompletionHandler<Integer> rewardCallback) {
        CallbackHolder.rewardCompletionHandler = rewardCallback;
        handler.post(new ShowVideoRunner(this));
    }

    public void reloadAds(int videoId) {
        handler.post(new ReloadRunner(this));
    }

    /**
     * Binds whatever nativeAd holds when the Runnable runs, not when it is posted.
     */
    public void showBanner(String key) {
        handler.post(() -> bannerNativeAd.show(nativeAd));
    }

    public void closeBanner() {
        handler.post(bannerNativeAd::hide);
    }

    public void showTopTemplate() {
        handler.post(() -> topTemplateAd.show(nativeAd));
    }

    public void hideTopTemplate() {
        handler.post(topTemplateAd::hide);
    }

    public void showInsertAdTemp() {
        handler.post(() -> insertTempAd.show(nativeAd));
    }

    public void showSecondInsertAd() {
        handler.post(() -> insertTempTwoAd.show(nativeAd));
    }

    /**
     * Hides the top template banner and shows the template insert ad.
     */
    public void hideTemplate() {
        // Both steps post to the handler, so the hide runs before the show on the UI thread.
        hideTopTemplate();
        showInsertAdTemp();
    }

    /**
     * Builds the holder array on each call and posts one hide per holder; holders never shown are
     * left as they are.
     */
    public void hideAds() {
        for (NativeAdHolder holder : new NativeAdHolder[]{insertAd, insertTempAd, insertTempTwoAd, bigNativeAd,
                bannerNativeAd, twoBannerAd, miniBannerAd, topTemplateAd}) {
            handler.post(holder::hide);
        }
    }

    /**
     * Needs init first, since adLoader and videoAd are created there; the full-screen ad may not
     * have loaded yet, hence its null check.
     */
    public void release() {
        adLoader.release();
        videoAd.destroyAd();
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
        }
    }

    /**
     * Loads the native ad that every holder shows.
     */
    class NativeAdLoader implements MMAdFeed.FeedAdListener {
        final MMAdFeed feed = new MMAdFeed(GalleFenSdkManager.mActivity, AdConfig.nativeAdId);

        NativeAdLoader() {
            feed.onCreate();
        }

        void load() {
            feed.load(new MMAdConfig(), this);
        }

        /**
         * Destroys and clears the shared ad, so the holders have no ad to show afterwards.
         */
        void release() {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        }

        @Override
        public void onFeedAdLoaded(List<MMFeedAd> ads) {
            // Only the first ad of a batch is kept; an empty batch leaves the previous ad in
            // place.
            if (!ads.isEmpty()) {
                nativeAd = ads.get(0);
            }
        }

        @Override
        public void onFeedAdLoadError(MMAdError error) {
            LogUtil.warn("native ad error-" + error);
        }
    }

    final MMAdFullScreenInterstitial.FullScreenInterstitialAdListener fullScreenLoadListener =
            new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                    fullScreenAd = ad;
                }

                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                    LogUtil.warn("full screen ad error-" + error);
                }
            };

    final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener fullScreenListener =
            new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    LogUtil.debug("full screen ad shown");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    LogUtil.debug("full screen ad closed");
                }
            };

    /**
     * Hands the game 0 when the video rewarded the player, else 1, once the video closes.
     */
    final MMRewardVideoAd.RewardVideoAdInteractionListener rewardVideoListener =
            new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                // A per-show flag, reset when a video appears, so a reward from an earlier video
                // is not reported for this one.
                boolean rewarded;

                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    rewarded = false;
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad) {
                    rewarded = true;
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    // Read at close time, so it is the callback from the latest setRewardCallback;
                    // with none set, the result is dropped.
                    CompletionHandler<Integer> handler = CallbackHolder.rewardCompletionHandler;
                    if (handler != null) {
                        // For example, shown then rewarded then closed gives 0; closed without
                        // onAdReward gives 1.
                        handler.complete(rewarded ? 0 : 1);
                    }
                }
            };
}
