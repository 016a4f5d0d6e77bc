package ad.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import sdk.util.track.AdEvent;

/**
 * Records each ad event in the SharedPreferences file of its name: a count per event and the last
 * ad with its view event info.
 */
public class AdFeedbackTracker<T> {

    public final SharedPreferences preferences;

    public AdFeedbackTracker(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void track(AdEvent event, T ad, Object viewEventInfo) {
        // With the event value as key, the third such event stores a count of 3. The ad goes under
        // key_ad and the view info under key_view.
        String key = event.getValue();
        preferences.edit()
                .putInt(key, preferences.getInt(key, 0) + 1)
                .putString(key + "_ad", GsonHolder.getGson().toJson(ad))
                .putString(key + "_view", GsonHolder.getGson().toJson(viewEventInfo))
                .apply();
    }
}
