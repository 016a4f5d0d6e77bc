package sdk.util;

/**
 * Posts work to the main thread.
 */
public class ThreadUtils {

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable never runs inline.
        AppContext.handler.post(runnable);
    }
}
