/*
 * Waits AdConfig.insertAdDelay milliseconds on its own thread, then acts on adType. A value of 1
 * refreshes the insert ad with showFlag, 2 posts a TemplateHideTask to the UI thread, and any
 * other non-null value shows the full-video insert. A null adType does nothing. An interrupt
 * during the wait skips the action entirely.
 */
package ad.manager;

import com.gallefen.jni.GalleFenSdkManager;
import com.shiny.config.AdConfig;

import sdk.ad.log.LogUtil;

class InsertAdThread extends Thread {
    final boolean showFlag;
    final Integer adType;
    final AdManager adManager;

    InsertAdThread(AdManager adManager, Integer adType, boolean showFlag) {
        this.adManager = adManager;
        this.adType = adType;
        this.showFlag = showFlag;
    }

    @Override
    public void run() {
        try {
            sleep(AdConfig.insertAdDelay);
            LogUtil.debug("showInsertAd------------" + this.adType);
            if (this.adType != null) {
                if (this.adType == 1) {
                    this.adManager.refreshInsertAd(this.showFlag);
                } else if (this.adType == 2) {
                    GalleFenSdkManager.mActivity.runOnUiThread(new TemplateHideTask(this.adManager));
                } else {
                    this.adManager.showFullVideoInsert();
                }
            }
        } catch (InterruptedException e) {
        }
    }
}
