package ad.manager;

class ShowBannerRunner implements Runnable {
    final AdManager adManager;

    ShowBannerRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Does nothing until the full-screen ad has loaded.
        if (this.adManager.fullScreenAd != null) {
            this.adManager.fullScreenAd.showAd(this.adManager.fullScreenListener);
        }
    }
}
