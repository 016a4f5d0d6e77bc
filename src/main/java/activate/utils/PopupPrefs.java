package activate.utils;

import android.content.SharedPreferences;

/**
 * The SharedPreferences file that keeps the pending activation popups.
 */
public class PopupPrefs {

    public final SharedPreferences preferences;

    /**
     * PopupStore passes its private popup file here.
     */
    public PopupPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
