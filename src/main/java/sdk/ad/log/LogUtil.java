/*
 * Writes the game SDK layer's messages to the Android log at four levels, all under one
 * GalleFenSdk tag, which the SDK tests search when counting insert ads.
 */
package sdk.ad.log;

import android.util.Log;

/**
 * The game SDK layer's log.
 */
public class LogUtil {

    private static final String TAG = "GalleFenSdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
