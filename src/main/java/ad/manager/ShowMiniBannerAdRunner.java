/*
 * Runnable that shows AdManager.miniBannerAd with the shared nativeAd, so the call can be posted
 * to another thread.
 */
package ad.manager;

class ShowMiniBannerAdRunner implements Runnable {
    final AdManager adManager;

    ShowMiniBannerAdRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.miniBannerAd.show(this.adManager.nativeAd);
    }
}
