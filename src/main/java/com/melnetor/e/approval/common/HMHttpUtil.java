/*
 * Static connectivity check for code without an activity, with the same logic as
 * HMBaseActivity.getInternet.
 */
package com.melnetor.e.approval.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class HMHttpUtil {

    /** 当前是否有可用网络 */
    public static boolean getInternet(Context context) {
        // A null service or no active network both give false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
