/*
 * Holds the state behind popups shown after an app is installed: ads registered by package name,
 * popups queued after an install, and flags shared with the background loop in PopupActivator.
 * PopupInstallReceiver moves a registered ad into pendingPopups and posts message 1001 to the
 * main-thread handler. The handler then starts a PopupActivator on the task executor. canShow and
 * matchesActivity are the checks that loop uses to decide whether a popup may appear and on which
 * page.
 */
package activate.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import activate.core.PopupCache;
import sdk.data.model.AdInfo;
import activate.popup.dialog.PopupDialog;
import sdk.util.AppContext;
import sdk.util.Logger;
import sdk.util.TaskExecutor;
import activate.utils.app.AppUtils;
import support.lifecycle.ActivityTracker;

/**
 * 激活弹窗管理类
 */
public class ActivatePopupManager {

    /**
     * Keyed by package name so the install broadcast can find the ad; a second register for the
     * same package replaces the first.
     */
    public final Map<String, AdInfo> pendingByPackage = new HashMap<>();

    public boolean loopRunning; // 轮询正在执行，不允许再次执行
    public boolean popupShowing; // 当前正在显示弹窗
    public boolean hasPendingPopups; // 有新加入的待弹窗数据
    public PopupDialog currentDialog; // 正在展示的弹窗
    /**
     * Keyed by popup id, so two queued popups with the same id before the loop merges them keep
     * only the last.
     */
    public final Map<Long, PopupInfo> pendingPopups = new HashMap<>();

    public final PopupHandler handler;

    public PopupCache cache;

    public static class InstanceHolder {
        /**
         * Shared instance read by PopupInstallReceiver; ads must be registered on this instance
         * for an install to find them.
         */
        public static final ActivatePopupManager INSTANCE = new ActivatePopupManager(null);
    }

    public ActivatePopupManager() {
        // Bound to the main looper, so message 1001 is handled on the UI thread and only hands the
        // work off to the executor.
        handler = new PopupHandler(Looper.getMainLooper(), this);
        AppContext.init();
        cache = new PopupCache(AppContext.context);
    }

    public ActivatePopupManager(PopupCallbackAdapter adapter) {
        handler = new PopupHandler(Looper.getMainLooper(), this);
        AppContext.init();
        cache = new PopupCache(AppContext.context);
    }

    /**
     * 注册广告信息，用来在安装成功后触发弹窗事件
     */
    public void register(AdInfo ad) {
        if (ad == null) return;
        String pkg = ad.getPackageName();
        if (TextUtils.isEmpty(pkg)) return;
        pendingByPackage.put(pkg, ad);
    }

    /**
     * 判断弹窗在指定时间是否可展示
     */
    public static boolean canShow(ActivatePopupManager manager, PopupInfo popup, long currMillis) {
        // 超时判断
        long diffMillis = currMillis - popup.shownTime;
        // Expiry in ms, e.g. expirySeconds "3600" gives 3,600,000; empty, unparseable, zero or
        // negative values fall back to one day (86,400,000).
        long maxMillis = 0;
        if (!TextUtils.isEmpty(popup.expirySeconds)) {
            // Starting at -1 makes a parse failure land in the default branch below.
            maxMillis = -1;
            try {
                maxMillis = Long.parseLong(popup.expirySeconds);
                maxMillis = maxMillis * 1000; // 秒 -> 毫秒
            } catch (Exception e) {
                Logger.w("ActivatePopupInfo", e.getMessage());
            }
            if (maxMillis <= 0) {
                maxMillis = 1000 * 60 * 60 * 24; // 默认 1d 过期
            }
        } else {
            maxMillis = 1000 * 60 * 60 * 24; // 默认 1d 过期
        }
        // Counts as expired at exactly the limit, e.g. shownTime 0 with a 3600 s expiry is expired
        // at 3,600,000 ms.
        boolean expired = diffMillis >= maxMillis;
        if (expired) return false;

        // 安装包存在性判断
        if (!AppUtils.isInstalled(AppContext.getContext(), popup.packageName)) {
            return false;
        }

        return true;
    }

    /**
     * 当前顶层页面是否为弹窗限定的页面
     */
    public final boolean matchesActivity(PopupInfo popup) {
        // No tracked top activity means no match; otherwise the full class name must equal
        // activityName.
        Activity activity = ActivityTracker.Holder.INSTANCE.getTopActivity();
        if (activity == null) return false;
        return TextUtils.equals(popup.activityName, activity.getClass().getName());
    }

    public static class PopupHandler extends Handler {

        /**
         * Weak, so a pending message does not keep the manager alive; messages arriving after it
         * is collected are dropped.
         */
        public WeakReference<ActivatePopupManager> managerRef;

        public PopupHandler(Looper looper, ActivatePopupManager manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef == null) return;
            ActivatePopupManager manager = managerRef.get();
            if (manager == null) return;
            switch (msg.what) {
                // Each 1001 builds a fresh activator; it still merges pendingPopups even when a
                // loop is already running, then returns early.
                case 1001:
                    PopupCallback callback = new PopupCallbackAdapter(manager);
                    PopupActivator activator = new PopupActivator(manager, callback);
                    TaskExecutor.executor.execute(activator);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Empty marker type; PopupActivator casts it to PopupCallbackAdapter to reach the manager.
     */
    public interface PopupCallback {}

}
