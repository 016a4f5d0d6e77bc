/*
 * Wraps AdManager.insertTempAd.hide() in a Runnable so the call can be posted to another thread.
 */
package ad.manager;

class HideInsertTempAdRunner implements Runnable {
    final AdManager adManager;

    HideInsertTempAdRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.insertTempAd.hide();
    }
}
