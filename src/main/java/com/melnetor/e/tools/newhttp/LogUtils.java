/*
 * Logs at error level under a single tag; a null message is logged as the text null.
 */
package com.melnetor.e.tools.newhttp;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {
    private static final String TAG = "melnetor";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
