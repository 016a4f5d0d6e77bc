package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

/**
 * Stand-in for the ad-mediation SDK's reward video ad: showing it plays the listener's shown,
 * reward and closed calls, as a watched video would.
 */
public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }

    public final String adId;
    private RewardVideoAdInteractionListener listener;

    public MMRewardVideoAd(String adId) {
        this.adId = adId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        listener.onAdShown(this);
        listener.onAdReward(this);
        listener.onAdClosed(this);
    }

    public void destroy() {
        listener = null;
    }
}
