package sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and main-thread handler that the SDK shares.
 */
public class AppContext {

    public static Context context;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Takes the running Application from ActivityThread when no context is set yet.
     */
    public static synchronized void init() {
        // Keeps a context already set, so one assigned before init wins over ActivityThread's.
        if (context != null) return;
        try {
            // Reflection on a hidden platform class; on failure context stays null and getContext
            // returns null.
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Logger.exception("AppContext", "init failed", e);
        }
    }

    public static Context getContext() {
        init();
        return context;
    }
}
