/*
 * Handles the view, close and open events of one shown popup, tracking each with the popup's
 * sourceId and the dialog's open time. The view and close events write the last-popup timestamp on
 * the executor, and PopupActivator reads it to space out popups. Close clears the manager's
 * showing flag, letting the loop pick the next popup. Open dismisses the dialog and tries the
 * deeplink.
 */
package activate.popup;

import android.content.SharedPreferences;
import android.view.View;

import activate.popup.dialog.PopupDialog;
import sdk.util.AppContext;
import sdk.util.Logger;
import sdk.util.TaskExecutor;
import sdk.util.track.AdTracker;
import support.launch.AppLauncher;

/**
 * 弹窗事件监听
 */
public class PopupActionListener implements PopupDialog.Listener {

    public final ActivatePopupManager manager;
    public final PopupInfo popup;
    public final long openTime;
    public final InsertAdController style;

    public PopupActionListener(ActivatePopupManager manager, PopupInfo popup, long openTime, InsertAdController style) {
        this.manager = manager;
        this.popup = popup;
        this.openTime = openTime;
        this.style = style;
    }

    // 弹窗开始显示
    @Override
    public void onView() {
        // 上报埋点
        String code;
        // The tracked view code follows the dialog style, so only POPUP_A reports view_a.
        if (style == InsertAdController.POPUP_A) {
            code = "view_a";
        } else {
            code = "view_b";
        }
        AdTracker.track(popup.sourceId, "POPUP_WINDOW", code, openTime, "");
        // 异步写入
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                // 标记本次已弹窗
                PopupStore.markShown(popup);
                // 记录弹窗时间，并加上弹窗间隔
                long currMillis = System.currentTimeMillis();
                long delayMillis = popup.getIntervalMillis();
                // Stores a time in the future, e.g. an interval of 60,000 ms stores now + 60,000;
                // the loop's delay is then measured from that later point.
                long lastMillis = currMillis + delayMillis;
                SharedPreferences.Editor editor = PopupStore.prefs().preferences.edit();
                editor.putLong("key_last_activate_popup_time", lastMillis);
                editor.apply();
            }
        });
    }

    // 点击关闭
    @Override
    public void onClose() {
        // 重置正在显示标识
        manager.popupShowing = false;
        // 置空引用资源
        manager.currentDialog = null;
        // 上报埋点
        AdTracker.track(popup.sourceId, "POPUP_WINDOW", "close", openTime, "");
        // 异步写入本次弹窗时间，影响下次弹窗延时
        TaskExecutor.executor.execute(new SaveLastShownTask());
    }

    // 点击打开
    @Override
    public void onOpen(View v) {
        // 上报埋点
        AdTracker.track(popup.sourceId, "POPUP_WINDOW", "open", openTime, "");
        if (manager.currentDialog != null) {
            manager.currentDialog.dismiss();
            manager.currentDialog = null;
        }
        // 处理 deeplink，失败时交给启动器
        try {
            String deeplink = popup.deeplink;
            String packageName = popup.packageName;
            String landingPageUrl = popup.landingPageUrl;
            // When the cache cannot open the deeplink, the launcher tries the deeplink and
            // package; any throwable is only logged so a click cannot crash.
            if (!manager.cache.openDeeplink(landingPageUrl, packageName, deeplink)) {
                new AppLauncher().launch(AppContext.getContext(), deeplink, packageName);
            }
        } catch (Throwable e) {
            Logger.e("ActivatePopupManager", "handleDeepLink e:", e);
        }
    }

}
