/*
 * Handles package broadcasts by taking the package name from the intent data and removing a
 * matching ad registered on the shared manager. If the ad is under an hour old and has a popup
 * config, it copies the ad and config fields into a PopupInfo and queues it. Queuing replaces any
 * pending message 1001 with one delayed 300 ms, so installs close together start one activator
 * run.
 */
package activate.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import sdk.data.model.AdInfo;
import sdk.util.Logger;

/**
 * 监听 Activate 安装成功
 */
public class PopupInstallReceiver extends BroadcastReceiver {

    public static final long expiryMillis = 60 * 60 * 1000; // 1h 超时

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        Uri data = intent.getData();
        if (data == null) return;
        String pkg = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkg)) return;
        Logger.i("ActivatePopupInstallReceiver", pkg);
        ActivatePopupManager manager = ActivatePopupManager.InstanceHolder.INSTANCE;
        // Removed before the checks, so each registration is used at most once even if it turns
        // out too old.
        AdInfo adInfo = manager.pendingByPackage.remove(pkg);
        if (adInfo == null) return;

        // 超时判断
        long curr = System.currentTimeMillis();
        // E.g. an ad created 61 minutes ago gives 3,660,000 > 3,600,000 and is ignored.
        if (curr - adInfo.getCreateTime() > expiryMillis) return;

        PopupInfo popup = null;
        if (adInfo.hasActivatePopup()) {
            AdInfo.ActivatePopupConfig config = adInfo.getActivatePopup();
            if (config != null) {
                popup = new PopupInfo();
                popup.id = adInfo.getId();
                popup.packageName = adInfo.getPackageName();
                // The install time becomes shownTime; canShow measures expiry from it and the
                // comparator sorts by it.
                popup.shownTime = curr;
                popup.appName = adInfo.getAppName();
                popup.iconUrl = adInfo.getIconUrl();
                popup.deeplink = adInfo.getDeeplink();
                popup.landingPageUrl = adInfo.getLandingPageUrl();
                popup.sourceId = adInfo.getSourceId();
                popup.activityName = adInfo.getActivityName();
                popup.title = config.title;
                popup.content = config.content;
                popup.delaySeconds = config.delaySeconds;
                popup.expirySeconds = config.expirySeconds;
                popup.mode = config.mode;
            }
            if (popup == null) return;

            // 加入待弹窗队列并延迟处理
            manager.pendingPopups.put(popup.id, popup);
            manager.handler.removeMessages(1001);
            manager.handler.sendEmptyMessageDelayed(1001, 300L);
        }
    }

}
