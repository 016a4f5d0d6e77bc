/*
 * Wraps AdManager.insertTempTwoAd.hide() in a Runnable so the call can be posted to another
 * thread.
 */
package ad.manager;

class HideInsertTempTwoAdRunner implements Runnable {
    final AdManager adManager;

    HideInsertTempTwoAdRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.insertTempTwoAd.hide();
    }
}
