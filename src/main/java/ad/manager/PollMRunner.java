package ad.manager;

class PollMRunner implements Runnable {
    final AdManager adManager;

    PollMRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Hides the first template insert ad.
        this.adManager.insertTempAd.hide();
    }
}
