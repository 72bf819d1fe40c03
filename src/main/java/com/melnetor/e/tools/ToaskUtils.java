/*
 * Shows a short toast using the application instance rather than an activity, so callers do not
 * need a Context of their own.
 */
package com.melnetor.e.tools;

import android.widget.Toast;

import com.melnetor.e.approval.common.HMMyApplication;

/**
 * 全局提示
 */
public class ToaskUtils {
    public static void showToast(String message) {
        Toast.makeText(HMMyApplication.instance, message, Toast.LENGTH_SHORT).show();
    }
}
