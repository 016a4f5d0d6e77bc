/*
 * Runnable that shows AdManager.bigNativeAd with the shared nativeAd, so the call can be posted to
 * another thread.
 */
package ad.manager;

class ShowBigNativeAdRunner implements Runnable {
    final AdManager adManager;

    ShowBigNativeAdRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.bigNativeAd.show(this.adManager.nativeAd);
    }
}
