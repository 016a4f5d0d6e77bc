/*
 * Releases the AdManager's adLoader, reinitializes the ads and loads again, in that order, as one
 * Runnable.
 */
package ad.manager;

class ReloadRunner implements Runnable {
    final AdManager adManager;

    ReloadRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.adLoader.release();
        this.adManager.initAds();
        this.adManager.adLoader.load();
    }
}
