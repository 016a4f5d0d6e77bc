package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {

    /**
     * Implemented by the library's caller to hear how a reward video load ends.
     */
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        /**
         * Reports a failed load with the library's own error code and message.
         */
        void onAdLoadFailed(int code, String message);
    }
}
