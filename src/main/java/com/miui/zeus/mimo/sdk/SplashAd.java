package com.miui.zeus.mimo.sdk;

public class SplashAd {

    /**
     * Implemented by the library's caller to follow one splash ad.
     */
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        /**
         * A load failure carries a code and message; a render failure carries neither.
         */
        void onAdLoadFailed(int code, String message);

        void onAdRenderFailed();
    }
}
