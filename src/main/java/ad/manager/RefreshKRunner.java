package ad.manager;

class RefreshKRunner implements Runnable {
    final AdManager adManager;

    RefreshKRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Shows the banner native ad using the shared native ad.
        this.adManager.bannerNativeAd.show(this.adManager.nativeAd);
    }
}
