package ad.manager;

/**
 * Must run on the main thread, since hideTemplate changes views.
 */
class TemplateHideTask implements Runnable {
    final AdManager adManager;

    TemplateHideTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Hides the top template banner and shows the template insert ad in its place.
        this.adManager.hideTemplate();
    }
}
