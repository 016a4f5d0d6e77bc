package com.xiaomi.ad.mediation.fullscreeninterstitialad;

/**
 * Stand-in for the ad-mediation SDK's full-screen interstitial ad: showing it plays the listener's
 * shown and closed calls.
 */
public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);
    }

    public final String adId;

    public MMFullScreenInterstitialAd(String adId) {
        this.adId = adId;
    }

    public void showAd(FullScreenInterstitialAdInteractionListener listener) {
        listener.onAdShown(this);
        listener.onAdClosed(this);
    }

    public void destroy() {
    }
}
