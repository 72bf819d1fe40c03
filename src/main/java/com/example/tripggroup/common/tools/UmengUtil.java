/*
 * Logs page lifecycle events to logcat under a single tag. Each line names the calling context's
 * class and the given page name, e.g. "resume MainActivity home".
 */
package com.example.tripggroup.common.tools;

import android.content.Context;
import android.util.Log;

/**
 * 页面统计：记录页面的进入、显示和离开
 */
public class UmengUtil {

    private static final String TAG = "UmengUtil";

    public static void onCreateEventStatistics(Context context, String pageName) {
        Log.d(TAG, "create " + context.getClass().getSimpleName() + " " + pageName);
    }

    public static void onReumeEventStatistics(Context context, String pageName) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName() + " " + pageName);
    }

    public static void onPauseEventStatistics(Context context, String pageName) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName() + " " + pageName);
    }
}
