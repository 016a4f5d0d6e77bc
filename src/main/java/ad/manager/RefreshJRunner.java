package ad.manager;

class RefreshJRunner implements Runnable {
    final AdManager adManager;

    RefreshJRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Shows the big native ad using the shared native ad.
        this.adManager.bigNativeAd.show(this.adManager.nativeAd);
    }
}
