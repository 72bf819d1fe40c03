/*
 * Thin wrapper over the platform Toast that maps a duration in milliseconds onto the platform's
 * two fixed lengths.
 */
package com.melnetor.e.approval.common;

import android.content.Context;

/**
 * 提示：时长以毫秒给出，超过 2 秒按长提示显示
 */
public class Toast {
    private final android.widget.Toast toast;

    private Toast(android.widget.Toast toast) {
        this.toast = toast;
    }

    public static Toast makeText(Context context, String text, int durationMillis) {
        // Example: 2000 gives LENGTH_SHORT and 2001 gives LENGTH_LONG; 0 and negative values are
        // also short.
        int length = durationMillis > 2000 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT;
        return new Toast(android.widget.Toast.makeText(context, text, length));
    }

    public void show() {
        toast.show();
    }
}
