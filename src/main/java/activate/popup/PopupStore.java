package activate.popup;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.List;

import activate.utils.PopupPrefs;
import sdk.util.AppContext;

/**
 * The stored list of pending activation popups and its count.
 */
public class PopupStore {

    /**
     * Each call wraps a fresh handle on the same private prefs file.
     */
    public static PopupPrefs prefs() {
        return new PopupPrefs(AppContext.getContext().getSharedPreferences("mimo_activate_popup", Context.MODE_PRIVATE));
    }

    /**
     * The stored popups, or null when none are stored.
     */
    public static synchronized List<PopupInfo> loadPopups() {
        // A missing key gives null json, which Gson turns into a null list rather than an empty
        // one.
        String json = prefs().preferences.getString("key_prepare_activate_popup_list", null);
        return GsonHolder.getGson().fromJson(json, new TypeToken<List<PopupInfo>>() {
        }.getType());
    }

    /**
     * This matches by id only and skips null entries. It returns -1 when there is no match.
     */
    public static int indexOf(List<PopupInfo> popups, PopupInfo popup) {
        for (int i = 0; i < popups.size(); i++) {
            if (popups.get(i) != null && popups.get(i).id == popup.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Drops the popup from the stored list, so the count of those still to show goes down.
     */
    public static synchronized void markShown(PopupInfo popup) {
        // The read, remove and write run under this class's lock, so two markShown calls can't
        // lose each other's removal.
        List<PopupInfo> popups = loadPopups();
        if (popups == null) {
            return;
        }
        // The search restarts after each removal, so every entry with this id goes, duplicates
        // included.
        for (int i; (i = indexOf(popups, popup)) != -1; ) {
            popups.remove(i);
        }
        // List and count are written in one edit so they stay in step. apply writes to disk in the
        // background.
        prefs().preferences.edit()
                .putString("key_prepare_activate_popup_list", GsonHolder.getGson().toJson(popups))
                .putInt("key_prepare_activate_popup_count", popups.size())
                .apply();
    }
}
