/*
 * Static entry points, each taking a placement string, that the game's script layer calls; they
 * log and forward to the GalleFenSdkManager singleton. Several only log or return fixed values
 * (init, showBannerAd, showMoreGame and the button flags), and most ignore placement apart from
 * logging it. Any call that reaches ads, the account helper or the stored activity depends on
 * GalleFenSdkManager.init having run.
 */
package com.gallefen.jni;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.gallefen.activity.PrivacyInGameActivity;
import com.shiny.config.AD_TYPE;

public class JsbApi {
    private static String TAG = "JsbApi";

    public static void init(String params) {
        Log.d(TAG, "init: " + params);
    }

    /**
     * 显示banner广告
     * placement 位置标识
     */
    public static void showBannerAd(String placement) {
        Log.d(TAG, "showBannerAd: " + placement);
    }

    public static void closeInsertAd(String placement){
    }

    public static void showNativeBigAd(String placement) {
        Log.d(TAG, "showNativeBigAd: " + placement);
        GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BIG);
    }

    /**
     * 隐藏banner广告
     */
    public static void hideBannerAd(String placement) {
        Log.d(TAG, "hideBannerAd: " + placement);
        GalleFenSdkManager.getInstance().hideBannerAd(placement);
    }

    /**
     * 隐藏所有原生广告
     */
    public static void hideAllNativeAdView(String placement) {
        Log.d(TAG, "hideAllNativeAdView: " + placement);
        GalleFenSdkManager.getInstance().hideAllNativeAdView();
    }

    /**
     * 自定义显示原生广告
     * adType: 5 大图, 4 banner, 6 banner样式二, 7 迷你banner
     */
    public static void showAppNativeAd(String placement, int adType) {
        // Types 6 and 7 set gravity before showing so the view is placed on first show; any other
        // number does nothing.
        if (adType == 5) {
            GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BIG);
        } else if (adType == 4) {
            GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER);
        } else if (adType == 6) {
            GalleFenSdkManager.getInstance().setNativeAdGravity(AD_TYPE.NATIVE_BANNER_TWO, Gravity.BOTTOM | Gravity.LEFT);
            GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER_TWO);
        } else if (adType == 7) {
            GalleFenSdkManager.getInstance().setNativeAdGravity(AD_TYPE.NATIVE_BANNER_MINI, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER_MINI);
        }
    }

    /**
     * 显示原生小图标
     */
    public static void showNativeBannerAd(String placement) {
        Log.d(TAG, "showNativeBannerAd: " + placement);
        // getIsOpen ignores its argument and returns RemoteConfig.adOpen.
        if(getIsOpen("")){
            GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER);
        }
    }

    /**
     * 广告开关
     */
    public static boolean getIsOpen(String placement) {
        return GalleFenSdkManager.getInstance().getIsOpen();
    }

    /**
     * 显示原生全屏广告
     */
    public static void showInsertAd(String placement) {
        Log.d(TAG, "showInsertAd: " + placement);
        GalleFenSdkManager.getInstance().showNativeInsertAd();
    }

    /**
     * 获取游戏自定义配置项
     */
    public static int getCustomCfgInt(String placement) {
        Log.d(TAG, "getCustomCfgString: " + placement + "------------");
        // Falls back to 0 through the manager's default; the log label says String although an int
        // is read.
        return GalleFenSdkManager.getInstance().getCustomCfgInt(placement,0);
    }

    /**
     * 显示关联游戏
     */
    public static void showMoreGame(String placement) {
        Log.d(TAG, "showMoreGame: " + placement);
    }

    public static boolean isShowPrivacyBtn(String placement) {

        // Fixed answer: the privacy button is always shown, and the help and more-games buttons
        // are never shown.
        return true;
    }

    public static void showAppPrivacy(String placement) {

        Log.d(TAG, "showAppPrivacy: " + placement);
        // This needs GalleFenSdkManager.init to have run, since it starts from the stored activity.
        Intent intent = new Intent(GalleFenSdkManager.mActivity, PrivacyInGameActivity.class);
        GalleFenSdkManager.mActivity.startActivity(intent);
    }

    public static boolean isShowGameHelpBtn(String placement) {

        return false;
    }

    public static boolean isShowMoreGameBtn(String placement) {

        return false;
    }

    /**
     * Null until assigned elsewhere; showVideoAd passes whatever it holds at call time.
     */
    public static CompletionHandler videoCallBackHandler;

    /**
     * 显示视频
     */
    public static void showVideoAd(String placement) {
        Log.d(TAG, "showVideoAd: " + placement);
        // String.valueOf turns a null placement into "null".
        GalleFenSdkManager.getInstance().showVideoAd(String.valueOf(placement), videoCallBackHandler);
    }

    public static void onEvent(String eventId) {
        // eventId is a JSON string that holds the eventId and its parameters, which the manager
        // parses.
        GalleFenSdkManager.getInstance().onEvent(eventId);
    }

    public static void onBegin(String missionId) {
        GalleFenSdkManager.getInstance().onBegin(missionId);
    }

    public static void onFailed(String missionId) {
        // Routes to the JSON overload, so the argument must be a JSON string carrying missionId
        // and cause.
        GalleFenSdkManager.getInstance().onFailed(String.valueOf(missionId));
    }

    public static void onCompleted(String missionId) {
        GalleFenSdkManager.getInstance().onCompleted(missionId);
    }


    public static void startGameEvent(int type) {

        Log.d(TAG, "startGameEvent:" + type);

        GalleFenSdkManager.getInstance().startGameEvent(type);
    }

    public static void endGameEvent(int type) {
        Log.d(TAG, "endGameEvent:" + type);

        // Always passes 1, so the game-count schedule applies and the argument becomes gameNum.
        GalleFenSdkManager.getInstance().endGameEvent(1, type);
    }

    public static void finishGameVideo(int type) {
        Log.d(TAG, "finishGameVideo:" + type);

        // Forwarded as the videoId that AdManager reloads.
        GalleFenSdkManager.getInstance().finishGameVideo(type);
    }
}
