/*
 * Wraps AdManager.insertAd.hide() in a Runnable so the hide can be posted to another thread.
 */
package ad.manager;

class HideInsertAdRunner implements Runnable {
    final AdManager adManager;

    HideInsertAdRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.insertAd.hide();
    }
}
