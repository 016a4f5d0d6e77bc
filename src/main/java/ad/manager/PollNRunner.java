package ad.manager;

class PollNRunner implements Runnable {
    final AdManager adManager;

    PollNRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Hides the second template insert ad.
        this.adManager.insertTempTwoAd.hide();
    }
}
