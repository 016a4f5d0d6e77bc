/*
 * Writes the current time as the last popup time, which PopupActivator subtracts from now to
 * decide how long to wait before showing the next popup.
 */
package activate.popup;

import android.content.SharedPreferences;

/**
 * 存储上次激活弹窗时间戳
 */
public class SaveLastShownTask implements Runnable {

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = PopupStore.prefs().preferences.edit();
        editor.putLong("key_last_activate_popup_time", now);
        editor.apply();
    }

}
