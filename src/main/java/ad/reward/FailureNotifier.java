/*
 * Runnable that carries an ad instance and an error so notifyLoadFailed can be posted to the UI
 * thread later.
 */
package ad.reward;

import sdk.util.error.AdError;

public class FailureNotifier implements Runnable {

    public final RewardVideoAdImpl adImpl;
    public final AdError error;

    public FailureNotifier(RewardVideoAdImpl adImpl, AdError error) {
        this.adImpl = adImpl;
        this.error = error;
    }

    @Override
    public void run() {
        RewardVideoAdImpl.notifyLoadFailed(adImpl, error);
    }
}
