/*
 * Passes SDK messages to android.util.Log. info joins any number of parts with no separator, and
 * the short forms i, w and e pass on to info, Log.w and exception. AdTracker's lines reach the log
 * through info, which is where the tests read them.
 */
package sdk.util;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        Log.i(tag, builder.toString());
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        exception(tag, msg, t);
    }
}
