/*
 * A singleton facade the game layer calls for ads, account and pay, analytics, and remote config.
 * init must run first: it stores the activity, sets the app context, starts TalkingData, and
 * creates the AdManager and SdkAccountHelper. Most other methods reach those objects through
 * GameAdSdk() and GamePaySdk(), which return null before init. startGameEvent and endGameEvent use
 * RemoteConfig counters and switches to decide whether to show an interstitial with the matching
 * insert parameter. Mission and event methods forward to TalkingData or EventReporter, and the
 * JSON-string overloads parse the payload first.
 */
package com.gallefen.jni;

import stats.track.data.game.event.report.EventReporter;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.shiny.config.AD_TYPE;
import com.shiny.config.AdConfig;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import ad.manager.AdManager;
import sdk.ad.manager.RemoteConfig;
import ad.manager.SdkAccountHelper;

import sdk.ad.log.LogUtil;
import sdk.ad.util.AppContextHolder;
import sdk.ad.util.JsonUtil;
import sdk.ad.util.SwitchUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class GalleFenSdkManager {
    private AdManager galleFenAdSdk;
    private SdkAccountHelper galleFenPaySdk;
    /**
     * Static so JsbApi can start activities from it; assigned only in init.
     */
    public static Activity mActivity;

    public AdManager GameAdSdk() {
        return galleFenAdSdk;
    }

    public SdkAccountHelper GamePaySdk() {
        return galleFenPaySdk;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and JVM
     * class-initialization locking makes that creation happen once.
     */
    private static class GalleFenSdkManagerIns {
        private static final GalleFenSdkManager INSTANCE = new GalleFenSdkManager();
    }

    public static GalleFenSdkManager getInstance() {
        return GalleFenSdkManagerIns.INSTANCE;
    }

    public void initSdk() {

    }

    /**
     * Type 0 shows an ad whenever endGameInsertSwitch is on; any other type follows a two-stage
     * schedule on gameNum and does not check that switch.
     */
    public void endGameEvent(int type, int gameNum) {
        AdManager adManager = GameAdSdk();
        if (RemoteConfig.adOpen) {
            if (type == 0) {
                if (SwitchUtil.isOn(RemoteConfig.endGameInsertSwitch)) {
                    adManager.setInsertParam(RemoteConfig.endGameInsertParam);
                    adManager.showInsertAdWithDelay(true);
                }
            } else {
                // 先按第一段间隔弹出，达到第二段起始局数后按第二段间隔弹出
                if (gameNum >= RemoteConfig.endInsertStartNum && gameNum < RemoteConfig.endInsertLaterStartNum) {
                    // With startNum 3, interval 2 and laterStartNum 10, games 3, 5, 7 and 9 show
                    // an ad; a zero interval makes % throw ArithmeticException.
                    if ((gameNum - RemoteConfig.endInsertStartNum) % RemoteConfig.endInsertInterval == 0) {
                        adManager.setInsertParam(RemoteConfig.endGameInsertParam);
                        adManager.showInsertAdWithDelay(true);
                    }
                } else {
                    // Also reached when gameNum is below endInsertStartNum; then the >= check
                    // fails as long as laterStartNum is not lower. With laterStartNum 10 and
                    // laterInterval 3, games 10, 13 and 16 show an ad.
                    int laterStartNum = RemoteConfig.endInsertLaterStartNum;
                    if (gameNum >= laterStartNum && (gameNum - laterStartNum) % RemoteConfig.endInsertLaterInterval == 0) {
                        adManager.setInsertParam(RemoteConfig.endGameInsertParam);
                        adManager.showInsertAdWithDelay(true);
                    }
                }
            }
        }
    }

    public void exitApp() {
        GamePaySdk().exitGame();
    }

    public void finishGameVideo(int videoId) {
        GameAdSdk().reloadAds(videoId);
    }

    /**
     * Default handling for a missing key is left to RemoteConfig.
     */
    public int getCustomCfgInt(String key, int defValue) {
        return RemoteConfig.getInstance().getInt(key, defValue);
    }

    public String getCustomCfgString(String key, String defValue) {
        return RemoteConfig.getInstance().getString(key, defValue);
    }

    public boolean getIsOpen() {
        return RemoteConfig.adOpen;
    }

    public void hideAllNativeAdView() {
        GameAdSdk().hideInsertAds();
    }

    /**
     * key is ignored; this method and hideNormalBannerAd close the same banner.
     */
    public void hideBannerAd(String key) {
        GameAdSdk().closeBanner();
    }

    public void hideNormalBannerAd(String key) {
        GameAdSdk().closeBanner();
    }

    public void hideTemplateOrNormalBannerAd() {
        GameAdSdk().hideTopTemplate();
        GameAdSdk().closeBanner();
    }

    public void init(Activity activity) {
        mActivity = activity;
        // Set before AdManager.init, so ad code that reads AppContextHolder sees a context.
        AppContextHolder.appContext = activity.getApplicationContext();
        TalkingDataGA.init(activity, AdConfig.tdAppId, AdConfig.channelId);
        // Uses the TalkingData device id as an anonymous account id.
        TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity))
                .setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        // Replaced on every call, so a second init creates fresh managers.
        galleFenAdSdk = new AdManager();
        galleFenPaySdk = new SdkAccountHelper();
        GameAdSdk().init(activity);
        GamePaySdk().loginWithNetworkCheck();
    }

    public void onBegin(String missionId) {
        LogUtil.info("onBegin:missionId=" + missionId);
        TDGAMission.onBegin(missionId);
    }

    public void onClickViewAdBtn() {
        GameAdSdk().hideAds();
    }

    public void onCompleted(String missionId) {
        LogUtil.info("onCompleted:missionId=" + missionId);
        TDGAMission.onCompleted(missionId);
    }

    public void onDestroy() {
        GameAdSdk().release();
    }

    public void onEvent(String json) {
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        // For {"eventId":"win","level":3}, the key is "win" and the remaining map {level:3}
        // becomes the event parameters; eventId is removed so it is not sent twice.
        Map<String, Object> map = (Map<String, Object>) JsonUtil.fromJson(json, type);
        String key = (String) map.get("eventId");
        map.remove("eventId");
        EventReporter.onEvent(key, map);
    }

    public void onFailed(String json) {

        // Both values are read from the same JSON string and cast to String.
        String missionId = (String) JsonUtil.getValue(json, "missionId", 0);
        String cause = (String) JsonUtil.getValue(json, "cause", 0);
        EventReporter.onFailed(missionId, cause);
    }

    public void onPause() {
        // Uses the activity stored by init, not the caller's.
        TalkingDataGA.onPause(mActivity);
    }

    public void onResume() {
        TalkingDataGA.onResume(mActivity);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void setCurNativeAdType(AD_TYPE adtype) {
        GameAdSdk().setAdType(adtype);
    }

    public void setNativeAdGravity(AD_TYPE adtype, int gravity) {
        GameAdSdk().setAdGravity(adtype, gravity);
    }

    public void showBannerAd(String key) {
        GameAdSdk().showBanner(key);
    }

    public void showInsertAd(String key) {
        // key is ignored; passes false where the game-event paths pass true.
        GameAdSdk().showInsertAdWithDelay(false);
    }

    public void showNativeAdView(AD_TYPE adType) {
        GameAdSdk().showNativeAdView(adType);
    }

    public void showNativeInsertAd() {
        GameAdSdk().showInsertAdIfNeeded();
    }

    public void showNativeInsertTemplateStyleOneAd() {
        GameAdSdk().showInsertAdTemp();
    }

    public void showNativeInsertTemplateStyleTwoAd() {
        GameAdSdk().showSecondInsertAd();
    }

    public void showNativeTemplateBannerAd(String key) {
        GameAdSdk().showTopTemplate();
    }

    public void showNativeTemplateInsertAd(String key) {
        GameAdSdk().hideTemplate();
    }

    public void showNormalBannerAd(String key) {
        GameAdSdk().showBanner(key);
    }

    public void showNormalInsertAd(String key) {
        GameAdSdk().showFullVideoInsert();
    }

    public void showTemplateOrNormalBannerAd(String key) {
        AdManager adManager = GameAdSdk();
        // Needs both adOpen and bannerSwitch; templateBannerSwitch picks a template banner over a
        // normal banner with the fixed key "131", and the key argument is not used.
        if (RemoteConfig.adOpen && SwitchUtil.isOn(RemoteConfig.bannerSwitch)) {
            if (SwitchUtil.isOn(RemoteConfig.templateBannerSwitch)) {
                adManager.showTopTemplate();
            } else {
                adManager.showBanner("131");
            }
        }
    }

    public void showVideoAd(String key, CompletionHandler<Integer> videoCallBackHandler) {
        // Only hands the callback to AdManager; key is not used here.
        GameAdSdk().setRewardCallback(videoCallBackHandler);
    }

    public void startGameEvent(int type) {
        AdManager adManager = GameAdSdk();
        LogUtil.debug("startGameEvent----------------");
        if (RemoteConfig.adOpen) {
            int startNum = RemoteConfig.startInsertStartNum;
            // type is treated as a game count: with startNum 2 and interval 3, games 2, 5 and 8
            // show an interstitial if startGameInsertSwitch is on.
            if (type >= startNum && (type - startNum) % RemoteConfig.startInsertInterval == 0
                    && SwitchUtil.isOn(RemoteConfig.startGameInsertSwitch)) {
                LogUtil.debug("startGameEvent----------------2222222");
                adManager.setInsertParam(RemoteConfig.startGameInsertParam);
                adManager.showInsertAdWithDelay(true);
            }
        }
    }

    public void exitApp(CompletionHandler handler) {
        GamePaySdk().exitGameWithCallback(handler);
    }

    /**
     * Typed overloads skip JSON parsing and pass values straight to EventReporter.
     */
    public void onFailed(String missionId, String cause) {
        EventReporter.onFailed(missionId, cause);
    }

    public void onEvent(String eventId, Map<String, Object> map) {
        EventReporter.onEvent(eventId, map);
    }

}
