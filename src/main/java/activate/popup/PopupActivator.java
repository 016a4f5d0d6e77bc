/*
 * Runs on the task executor and does two things. First it merges popups queued by the install
 * receiver into the stored list, replacing stored entries that PopupStore.indexOf matches. It
 * sorts the list by shownTime and writes both the list and its count to PopupPrefs. Then, unless a
 * loop is already running, it shows stored popups one at a time while the stored count is
 * non-zero. For each popup it waits while another is showing, checks expiry and install, and waits
 * out the delay since the last popup. It polls every 300 ms for a focused page that fits the
 * trigger, checks again, and builds the dialog on the UI thread.
 */
package activate.popup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdk.util.Logger;
import activate.utils.PopupPrefs;
import sdk.util.ThreadUtils;
import sdk.util.track.AdTracker;
import support.lifecycle.ActivityTracker;

/**
 * 激活弹窗
 */
public class PopupActivator implements Runnable {

    public final ActivatePopupManager manager;
    public final ActivatePopupManager.PopupCallback callback;

    public PopupActivator(ActivatePopupManager manager, ActivatePopupManager.PopupCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 合并弹窗数据
        if (callback != null) {
            // The cast holds because the handler always passes a PopupCallbackAdapter.
            PopupCallbackAdapter adapter = (PopupCallbackAdapter) callback;
            List<PopupInfo> popups = new ArrayList<>();
            for (Map.Entry<Long, PopupInfo> entry : adapter.manager.pendingPopups.entrySet()) {
                PopupInfo popup = entry.getValue();
                if (popup == null) continue;
                popups.add(popup);
            }
            // Cleared after copying so each queued popup is merged only once.
            adapter.manager.pendingPopups.clear();

            // Tells a running loop's wait below to break and restart with the merged list.
            adapter.manager.hasPendingPopups = !popups.isEmpty();
            if (!popups.isEmpty()) {
                // 从缓存中加载弹窗数据
                List<PopupInfo> newPopups = PopupStore.loadPopups();
                // If nothing is stored, only the newly queued popups are saved.
                if (newPopups != null) {
                    // 同一弹窗出现新旧数据，将旧数据踢掉
                    List<PopupInfo> oldPopups = new ArrayList<>();
                    for (PopupInfo newPopup : popups) {
                        // Stale entries are collected first and removed together, e.g. stored
                        // [A-old, B] with new [A-new] becomes [B, A-new] before sorting.
                        int conflictIdx = PopupStore.indexOf(newPopups, newPopup);
                        if (conflictIdx != -1) {
                            oldPopups.add(newPopups.get(conflictIdx));
                        }
                    }
                    newPopups.removeAll(oldPopups);
                    newPopups.addAll(popups);
                    popups = newPopups;
                }

                // 按展示时间排序
                Collections.sort(popups, new PopupTimeComparator());

                // 更新存储，用于全局可见
                PopupPrefs popupPrefs = PopupStore.prefs();
                SharedPreferences.Editor editor = popupPrefs.preferences.edit();
                String json = GsonHolder.getGson().toJson(popups);
                editor.putString("key_prepare_activate_popup_list", json);
                editor.apply();

                editor = PopupStore.prefs().preferences.edit();
                // The count is kept as its own key because the loop condition reads only this
                // value.
                editor.putInt("key_prepare_activate_popup_count", popups.size());
                editor.apply();
            }
        }

        // The merge above has already run, so a loop that is already running sees the new data
        // through hasPendingPopups.
        if (manager.loopRunning) return;
        manager.loopRunning = true;
        while (PopupStore.prefs().preferences.getInt("key_prepare_activate_popup_count", 0) != 0) {
            // 已经在显示弹窗
            if (manager.popupShowing) {
                // 休息一会儿
                try {
                    // Polls while a dialog is up; onClose clears popupShowing.
                    Thread.sleep(300);
                } catch (Exception e) {
                    Logger.w("ActivatePopupManager", e.getMessage());
                }
                continue;
            }

            // 找出第一个展示时间最早的弹窗
            List<PopupInfo> popups = PopupStore.loadPopups();
            PopupInfo popup = null;
            if (popups != null && !popups.isEmpty()) {
                // Takes the first non-null entry, which is the earliest because the list was saved
                // sorted.
                int index = -1;
                for (int i = 0; i < popups.size(); i++) {
                    PopupInfo popupTmp = popups.get(i);
                    if (popupTmp == null) continue;
                    index = i;
                    break;
                }
                if (index != -1) popup = popups.get(index);
            }
            if (popup == null) {
                // 重置
                SharedPreferences.Editor editor = PopupStore.prefs().preferences.edit();
                // Clears every key in PopupPrefs, including the count and the last popup time, so
                // the next condition check reads 0 and the loop ends.
                editor.clear();
                editor.apply();
                continue;
            }

            // 判断是否可以展示弹窗
            long currMillis = System.currentTimeMillis();
            boolean canShow = ActivatePopupManager.canShow(manager, popup, currMillis);
            if (canShow) {
                // 延迟弹窗
                long delayMillis;
                if (TextUtils.isEmpty(popup.delaySeconds)) {
                    // The delay defaults to 15,000 ms when empty, unparseable or not positive; "5"
                    // gives 5,000.
                    delayMillis = 15000;
                } else {
                    delayMillis = -1;
                    try {
                        delayMillis = Long.parseLong(popup.delaySeconds);
                        delayMillis = delayMillis * 1000; // 秒 -> 毫秒
                    } catch (Exception e) {
                        Logger.w("ActivatePopupInfo", e.getMessage());
                    }
                    if (delayMillis <= 0) {
                        delayMillis = 15000;
                    }
                }
                SharedPreferences pref = PopupStore.prefs().preferences;
                long lastMillis = pref.getLong("key_last_activate_popup_time", 0); // 上次弹窗时间
                // Can be negative because onView stores now plus the interval, e.g. last = now +
                // 60,000 and delay 15,000 gives a sleep of 75,000 ms.
                long diffMillis = currMillis - lastMillis; // 与上次弹窗时间间隔
                if (diffMillis < delayMillis) {
                    // 未大于延期弹窗时间
                    canShow = ActivatePopupManager.canShow(manager, popup, currMillis + delayMillis); // 延迟后是否仍可展示
                    if (canShow) {
                        // 延迟弹窗
                        try {
                            Thread.sleep(delayMillis - diffMillis);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 延迟后不可展示
                        PopupStore.markShown(popup);
                        continue;
                    }
                }
            } else {
                // 超时或不满足展示条件
                PopupStore.markShown(popup);
                continue;
            }

            // 等待展示弹窗
            while (true) {
                // New queued data wins over the current popup; it is handled after this wait.
                if (manager.hasPendingPopups) {
                    // 与待展示弹窗将冲突
                    break;
                }
                boolean canMatch = false;
                final Activity activity = ActivityTracker.Holder.INSTANCE.getTopActivity();
                // Requires window focus, so a page covered by another window does not count as
                // showing.
                if (activity != null && activity.hasWindowFocus()) {
                    // 触发方式
                    int trigger = 0;
                    // Mode "1" means any page; empty, unparseable or out-of-range values fall back
                    // to 0, the page-restricted trigger.
                    if (!TextUtils.isEmpty(popup.mode)) {
                        try {
                            trigger = Integer.parseInt(popup.mode);
                        } catch (Exception e) {
                            Logger.w("ActivatePopupInfo", e.getMessage());
                        }
                        if (trigger < 0 || trigger > 1) {
                            trigger = 0;
                        }
                    }
                    // Trigger A 限定页面
                    if (trigger == 0) {
                        canMatch = manager.matchesActivity(popup);
                    } else {
                        canMatch = true; // Trigger B 全局
                    }
                }
                if (canMatch) {
                    // 匹配
                    break;
                }
                // 等待一会儿
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Logger.w("ActivatePopupManager", e.getMessage());
                }
            }

            // 可以显示弹窗
            if (manager.hasPendingPopups) {
                // The flag is reset and the loop restarts, so the merged list is read again and
                // the earliest popup is chosen anew.
                manager.hasPendingPopups = false;
                continue; // 有待弹窗数据，上流程继续
            }

            // 二次判断
            currMillis = System.currentTimeMillis();
            canShow = ActivatePopupManager.canShow(manager, popup, currMillis);
            if (!canShow) {
                PopupStore.markShown(popup);
                continue;
            }

            // Set before posting so the next iteration waits instead of picking another popup
            // while this one is being built.
            manager.popupShowing = true;
            final PopupInfo info = popup;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupInfo popup = info;
                    // 弹窗样式
                    InsertAdController style = InsertAdController.of(popup.title);
                    // 展示弹窗
                    final long openTime = System.currentTimeMillis();
                    // 上报埋点
                    String code = manager.matchesActivity(popup) ? "trigger_a" : "trigger_b";
                    AdTracker.track(popup.sourceId, "POPUP_WINDOW", code, openTime, "");
                    // Any leftover dialog is dismissed so only one is referenced by the manager.
                    if (manager.currentDialog != null) {
                        manager.currentDialog.dismiss();
                        manager.currentDialog = null;
                    }
                    manager.currentDialog = style.createDialog();
                    // The listener gets the same openTime, so all tracking events for this showing
                    // share it.
                    manager.currentDialog.showPopup(popup, new PopupActionListener(manager, popup, openTime, style));
                }
            });
        }
        // Reset so a later activator can start the loop again.
        manager.loopRunning = false;
    }

}
