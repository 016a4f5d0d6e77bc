package sdk.action;

import android.content.Context;
import android.content.SharedPreferences;

import activate.popup.ActivatePopupManager;
import ad.feedback.AdFeedbackTracker;

import sdk.data.model.AdInfo;

/**
 * Keeps the clicks on ads: each clicked ad's id with the click time.
 */
public class AdCache<T extends AdInfo> {

    public final SharedPreferences preferences;
    public final AdFeedbackTracker<T> feedbackTracker;

    public AdCache(Context context, AdFeedbackTracker<T> feedbackTracker) {
        // A private preferences file, so recorded clicks outlast the process.
        this.preferences = context.getSharedPreferences("mimosdk_adcache", Context.MODE_PRIVATE);
        this.feedbackTracker = feedbackTracker;
    }

    public void recordClick(T ad) {
        // Keyed by "click_" and the ad id; a second click on the same ad overwrites the earlier
        // time.
        preferences.edit().putLong("click_" + ad.getId(), System.currentTimeMillis()).apply();
        // A clicked app ad waits for its install, which may bring up an activation popup.
        ActivatePopupManager.InstanceHolder.INSTANCE.register(ad);
    }
}
