package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Stand-in for the OneTrack analytics SDK's (minified) log class: writes to android.util.Log.
 */
public class p {

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
