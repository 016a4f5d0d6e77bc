/*
 * Follows activity lifecycle callbacks to keep a weak reference to the activity most recently
 * resumed. getTopActivity returns it, or null. The reference changes only once Holder.INSTANCE is
 * registered as an Application's lifecycle callbacks.
 */
package support.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity last resumed, the one on top.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static class Holder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    /**
     * The reference is weak so that a finished activity can still be collected, after which get
     * returns null.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only if the destroyed activity is still the one held.
        // Destroying an activity further back therefore keeps the newer top.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
