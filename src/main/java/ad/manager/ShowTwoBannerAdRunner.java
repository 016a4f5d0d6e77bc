/*
 * Runnable that shows AdManager.twoBannerAd with the shared nativeAd, so the call can be posted to
 * another thread.
 */
package ad.manager;

class ShowTwoBannerAdRunner implements Runnable {
    final AdManager adManager;

    ShowTwoBannerAdRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.twoBannerAd.show(this.adManager.nativeAd);
    }
}
