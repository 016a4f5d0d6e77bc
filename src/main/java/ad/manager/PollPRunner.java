package ad.manager;

class PollPRunner implements Runnable {
    final AdManager adManager;

    PollPRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Hides the insert ad.
        this.adManager.insertAd.hide();
    }
}
