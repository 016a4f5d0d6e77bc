/*
 * Logs, then shows AdManager.videoAd with the shared rewardVideoListener, wrapped as a Runnable
 * that can be posted to another thread.
 */
package ad.manager;

import sdk.ad.log.LogUtil;

class ShowVideoRunner implements Runnable {
    final AdManager adManager;

    ShowVideoRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        LogUtil.debug("showVideoAd");
        this.adManager.videoAd.showAd(this.adManager.rewardVideoListener);
    }
}
