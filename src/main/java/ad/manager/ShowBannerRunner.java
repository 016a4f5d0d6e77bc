package ad.manager;

class ShowBannerRunner implements Runnable {
    final AdManager adManager;

    ShowBannerRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Does nothing until the preload manager exists.
        if (this.adManager.preloadManager != null) {
            this.adManager.preloadManager.showAd(this.adManager.fullScreenListener);
        }
    }
}
