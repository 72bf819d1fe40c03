/*
 * Keeps one package-visible dialog reference. hide dismisses it only while it is showing, and
 * always clears the reference afterwards.
 */
package com.melnetor.e.tools.newhttp;

import android.app.Dialog;

/**
 * 加载框：关闭当前显示的加载框
 */
public class ProgressHelper {
    static Dialog dialog;

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
