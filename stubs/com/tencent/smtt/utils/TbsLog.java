package com.tencent.smtt.utils;

import android.util.Log;

/**
 * Stand-in for the Tencent X5 browser SDK's log class: writes to android.util.Log.
 */
public class TbsLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
