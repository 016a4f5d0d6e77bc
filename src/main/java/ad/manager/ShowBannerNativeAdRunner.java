/*
 * Runnable that shows AdManager.bannerNativeAd with the shared nativeAd, so the call can be posted
 * to another thread.
 */
package ad.manager;

class ShowBannerNativeAdRunner implements Runnable {
    final AdManager adManager;

    ShowBannerNativeAdRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.bannerNativeAd.show(this.adManager.nativeAd);
    }
}
