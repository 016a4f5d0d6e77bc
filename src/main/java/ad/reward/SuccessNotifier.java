/*
 * Runnable posted by checkAllReady to the UI thread once all resources are ready; it logs and
 * calls onAdLoadSuccess on the ad's load listener if one is set.
 */
package ad.reward;

import sdk.util.Logger;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class SuccessNotifier implements Runnable {

    public final RewardVideoAdImpl adImpl;

    public SuccessNotifier(RewardVideoAdImpl adImpl) {
        this.adImpl = adImpl;
    }

    @Override
    public void run() {
        Logger.debug("RewardVideoAdImpl", "notifyLoadSuccess");
        RewardVideoAd.RewardVideoLoadListener listener = adImpl.loadListener;
        if (listener != null) {
            listener.onAdLoadSuccess();
        }
    }
}
