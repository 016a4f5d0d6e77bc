package ad.manager;

class RefreshORunner implements Runnable {
    final AdManager adManager;

    RefreshORunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Shows the mini banner ad using the shared native ad.
        this.adManager.miniBannerAd.show(this.adManager.nativeAd);
    }
}
